package com.belnoro.media;

public enum MediaAction {
    // 无
    NONE,
    // 播放
    PLAY_ACTION,
    // 跳转
    SEEK_ACTION,
    // 播放下一首
    PLAY_NEXT_ACTION,
    // 播放上一首
    PLAY_PREVIOUS_ACTION,
    // 停止
    STOP_ACTION
    ;
}
