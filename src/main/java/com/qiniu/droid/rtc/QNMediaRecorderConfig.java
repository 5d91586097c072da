package com.qiniu.droid.rtc;

/**
 * 录制参数配置，一般用于 {@link QNMediaRecorder#startRecording(QNMediaRecorderConfig) startRecording}
 * 的接口参数
 */
public class QNMediaRecorderConfig {
    public final String mFilePath;
    public QNLocalAudioTrack mLocalAudioTrack;
    public QNLocalVideoTrack mLocalVideoTrack;

    /**
     * Leaves both tracks null; they can be set later through the setters.
     */
    public QNMediaRecorderConfig(String filePath) {
        mFilePath = filePath;
    }

    /**
     * 录制配置参数，若需录制音频，则 QNLocalAudioTrack 参数不能为空
     *
     * @param filePath        文件路径的绝对路径
     * @param localAudioTrack 本地音频 track
     */
    public QNMediaRecorderConfig(String filePath, QNLocalAudioTrack localAudioTrack) {
        // The video track is null, so only audio is configured.
        this(filePath, localAudioTrack, null);
    }

    /**
     * 录制配置参数
     *
     * @param filePath        文件路径的绝对路径
     * @param localAudioTrack 音频 Track 对象，可以为空
     * @param localVideoTrack 视频 Track 对象，可以为空
     */
    public QNMediaRecorderConfig(String filePath, QNLocalAudioTrack localAudioTrack,
                                 QNLocalVideoTrack localVideoTrack) {
        mFilePath = filePath;
        mLocalAudioTrack = localAudioTrack;
        mLocalVideoTrack = localVideoTrack;
    }

    /**
     * 获取录制的文件的全路径文件名
     *
     * @return 录制的文件的全路径文件名
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 获取当前的本地音频 track
     *
     * @return 当前的本地音频 track
     */
    public QNLocalAudioTrack getLocalAudioTrack() {
        return mLocalAudioTrack;
    }

    /**
     * 设置音频 track
     *
     * @param localAudioTrack 本地音频 track
     */
    public void setLocalAudioTrack(QNLocalAudioTrack localAudioTrack) {
        mLocalAudioTrack = localAudioTrack;
    }

    /**
     * 获取当前的本地视频 track
     *
     * @return 当前的本地视频 track
     */
    public QNLocalVideoTrack getLocalVideoTrack() {
        return mLocalVideoTrack;
    }

    /**
     * 设置视频 track
     *
     * @param localVideoTrack 本地视频 track
     */
    public void setLocalVideoTrack(QNLocalVideoTrack localVideoTrack) {
        mLocalVideoTrack = localVideoTrack;
    }
}
