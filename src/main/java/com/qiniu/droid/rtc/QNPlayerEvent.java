package com.qiniu.droid.rtc;

/**
 * 播放器状态中的事件类
 */
public enum QNPlayerEvent {

    /**
     * 未指定的事件
     */
    NONE,

    /**
     * 媒体的画面第一帧渲染时触发的事件
     */
    FIRST_RENDER,

    /**
     * 文件打开失败时抛出的错误事件
     */
    OPEN_FILE_FAILED,

    /**
     * 解码器出现错误事件
     */
    DECODER_FAILED;

    /**
     * 将 native 层的传递的参数转换为 QNPlayerEvent，由 native 层传递相关回调
     *
     * @param nativeIndex native 层的事件索引
     * @return 当前的 QNPlayerEvent 事件类型
     */
    public static QNPlayerEvent fromNativeIndex(int nativeIndex) {
        // The index must follow declaration order, starting at NONE = 0; an index outside 0..3
        // throws.
        return QNPlayerEvent.values()[nativeIndex];
    }
}
