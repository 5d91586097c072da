/*
 * Drives an audio stream publisher and turns its numeric state changes into LiveListener calls.
 * initPublisher must get a non-empty stream string before startStreaming. stopStreaming and
 * release also drop the listener, so no further events arrive. Mute is tracked by flipping a local
 * flag on each call to the publisher's toggle.
 */
package com.velbevik.ajlive;

import android.content.Context;

import com.belnoro.publish.AudioStreamPublisher;

public class QiNiuHelper implements AudioStreamPublisher.StateListener {
    private boolean mIsOpenLog;
    private boolean mIsMute;
    private LiveListener mListener;
    private AudioStreamPublisher mAudioPublisher = null;

    public QiNiuHelper(Context context,boolean isOpenLog){
        this.mAudioPublisher = new AudioStreamPublisher(context);
        this.mAudioPublisher.SetStateListener(this);

        mIsOpenLog = isOpenLog;
    }

    /**
     * A null or empty streamData does nothing, not even storing the listener.
     */
    public void initPublisher(String streamData,LiveListener listener){
        if (null != streamData && !streamData.isEmpty() && null != this.mAudioPublisher) {
            this.mAudioPublisher.Request(streamData);
            this.mAudioPublisher.SetAudioParameter(false, AudioStreamPublisher.BITRATES.BITRATE_MIDDLE);
            this.mListener = listener;
            this.mAudioPublisher.SetLogLevel(mIsOpenLog);
        }
    }

    public void startStreaming(){
        if(null != this.mAudioPublisher)
            this.mAudioPublisher.StartStreaming();
    }

    public void stopStreaming(){
        if(null != this.mAudioPublisher)
            this.mAudioPublisher.StopStreaming();
        // Cleared even without a publisher, so state callbacks after a stop reach no one.
        mListener = null;
    }

    public void toggleMute(){
        if(null != mAudioPublisher) {
            mAudioPublisher.SetMute();
            // SetMute takes no argument, so the flag flips with each call and is what isMute
            // reports.
            mIsMute = !mIsMute;
        }

        if(mListener != null){
            mListener.onMuted(0,mIsMute);
        }
    }

    public boolean isStart(){
        return null != this.mAudioPublisher && this.mAudioPublisher.GetStatus() == 0;
    }

    public boolean isMute(){
        return mIsMute;
    }

    public void setListener(LiveListener listener){
        mListener = listener;
    }

    public void release(){
        stopStreaming();
    }


    @Override
    public void OnAudioStateChanged(int state) {
        // Two state codes report ready, five report failure, and any other code is ignored.
        switch (state) {
            case 0:
            case 12:
                safeOnReady();
                break;

            case 4:
            case 7:
            case 9:
            case 10:
            case 11:
                safeOnFailed();
                break;

            default:
                break;
        }
    }

    private void safeOnReady(){
        if(mListener != null) {
            mListener.onReady();
        }
    }

    private void safeOnFailed(){
        // A failure is reported as error 1 only while isStart is false.
        if (!isStart()) {
            if(mListener != null) {
                mListener.onError(1);
            }
        }
    }
}
