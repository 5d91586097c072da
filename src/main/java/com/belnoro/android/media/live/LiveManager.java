/*
 * Decorator that forwards every ILiveApi call to one wrapped implementation and guards some calls
 * with isSupportPublish. On an unsupported platform, join, leave and startAudioMixing report the
 * problem through the callback's onError. Mute, free, reconnect, speaker routing and the publish
 * toggle are skipped silently, and isMute then returns false. Audio mixing control, volumes,
 * callbacks, context and logging pass through without the check.
 */
package com.belnoro.android.media.live;

/**
 * Description: 直播管理器
 */
public class LiveManager<T extends ILiveApi> implements ILiveApi {

    /**
     * The constructor is private, so instances come only from this factory. A null api is accepted
     * here and fails on the first forwarded call.
     */
    public static <T extends ILiveApi> LiveManager<T> create(T liveApi) {
        return new LiveManager<>(liveApi);
    }

    private final T liveApi;

    private LiveManager(T liveApi) {
        this.liveApi = liveApi;
    }

    @Override
    public void join(LiveContext context) {
        // The check runs before delegating, so on an unsupported platform the wrapped join is
        // never reached.
        if (!isSupportPublish()) {
            doOnError("join:进入房间失败，系统版本过低");
            return;
        }
        liveApi.join(context);
    }

    @Override
    public void leave() {
        if (!isSupportPublish()) {
            doOnError("leave:离开房间失败，系统版本过低");
            return;
        }
        liveApi.leave();
    }

    @Override
    public boolean isIdle() {
        return liveApi.isIdle();
    }

    @Override
    public void mute(boolean isMute) {
        if (isSupportPublish()) {
            liveApi.mute(isMute);
        }
    }

    @Override
    public boolean isMute() {
        if (isSupportPublish()) {
            return liveApi.isMute();
        }
        // Without publish support the wrapped state is not read, and the answer is always false.
        return false;
    }

    @Override
    public LiveContext liveContext() {
        return liveApi.liveContext();
    }

    @Override
    public void setLiveCallback(LiveCallback callback) {
        liveApi.setLiveCallback(callback);
    }

    @Override
    public LiveCallback getLiveCallback() {
        return liveApi.getLiveCallback();
    }

    @Override
    public void startAudioMixing(String filePath) {
        if (!isSupportPublish()) {
            doOnError("startAudioMixing:系统版本过低, 不支持");
            return;
        }
        liveApi.startAudioMixing(filePath);
    }

    @Override
    public void stopAudioMixing() {
        liveApi.stopAudioMixing();
    }

    @Override
    public void resumeAudioMixing() {
        liveApi.resumeAudioMixing();
    }

    @Override
    public void pauseAudioMixing() {
        liveApi.pauseAudioMixing();
    }

    @Override
    public void setAudioMixingListener(AudioMixingListener listener) {
        liveApi.setAudioMixingListener(listener);
    }

    @Override
    public void setMicrophoneVolume(float volume) {
        liveApi.setMicrophoneVolume(volume);
    }

    @Override
    public float getMicrophoneVolume() {
        return liveApi.getMicrophoneVolume();
    }

    @Override
    public void setMixVolume(float volume) {
        liveApi.setMixVolume(volume);
    }

    @Override
    public float getMixVolume() {
        return liveApi.getMixVolume();
    }

    @Override
    public boolean isSupportPublish() {
        return liveApi.isSupportPublish();
    }

    @Override
    public void free() {
        if (isSupportPublish()) {
            liveApi.free();
        }
    }

    @Override
    public void setLogFileEnabled(boolean enabled) {
        liveApi.setLogFileEnabled(enabled);
    }

    @Override
    public void doReconnected() {
        if (isSupportPublish()) {
            liveApi.doReconnected();
        }
    }

    @Override
    public void setAudioRouteToSpeakerphone() {
        if (isSupportPublish()) {
            liveApi.setAudioRouteToSpeakerphone();
        }
    }

    @Override
    public void toggleTrackPublish(boolean enabled) {
        if (isSupportPublish()) {
            liveApi.toggleTrackPublish(enabled);
        }
    }

    /**
     * Acts only when a callback is registered. It writes ERR_LOCAL and the message into the object
     * returned by liveContext() and passes liveContext() to onError. With no callback, nothing is
     * recorded and the failure goes unreported.
     */
    private void doOnError(String error) {
        if (liveApi.getLiveCallback() != null) {
            liveApi.liveContext().errorCode = LiveErrorCode.ERR_LOCAL;
            liveApi.liveContext().errorMessage = error;
            liveApi.getLiveCallback().onError(liveApi.liveContext());
        }
    }

}
