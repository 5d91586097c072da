package com.qiniu.droid.rtc;

/**
 * 远端音频 Track
 */
public interface QNRemoteAudioTrack extends QNRemoteTrack {
    /**
     * 获取当前音频音量
     *
     * @return 音量等级
     */
    float getVolumeLevel();

    /**
     * 设置音频音量
     *
     * @param volume 音量
     */
    void setVolume(double volume);

    /**
     * 设置音频解密监听器
     *
     * @param listener 音频解密监听器
     */
    void setAudioDecryptListener(QNAudioDecryptListener listener);

    /**
     * 设置音频帧监听器，设置后即可截获基于帧的音频数据
     *
     * @param listener 音频帧监听器
     */
    void setAudioFrameListener(QNAudioFrameListener listener);
}
