package com.qiniu.droid.rtc;

/**
 * 播放器状态列表
 */
public enum QNPlayerState {

    /**
     * 空闲状态，该状态标记状态尚没有做好播放准备
     */
    IDLE,

    /**
     * 已经完成准备（准备播放）
     */
    PREPARE,

    /**
     * 正在播放中
     */
    PLAYING,

    /**
     * 播放暂停
     */
    PAUSE;

    /**
     * 将 native 层的传递的参数转换为 QNPlayerState，由 native 层传递相关回调
     *
     * @param nativeIndex native 层的状态索引
     * @return 对应的播放状态
     */
    public static QNPlayerState fromNativeIndex(int nativeIndex) {
        // The index maps by declaration order, from IDLE = 0 to PAUSE = 3; an index outside that
        // range throws.
        return QNPlayerState.values()[nativeIndex];
    }
}
