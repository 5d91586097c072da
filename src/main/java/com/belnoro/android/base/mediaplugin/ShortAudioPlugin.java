/*
 * Controls a separate ShortAudioPlayer for short clips alongside the main MediaManager playback.
 * As a media listener it stops the clip when the main player reports state 4096, 4097 or 4102. New
 * playback first goes through NetWatchPlugin's no-Wi-Fi prompt, and both play and resume request
 * audio focus before the player acts.
 */
package com.belnoro.android.base.mediaplugin;

import android.text.TextUtils;

import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.mediaplugin.shortaudio.ShortAudioPlayer;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

public class ShortAudioPlugin implements IMediaListener {

    /**
     * Eager creation registers the listener once, at class load.
     */
    private static final ShortAudioPlugin mInstance = new ShortAudioPlugin();
    private ShortAudioPlayer audioPlayer;

    public static ShortAudioPlugin sharedInstance() {
        return mInstance;
    }

    private ShortAudioPlugin() {
        audioPlayer = new ShortAudioPlayer();
        // 主播放器状态变化时，结束AAC文件的播放
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // Events with a null context are ignored.
        if (mediaContext != null) {
            if (mediaContext.mediaStatus.state == 4097 ||
                    mediaContext.mediaStatus.state == 4102 ||
                    mediaContext.mediaStatus.state == 4096) {
                audioPlayer.stop();
            }
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {

    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }

    public boolean isSamePlay(String path) {
        // True only if the path equals the player's current path and the player reports isPlay;
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(path, audioPlayer.getPath()) && isAudioPlay();
    }

    public boolean isAudioPlay() {
        return audioPlayer.isPlay();
    }
    /**
     * 增加播放监听器
     * @param listener
     */
    public void addLongListener(ShortAudioPlayer.Callback listener) {
        audioPlayer.addLongListener(listener);
    }
    /**
     * 删除播放监听器
     * @param listener
     */
    public void removeLongListener(ShortAudioPlayer.Callback listener) {
        audioPlayer.removeLongListener(listener);
    }

    /**
     * 暂停AAC点评音频
     */
    public void pausePlayingAac() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * 停止AAC点评音频
     */
    public void stopPlayingAac() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 暂停AAC点评音频后继续播放
     */
    public void resumePlayingAac() {
        if (audioPlayer != null) {
            AudioFocusPlugin.sharedInstance().requestAudioFocus();
            audioPlayer.resume();
        }
    }

    /**
     * 播放或停止
     */
    public void toggleAudioAac(String path) {
        toggleAudioAac(path, null);
    }
    /**
     * 播放或停止
     */
    public void toggleAudioAac(String path, ShortAudioPlayer.Callback listener) {
        // A null or empty path does nothing. For the same path, the clip is stopped if isPlaying
        // is true and otherwise played again with interrupt set to true. A different path always
        // plays.
        if (!(path == null || path.isEmpty())) {
            if (isSamePlay(path)) {
                if (audioPlayer.isPlaying()) {
                    stopPlayingAac();
                } else {
                    playAudioAac(path, true, listener);
                }
            } else {
                playAudioAac(path, true, listener);
            }
        }
    }

    /**
     * 播放音频
     */
    public void playAudioAac(final String path, final boolean isInterrupt) {
        playAudioAac(path, isInterrupt, null);
    }
    /**
     * 播放音频
     */
    private void playAudioAac(final String path, final boolean isInterrupt, final ShortAudioPlayer.Callback listener) {
        // Only null is rejected here; an empty path is filtered only in toggleAudioAac.
        if (path == null) return;

        // Playback starts only in onYes. If the prompt never calls it, nothing plays and the
        // listener is not added.
        NetWatchPlugin.sharedInstance().alertNoWifiWithPlayShortAudio(new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                AudioFocusPlugin.sharedInstance().requestAudioFocus();
                // The listener, which may be null, is added before play starts, so it is in place
                // for that play.
                audioPlayer.addShortListener(listener);
                audioPlayer.play(path, isInterrupt);
            }
        });
    }

    /**
     * 停止播放音频
     */
    public void stopAudioAac(String path) {
        if (audioPlayer != null) {
            audioPlayer.stop(path, true);
        }
    }

    /**
     * 停止播放音频
     */
    public void stopAudioAac() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 临时停止播放音频
     */
    public void interruptedAudio() {
        if (audioPlayer != null) {
            // Unlike stopAudioAac, this calls the player's stop with false.
            audioPlayer.stop(false);
        }
    }

}
