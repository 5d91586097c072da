/*
 * Plays one short audio clip at a time with an Android MediaPlayer. When asked to interrupt, it
 * pauses the shared MediaManager playback and resumes it later. play builds a fresh player and
 * prepares it asynchronously; onPrepared starts it unless pause came first. mPath names the
 * current clip and is cleared on stop, completion and error. Events go out through a
 * CallbackManager, whose short listeners are dropped after each stop, finish or error while long
 * listeners stay registered.
 */
package com.belnoro.android.base.mediaplugin.shortaudio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.belnoro.media.MediaManager;

public class ShortAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {

    private CallbackManager mAudioPlayListenerManager = new CallbackManager();
    private MediaPlayer mMediaPlayer;
    /**
     * Url of the current clip, or null; set only after player setup succeeds.
     */
    private String mPath;
    private boolean mIsInterrupt;
    /**
     * True only when play paused MediaManager, so resetAudioPlay resumes only playback that this
     * class paused.
     */
    private boolean mIsOldPlaying;
    /**
     * Lets a pause issued during async preparation stop onPrepared from starting the clip.
     */
    private boolean mPaused;

    public String getPath() {
        return mPath == null ? "" : mPath;
    }

    public boolean isPlay() {
        return isPlay(mPath);
    }

    /**
     * True while a player exists for this url, including while it prepares or is paused;
     * isPlaying() tells whether sound is actually running.
     */
    public boolean isPlay(String aacUrl) {
        return mPath != null && TextUtils.equals(aacUrl, mPath) && mMediaPlayer != null;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void addLongListener(Callback callback) {
        mAudioPlayListenerManager.addLongListener(callback);
    }

    public void removeLongListener(Callback callback) {
        mAudioPlayListenerManager.removeLongListener(callback);
    }

    public void addShortListener(Callback callback) {
        mAudioPlayListenerManager.addShortListener(callback);
    }


    /**
     * Example: if MediaManager is playing and isInterrupt is true, it is paused here and resumed
     * when this clip finishes; with isInterrupt false both play at once.
     */
    public void play(String url, boolean isInterrupt) {
        if (MediaManager.sharedInstance().getMediaContext() != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay() && isInterrupt) {
            MediaManager.sharedInstance().pause();
            mIsOldPlaying = true;
        } else {
            mIsOldPlaying = false;
        }
        this.mIsInterrupt = isInterrupt;

        // The old player is released before it is replaced.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }

        // Cleared so that a pause left over from an earlier clip does not keep this one from
        // starting.
        mPaused = false;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDataSource(url);
            // Returns at once; sound begins in onPrepared, so the onAacPlay below fires before the
            // clip is audible.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On a failed setup the error path runs before mPath is set, so onAacError carries the
            // previous path and no onAacPlay follows for the new url.
            callOnError();
            return;
        }

        mPath = url;
        mAudioPlayListenerManager.callOnPlay(url);
    }

    public void stop() {
        stop(mPath, true);
    }

    public void stop(boolean isResume) {
        stop(mPath, isResume);
    }

    /**
     * Returns early unless aacUrl is the current clip. mPath is cleared first, so isPlay() is
     * already false inside the callbacks, while onAacStop still gets the saved url. With isResume
     * false, MediaManager stays paused.
     */
    public void stop(String aacUrl, boolean isResume) {
        if (!isPlay(aacUrl)) return;
        String mPathBak = mPath;
        mPath = null;
        try {
            if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            resetAudioPlay(isResume);
            mAudioPlayListenerManager.callOnStop(mPathBak);
            mAudioPlayListenerManager.removeAllShortListener();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets mPaused and notifies even when no player exists, in which case the url passed on may be
     * null.
     */
    public void pause() {
        try {
            mPaused = true;

            if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mAudioPlayListenerManager.callOnPause(mPath);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        // Continues the current player from where it was paused.
        try {
            mPaused = false;
            if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mAudioPlayListenerManager.callOnPlay(mPath);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the player and resumes MediaManager first. mPath is cleared only after
        // onAacFinish, so listeners still get the url.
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

    /**
     * Shared by a failed setup in play and by MediaPlayer's error callback.
     */
    private void callOnError() {
        resetAudioPlay(true);
        mAudioPlayListenerManager.callOnError(mPath);
        mAudioPlayListenerManager.removeAllShortListener();
        mPath = null;
    }

    /**
     * With restoreAfterInterrupt false, the player is still released but mIsOldPlaying is left
     * set.
     */
    private void resetAudioPlay(boolean restoreAfterInterrupt) {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }


        if (mIsOldPlaying && restoreAfterInterrupt) {
            mIsOldPlaying = false;
            MediaManager.sharedInstance().resume();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A clip paused during preparation stays prepared but silent until resume() calls start().
        if (!mPaused) {
            mp.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * The url handed to these methods can be null, for example on pause with no clip loaded.
     */
    public interface Callback {
        void onAacPlay(String aacUrl);

        void onAacPause(String aacUrl);

        void onAacStop(String aacUrl);

        void onAacFinish(String aacUrl);

        void onAacError(String aacUrl);
    }
}
