package com.qiniu.droid.rtc;

/**
 * Microphone track. addAudioFilter and removeAudioFilter report their outcome through the returned
 * boolean.
 */
public interface QNLocalAudioTrack extends QNLocalTrack {
    /**
     * 采集音量设置
     *
     * @param volume 音量设置值
     */
    void setVolume(double volume);

    /**
     * 添加麦克风音频数据前处理回调，可用于在向远端用户发送音频数据之前修改音频数据，或对音频数据进行统计分析
     *
     * @param listener 麦克风音频数据前处理监听器
     */
    void setAudioFrameListener(QNAudioFrameListener listener);

    /**
     * 添加麦克风音频数据加密回调，可用于在向远端用户发送音频数据之前修改音频数据。
     *
     * @param listener 麦克风音频数据加密监听器
     */
    void setAudioEncryptListener(QNAudioEncryptListener listener);

    /**
     * 添加麦克风音频前处理 filter，可用于向远端用户发送音频数据之前修改音频数据，或对音频数据进行统计分析
     *
     * @param filter 麦克风音频前处理 filter
     */
    boolean addAudioFilter(QNAudioFilter filter);

    /**
     * 删除麦克风音频前处理 filter
     *
     * @param filter 麦克风音频前处理 filter
     */
    boolean removeAudioFilter(QNAudioFilter filter);

    /**
     * 获取麦克风音量指示
     *
     * @return 音量大小
     */
    float getVolumeLevel();
}
