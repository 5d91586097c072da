package com.belnoro.android.media.live;

/**
 * Description: 混音事件监听
 */
public interface AudioMixingListener {

    /**
     * 准备
     */
    void onPreparing(String id);

    /**
     * 播放中
     *
     * @param id
     * @param current  当前时间
     * @param duration 最大时间
     */
    void onPlaying(String id, long current, long duration);

    /**
     * 暂停
     *
     * @param id
     */
    void onPaused(String id);

    /**
     * 停止
     *
     * @param id
     */
    void onStopped(String id);

    /**
     * 继续
     *
     * @param id
     */
    void onResumed(String id);

    /**
     * 完成
     *
     * @param id
     */
    void onCompletion(String id);

    /**
     * 错误
     *
     * @param id
     * @param code
     */
    void onError(String id, int code);
}
