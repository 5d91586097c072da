/*
 * Plays one audio URL through its own MediaPlayer while the main radio in RadioManager is held
 * back, and may resume the radio afterwards. play(boolean) first records in isOldPlaying whether
 * the radio was playing (pausing it if so) and tells the listener, then builds a new player and
 * prepares it asynchronously; onPrepared starts playback unless pause() ran in the meantime.
 * Completion, stop and error all release the player, clear RadioManager's current URL and resume
 * the radio when isOldPlaying allows. The finish, stop and error callbacks detach the listener, so
 * setListener must be called again before the next play.
 */
package com.belnoro;

import android.media.MediaPlayer;

import com.belnoro.android.support.frame.utils.L;

public class AudioPlay implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mMediaPlayer;
    private AudioPlayListener mListener;
    private String mUrl;
    /**
     * True when RadioManager was playing before this clip took over. The finish, stop and error
     * paths read it to decide whether to call resumeAudio.
     */
    private boolean isOldPlaying = false;
    /**
     * Set by pause() and cleared by every play(String). onPrepared reads it, so a pause during
     * asynchronous preparation keeps the player from starting.
     */
    private boolean mPaused = false;

    public AudioPlay(String url) {
        mUrl = url;
    }

    public void setIsOldPlaying(boolean isPlaying) {
        isOldPlaying = isPlaying;
    }

    public boolean getIsOldPlaying() {
        return isOldPlaying;
    }

    public void setListener(AudioPlayListener listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * playStatus becomes isOldPlaying only when RadioManager is not playing. If the radio is
     * playing, isOldPlaying is forced to true whatever is passed.
     */
    public void play(boolean playStatus) {
        onPLayCallBack(playStatus);
        play(mUrl);
    }

    private void play(String url) {
        // A new MediaPlayer is built on every call; any previous one is released first.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPaused = false;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();

            // The URL is stored as RadioManager's current one right after preparation is queued.
            // It is reset to an empty string on error, stop and finish.
            RadioManager.getInstance().setCurrentAacUrl(url);

        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync takes the same path as a MediaPlayer
            // error: the player is released, onAacError fires and the listener is removed.
            onErrorCallBack();
        }
    }

    /**
     * isSameAudio is passed on to resetAudioPlay. With false, the radio is not resumed even if it
     * was playing before; the no-argument stop() passes true.
     */
    public void stop(boolean isSameAudio) {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            onStopCallBack(isSameAudio);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        stop(true);
    }

    public void pause() {
        try {
            // mPaused is set before stopping, so a player still preparing will not start. Unlike
            // stop, pause keeps both the listener and the MediaPlayer instance.
            mPaused = true;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            if(mListener != null){
                mListener.onAacStop(mUrl);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            L.d("hcia", "e:" + e);
        }
    }

    public void resume() {
        // This rebuilds a fresh player for mUrl rather than continuing the old one. Passing
        // isOldPlaying keeps the radio state recorded at the first play.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            play(isOldPlaying);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onFinishCallBack(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onErrorCallBack();
        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Skips start when pause() was called after play but before preparation finished.
        if (!mPaused) {
            mp.start();
        }
    }

    private void onErrorCallBack() {
        RadioManager.getInstance().setCurrentAacUrl("");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // On error the radio resumes whenever it was playing before, with no isSameAudio check.
        if (isOldPlaying) {
            RadioManager.getInstance().resumeAudio();
        }

        if (mListener != null) {
            mListener.onAacError(mUrl);
            removeListener();
        }
    }

    private void resetAudioPlay(boolean isSameAudio) {
        RadioManager.getInstance().setCurrentAacUrl("");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Both flags are needed: stop(false) releases the player but leaves the radio paused.
        if (isOldPlaying && isSameAudio) {
            RadioManager.getInstance().resumeAudio();
        }
    }

    private void onFinishCallBack(boolean isSameAudio) {
        resetAudioPlay(isSameAudio);
        if (mListener != null) {
            mListener.onAacFinish(mUrl);
            removeListener();
        }
    }

    private void onPLayCallBack(boolean playStatus) {
        if (RadioManager.getInstance().isPlaying()) {
            // Example: radio playing and play(false) is called, so the radio is paused with
            // pause(true) and isOldPlaying becomes true, and the radio comes back on finish.
            RadioManager.getInstance().pause(true);
            isOldPlaying = true;
        } else {
            isOldPlaying = playStatus;
        }

        if (mListener != null) {
            mListener.onAacPlay(mUrl);
        }
    }

    private void onStopCallBack(boolean isSameAudio) {
        resetAudioPlay(isSameAudio);
        if (mListener != null) {
            mListener.onAacStop(mUrl);
            removeListener();
        }
    }
}
