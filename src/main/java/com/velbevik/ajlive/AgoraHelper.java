/*
 * Wraps a worker thread that owns the Agora RTC engine and passes its callbacks on to one
 * LiveListener. Callers run init, then joinChannel, which sets the client role, queues the join
 * and registers this object for engine events. Mute, leave and token renewal go through the same
 * worker. The first call to worker() or config() starts the thread and blocks until it is ready,
 * and release stops it so the next call builds a new one.
 */
package com.velbevik.ajlive;

import android.content.Context;
import android.media.AudioManager;

import com.velbevik.ajlive.model.AGEventHandler;
import com.velbevik.ajlive.model.EngineConfig;
import com.velbevik.ajlive.model.MyEngineEventHandler;
import com.velbevik.ajlive.model.WorkerThread;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraHelper implements AGEventHandler{
    /**
     * Set by the join and rejoin callbacks, cleared by init and onLeaveChannel, and read by
     * isStart.
     */
    private boolean mIsStarted;

    private Context mContext;
    private LiveListener mListener;

    private WorkerThread mWorkerThread;


    public AgoraHelper(Context context) {
        mContext = context;
    }

    /**
     * The flags become 1 or 0 because the worker stores them as ints; from another thread the call
     * is only queued, so the config changes later.
     */
    public void init(String channelName,String cdnAddress,int cdnType,boolean isTest,boolean isPresenter){
        mIsStarted = false;
        int tempIsTest = isTest?1:0;
        int tempIsPresent = isPresenter?1:0;
        worker().init(channelName, cdnAddress, cdnType,tempIsTest,tempIsPresent);
    }

    public void joinChannel(int uid, boolean isPrimary, String authTokenString, LiveListener listener){
        // client role: 1 = broadcaster, 2 = audience
        doConfigEngine(isPrimary?1:2);
        // The worker drops a uid of zero or less, and then no join callback ever reaches the
        // listener.
        worker().joinChannel(uid, authTokenString, isWiredHeadsetOn(mContext)?1:0);

        // The handler set is keyed by this object, so registering on every join stores it only
        // once.
        event().addEventHandler(this);
        mListener = listener;
    }

    public void leaveChannel(){
        worker().leaveChannel(config().mChannel);
    }

    public void renewChannelKey(String channelKey){
        worker().renewChannelKey(channelKey);
    }

    /**
     * The flag flips only when the engine returns 0, so a failed call changes nothing and notifies
     * nobody.
     */
    public void toggleMute(){
        boolean isToMute = !config().mIsMute;
        int ret = worker().getRtcEngine().muteLocalAudioStream(isToMute);

        if(ret == 0) {
            config().mIsMute = isToMute;
            if (mListener != null) {
                mListener.onMuted(config().mUid, config().mIsMute);
            }
        }
    }

    public void mute(boolean isToMute){
        int ret = worker().getRtcEngine().muteLocalAudioStream(isToMute);
        if(ret == 0) {
            config().mIsMute = isToMute;
        }
    }

    /**
     * True only after a join callback while the stored role is 1, so the audience role never
     * counts as started.
     */
    public boolean isStart(){
        return mIsStarted && config().mClientRole == 1;
    }

    public boolean isMute(){
        return config().mIsMute;
    }

    private boolean isWiredHeadsetOn(Context context) {
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                return audioManager.isWiredHeadsetOn();
            }
        }

        return false;
    }

    /**
     * Shares a lock with getWorkerThread so release cannot interleave with lazy creation.
     * Unregistering first stops callbacks to this object, join waits for the looper to end, and
     * the field is cleared even after an interrupt.
     */
    public synchronized void release() {
        mListener = null;
        if (mWorkerThread != null) {
            mWorkerThread.eventHandler().removeEventHandler(this);

            mWorkerThread.exit();
            try {
                mWorkerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mWorkerThread = null;
        }
    }

    /**
     * Without waitForReady a queued call could find the thread's handler still null.
     */
    private synchronized WorkerThread getWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext);
            mWorkerThread.start();

            mWorkerThread.waitForReady();
        }

        return mWorkerThread;
    }

    public WorkerThread worker() {
        return getWorkerThread();
    }

    private MyEngineEventHandler event() {
        return worker().eventHandler();
    }

    public EngineConfig config() {
        return worker().getEngineConfig();
    }

    private void doConfigEngine(int cRole) {
        if (config().mClientRole != cRole) {
            worker().configEngine(cRole);
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        mIsStarted = false;

        if (mListener != null) {
            mListener.onOffline(config().mUid, 0);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Stores the uid the engine reports so later mute notifications carry it, and turns on the
        // speakerphone on every successful join.
        config().mUid = uid;
        worker().getRtcEngine().setEnableSpeakerphone(true);

        mIsStarted = true;

        if (mListener != null) {
            mListener.onReady();
        }

        if(mListener != null){
            mListener.onJoined(uid,elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        config().mUid = uid;
        worker().getRtcEngine().setEnableSpeakerphone(true);

        mIsStarted = true;

        if (mListener != null) {
            mListener.onReady();
        }

        if(mListener != null){
            mListener.onJoined(uid,elapsed);
        }

    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (mListener != null) {
            mListener.onOffline(uid,reason);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if(mListener != null){
            mListener.onMuted(uid,muted);
        }
    }

    @Override
    public void onError(int err) {
        if (mListener != null) {
            mListener.onError(err);
        }
    }

    @Override
    public void onConnectionLost() {
        if (mListener != null) {
            mListener.onConnectionLost();
        }
    }
}
