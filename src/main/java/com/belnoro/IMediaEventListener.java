/*
 * Callback through which AudioPlayer delivers each status update with its shared PlayStatus.
 */
package com.belnoro;

/**
 * 音频播放器状态监听，由音频播放器设置
 */

public interface IMediaEventListener {
    void onPlayStatusUpdated(PlayStatus playStatus);
}
