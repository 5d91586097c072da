/*
 * Wraps one AudioPlay player for callers and adds a network check and a radio audio-focus request
 * before playback. Playback requests go through playAudioAac. With no network nothing happens.
 * When NetCheck asks for confirmation, RadioManager builds a confirm dialog. Otherwise focus is
 * requested, the listener is registered for that play only, and the clip starts. toggleAudioAac
 * stops a clip that is playing and starts it again otherwise.
 */
package com.belnoro.audio;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.radio.RadioManager;

import org.velbevik.utils.NetCheck;

public class AudioHelper {
    private Context mContext;

    private AudioPlay mAudioPlay;

    public AudioHelper(Context context) {
        mContext = context;
        mAudioPlay = new AudioPlay();
    }


    /**
     * True when path is the loaded clip and a player still exists, even if that player is paused
     * or still preparing.
     */
    public boolean isSamePlay(String path) {
        return TextUtils.equals(path,mAudioPlay.getPath()) && isAudioPlay();
    }

    public boolean isAudioPlay() {
        return mAudioPlay.isPlay();
    }

    /**
     * 添加收听器
     */
    public void addLongListener(AudioPlayListener listener) {
        mAudioPlay.addLongListener(listener);
    }

    /**
     * 移除收听器
     */
    public void removeLongListener(AudioPlayListener listener) {
        mAudioPlay.removeLongListener(listener);
    }

    public void pausePlayingAac() {
        if (mAudioPlay != null) {
            mAudioPlay.pause();
        }
    }

    public void stopPlayingAac() {
        if (mAudioPlay != null) {
            mAudioPlay.stop();
        }
    }

    public void resumePlayingAac() {
        if (mAudioPlay != null) {
            RadioManager.getInstance().requestAudioFocus();
            mAudioPlay.resume();
        }
    }

    /**
     * 切换声音地址
     */
    public void toggleAudioAac(String path,AudioPlayListener listener) {
        if (path == null || path.isEmpty()) {
            return;
        }

        // A loaded clip that is paused or still preparing starts again from the beginning, since
        // play builds a new player rather than resuming.
        if (isSamePlay(path)) {
            if (mAudioPlay.isPlaying()) {
                stopPlayingAac();
            } else {
                playAudioAac(path,true,listener);
            }
        } else {
            playAudioAac(path, true,listener);
        }
    }

    public void playAudioAac(String path, boolean isInterrupt,AudioPlayListener listener) {
        if (path == null) {
            return;
        }

        final int mNetState = NetCheck.checkNetwork(mContext);
        // With no network the request is dropped without notice, and no listener is called.
        if(mNetState == NetCheck.NETWORK_ERROR) {

        } else if (NetCheck.isNeedConfirm(mNetState)){
            // Playback then depends on RadioManager; nothing is registered or played here.
            RadioManager.getInstance().buildConfirmDialog(3,
                    path,
                    listener);

        } else{
            RadioManager.getInstance().requestAudioFocus();
            // The listener is kept only until this clip stops, finishes or fails, when AudioPlay
            // clears all short listeners.
            mAudioPlay.addShortListener(listener);
            mAudioPlay.play(path,isInterrupt);
        }
    }

    public void stopAudioAac(String path) {
        if (mAudioPlay != null) {
            // Stops only if path is the loaded clip, and resumes any radio that this clip paused.
            mAudioPlay.stop(path,true);
        }
    }

    public void stopAudioAac() {
        if (mAudioPlay != null) {
            mAudioPlay.stop();
        }
    }

    public void interruptedAudio() {
        if (mAudioPlay != null) {
            // The radio stays paused and its resume flag stays set, so a later stop or completion
            // of a clip can still resume it.
            mAudioPlay.stop(false);
        }
    }

    /**
     * 获取当前音频播放进度（s）
     * @return 当前播放秒数
     */
    public int getPlayTime() {
        // Whole seconds, truncated: a position of 2500 ms gives 2; gives 0 when no player exists.
        return mAudioPlay != null ? mAudioPlay.getPlayTime() : 0;
    }
}
