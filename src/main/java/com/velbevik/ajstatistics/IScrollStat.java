/*
 * Contract for scroll statistics: sessions are added with their list position, and start, stop and
 * clear manage the cached sessions.
 */
package com.velbevik.ajstatistics;

public interface IScrollStat {

    /**
     * 添加滑过的qsrt
     */
    void addScrollSession(StatSession statSession, int position);

    /**
     * 清除缓存的qsrt
     */
    void startScrollStat();

    /**
     * 结束统计
     */
    void stopScrollStat();

    /**
     * 清除缓存
     */
    void clearScrollSession();
}
