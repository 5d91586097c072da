package com.qiniu.droid.rtc;

/**
 * 麦克风采集的音频配置
 */
public class QNMicrophoneAudioTrackConfig {

    public final String mTag;
    /**
     * Both fields use these defaults until their setters are called.
     */
    public QNAudioQuality mAudioQuality = QNAudioQualityPreset.STANDARD;
    public boolean mCommunicationModeOn = false;

    /**
     * 构造麦克风采集的音频配置
     *
     * @param tag 该 Track 的 tag
     */
    public QNMicrophoneAudioTrackConfig(String tag) {
        mTag = tag;
    }

    public QNMicrophoneAudioTrackConfig() {
        // The tag defaults to the empty string.
        this("");
    }

    /**
     * 获取音频配置的 tag
     *
     * @return tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * 获取音频编码参数
     *
     * @return 音频编码参数
     */
    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }

    /**
     * 设置音频的编码参数
     *
     * @param audioQuality 音频编码参数
     * @return QNMicrophoneAudioTrackConfig QNMicrophoneAudioTrackConfig 类对象
     */
    public QNMicrophoneAudioTrackConfig setAudioQuality(QNAudioQuality audioQuality) {
        // Setters return this so calls can be chained.
        mAudioQuality = audioQuality;
        return this;
    }

    /**
     * 是否设置通话模式
     *
     * @return 设置通话模式
     * @deprecated 此功能不推荐使用
     */
    @Deprecated
    public boolean isCommunicationModeOn() {
        return mCommunicationModeOn;
    }

    /**
     * 设置通话模式
     *
     * @param communicationModeOn 进行音频数据的采集时对应的模式
     * @return QNMicrophoneAudioTrackConfig QNMicrophoneAudioTrackConfig 类对象
     * @deprecated 此功能不推荐使用
     */
    @Deprecated
    public QNMicrophoneAudioTrackConfig setCommunicationModeOn(boolean communicationModeOn) {
        mCommunicationModeOn = communicationModeOn;
        return this;
    }

}
