/*
 * Plays one clip at a time through a MediaPlayer that is created for each play and released on
 * stop, completion or error. It pauses the app radio for interrupting plays so the radio can be
 * resumed afterwards. mPath and mMediaPlayer together mark the loaded clip, and both are cleared
 * when playback ends. Each state change is reported through AudioPlayListenerManager, and short
 * listeners are dropped once a clip stops, finishes or fails.
 */
package com.belnoro.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.belnoro.radio.RadioManager;

class AudioPlay implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    /**
     * The loaded clip, or null when nothing is loaded, although getPath reports that case as an
     * empty string.
     */
    private String mPath;

    private MediaPlayer mMediaPlayer;
    private AudioPlayListenerManager mAudioPlayListenerManager;

    /**
     * True while this class has paused the radio and still owes it a resumeAudio call.
     */
    private boolean mIsOldPlaying;
    private boolean mIsInterrupt;

    AudioPlay() {
        mAudioPlayListenerManager = new AudioPlayListenerManager();
    }

    String getPath() {
        return mPath == null ? "" : mPath;
    }

    boolean isPlay() {
        return isPlay(mPath);
    }

    boolean isPlay(String path) {
        // Needs both a stored path and a live player, so a paused or still-preparing player counts
        // as loaded.
        return mPath != null && TextUtils.equals(path,mPath) && mMediaPlayer != null;
    }

    boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 添加收听器
     */
    void addLongListener(AudioPlayListener listener) {
        mAudioPlayListenerManager.addLongListener(listener);
    }

    /**
     * 移除收听器
     */
    void removeLongListener(AudioPlayListener listener) {
        mAudioPlayListenerManager.removeLongListener(listener);
    }

    void addShortListener(AudioPlayListener listener) {
        mAudioPlayListenerManager.addShortListener(listener);
    }

    void play(String path, boolean isInterrupt) {
        // Radio is paused only for interrupting plays; mIsOldPlaying records that so the radio
        // resumes later, and is kept when the same clip is played again.
        if (RadioManager.getInstance().isPlaying() && isInterrupt) {
            RadioManager.getInstance().pause(true);
            mIsOldPlaying = true;
        } else if (!isInterrupt || !TextUtils.equals(path, mPath)) {
            mIsOldPlaying = false;
        }

        mIsInterrupt = isInterrupt;

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            // Any previous player is released before a new one is created below.
            mMediaPlayer.release();
        }

        mPath = path;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDataSource(path);
            // prepareAsync returns at once and onPrepared starts the sound later, so listeners get
            // onAacPlay before the clip is audible.
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            // On a setup failure listeners get onAacError with this path and no onAacPlay follows.
            callOnError();
            return;
        }

        mAudioPlayListenerManager.callOnPlay(mPath);
    }

    void stop() {
        stop(mPath,true);
    }

    void stop(boolean isResumeOld) {
        stop(mPath,isResumeOld);
    }

    void stop(String path,boolean isResumeOld) {
        if (isPlay(path)) {
            // mPath is cleared before listeners run, so isPlay is already false inside their
            // callbacks, while temp still gives onAacStop the stopped path.
            String temp = mPath;
            mPath = null;

            try {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }

                // With isResumeOld false the radio stays paused and mIsOldPlaying stays set for a
                // later reset.
                resetAudioPlay(isResumeOld);

                mAudioPlayListenerManager.callOnStop(temp);
                // Short listeners are cleared only after the stop callbacks, so they still receive
                // onAacStop.
                mAudioPlayListenerManager.removeAllShortListener();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    void pause() {


        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }

            // Listeners get onAacPause even when nothing was playing, for example while the player
            // is still preparing or already paused.
            mAudioPlayListenerManager.callOnPause(mPath);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    void resume() {
        // Resume continues the current player from where it was paused.
        try {
            // No event is sent when no player exists or it is already playing.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mAudioPlayListenerManager.callOnPlay(mPath);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins here, not in play, because prepareAsync finishes through this callback.
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The radio is resumed before listeners hear onAacFinish, and mPath is cleared only
        // afterwards, so the callbacks still receive the finished path.
        resetAudioPlay(true);

        mAudioPlayListenerManager.callOnFinish(mPath);
        mAudioPlayListenerManager.removeAllShortListener();

        mPath = null;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        callOnError();
        return false;
    }

    private void callOnError() {
        resetAudioPlay(true);

        mAudioPlayListenerManager.callOnError(mPath);
        mAudioPlayListenerManager.removeAllShortListener();

        mPath = null;
    }

    private void resetAudioPlay(boolean isResumeOld) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mIsOldPlaying && isResumeOld) {
            mIsOldPlaying = false;
            RadioManager.getInstance().resumeAudio();
        }
    }

    public int getPlayTime() {
        // Converts milliseconds to whole seconds by integer division.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() / 1000 : 0;
    }

}
