package com.qiniu.droid.rtc;

/**
 * 混音播放文件状态监听器，当前状态改变时回调
 */
public interface QNMediaPlayerListener {

    /**
     * 当播放进度发生变化时触发
     *
     * @param current 当前播放进度
     */
    void onPlayerPositionChanged(long current);

    /**
     * 当播放状态发生改变时触发
     *
     * @param playerState 播放状态
     */
    void onPlayerStateChanged(QNPlayerState playerState);

    /**
     * 当发生播放事件时触发
     *
     * @param playerEvent 事件类型
     * @param info        事件额外信息
     */
    void onPlayerEvent(QNPlayerEvent playerEvent, QNPlayerEventInfo info);
}
