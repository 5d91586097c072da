package com.belnoro.android.media.live;

/**
 * Contract for a live-room backend. LiveManager wraps an implementation and uses
 * isSupportPublish() to decide which calls reach it. Errors are delivered as fields on the
 * LiveContext passed to LiveCallback.onError.
 */
public interface ILiveApi {

    /**
     * 进入房间
     */
    void join(LiveContext live);

    /**
     * 离开房间
     */
    void leave();

    /**
     * 是否处于空闲状态
     *
     * @return
     */
    boolean isIdle();

    /**
     * 静音
     *
     * @param isMute
     */
    void mute(boolean isMute);

    /**
     * 获取静音
     *
     * @return
     */
    boolean isMute();

    /**
     * 获取全局对象
     *
     * @return
     */
    LiveContext liveContext();

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    void setLiveCallback(LiveCallback callback);

    /**
     * 获取回调
     */
    LiveCallback getLiveCallback();

    /**
     * 伴音播放
     *
     * @param filePath 文件地址
     */
    void startAudioMixing(String filePath);

    /**
     * 停止伴音
     */
    void stopAudioMixing();

    /**
     * 继续伴音
     */
    void resumeAudioMixing();

    /**
     * 暂停伴音
     */
    void pauseAudioMixing();

    /**
     * 注册混音监听回调
     *
     * @param listener AudioMixingListener
     */
    void setAudioMixingListener(AudioMixingListener listener);

    /**
     * 设置麦克风的音量
     *
     * @param volume 音量
     */
    void setMicrophoneVolume(float volume);

    /**
     * 获取麦克风的音量
     *
     * @return
     */
    float getMicrophoneVolume();

    /**
     * 设置伴音的音量
     *
     * @param volume 音量
     */
    void setMixVolume(float volume);

    /**
     * 获取伴音的音量
     *
     * @return
     */
    float getMixVolume();

    /**
     * 是否支持发布
     *
     * @return
     */
    boolean isSupportPublish();

    /**
     * 释放资源
     */
    void free();

    /**
     * 设置是否打印日志
     *
     * @param enabled
     */
    void setLogFileEnabled(boolean enabled);

    /**
     * 执行重新连接
     */
    void doReconnected();

    /**
     * 设置外放模式
     */
    void setAudioRouteToSpeakerphone();

    /**
     * 开启节目发布
     *
     * @param enabled 是否开启发布
     */
    void toggleTrackPublish(boolean enabled);
}
