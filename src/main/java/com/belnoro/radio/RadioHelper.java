/*
 * Connects RadioContext to AudioService through a pair of ResultReceivers. The constructor starts
 * the service with a receiver that gets the service's command receiver (code 1) and play status
 * updates (code 2). Commands are then sent with codes 3 for play, 4 for stop, 5 for pause, 6 for
 * resume and 7 for seek. Every command is dropped without effect until code 1 has arrived. State
 * queries go directly to the AudioPlayer singleton.
 */
package com.belnoro.radio;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.belnoro.AudioBean;
import com.belnoro.AudioPlayer;
import com.belnoro.AudioService;
import com.belnoro.PlayStatus;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.utils.AndroidDes3Util;

class RadioHelper {
    private RadioContext mRadioContext;
    private ResultReceiver mSendRR;

    RadioHelper(RadioContext radioContext) {
        mRadioContext = radioContext;
        Context context = mRadioContext.getContext();
        startAudioService(context);
        AudioPlayer.getInstance().setLogEnable(false);
    }

    private void startAudioService(Context context) {
        // With a null handler, onReceiveResult runs on whichever thread the service sends from.
        ResultReceiver receiveRR = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    case 1:
                        // the service hands back its receiver for commands
                        mSendRR = (ResultReceiver) resultData.getParcelable("result_receiver");
                        break;
                    case 2:
                        // Each status update is stored first. The live state is tested only while
                        // playing, and the update is then dispatched to RadioManager.
                        PlayStatus ps = (PlayStatus) resultData.getParcelable("play_status");
                        if (ps != null) {
                            mRadioContext.setPlayStatus(ps);
                            if (mRadioContext.getPlayStatus().isPlay()) {
                                RadioManager.getInstance().testLiveState(mRadioContext.getPlayStatus());
                            }
                            RadioManager.getInstance().dispatchPlayStatus();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        AudioService.startAudioService(context, receiveRR);
    }

    void play(boolean isSame) {
        if (mSendRR != null) {
            Bundle bundle = new Bundle();
            PlayListItem item = mRadioContext.getPlayListItem();
            // Uses liveUrl, or shareUrl when liveUrl is empty. A purchased chargeable item has
            // that URL decoded with its phid as the key. An unpurchased chargeable item switches
            // to demoUrl.
            String url = TextUtils.isEmpty(item.getLiveUrl()) ? item.shareUrl : item.liveUrl;
            if (item.isChargeable()) {
                if (item.isPurchased()) {
                    url = AndroidDes3Util.decode(url, String.valueOf(item.phid));
                } else {
                    url = item.demoUrl;
                }
            }
            AudioBean audioBean = new AudioBean(url, mRadioContext.getStartTime(isSame), item.isPurchased());
            bundle.putSerializable("AudioBean", audioBean);
            // The seek and range end are cleared after the start time has been read, so a pending
            // seek applies to one play only.
            mRadioContext.setSeekTime(-1);
            mRadioContext.setRangePlayEndTime(-1);
            mSendRR.send(3, bundle);
        }
    }

    void pause(boolean isPassivePause) {
        if (mSendRR != null) {
            mRadioContext.setIsPassivePause(isPassivePause);
            Bundle bundle = new Bundle();
            mSendRR.send(5, bundle);
        }
    }

    void resume() {
        if (mSendRR != null) {
            Bundle bundle = new Bundle();
            mSendRR.send(6, bundle);
        }
    }

    void seek(long time) {
        if (mSendRR != null) {
            mRadioContext.setSeekTime(time);
            Bundle bundle = new Bundle();
            bundle.putLong("time", time);
            mSendRR.send(7, bundle);
        }
    }

    void seek(long startTime, long endTime) {
        seek(startTime);
        // The range end is recorded after the seek command is sent. The next play clears it again.
        mRadioContext.setRangePlayEndTime(endTime);
    }

    void stop() {
        if (mSendRR != null) {
            Bundle bundle = new Bundle();
            mSendRR.send(4, bundle);
        }
    }

    public void setLiveTotalDuration(long duration) {
        AudioPlayer.getInstance().setLiveTotalDuration(duration);
    }

    public long getLiveTotalDuration() {
        return AudioPlayer.getInstance().getLiveTotalDuration();
    }

    boolean isPaused() {
        return AudioPlayer.getInstance().isPaused();
    }

    boolean isPlaying() {
        return AudioPlayer.getInstance().isPlayingOrPreparing();
    }

    /**
     * A live state of -1 means none is known yet. A state of 1 means live.
     */
    boolean isGetLiveState() {
        return AudioPlayer.getInstance().getLiveState() != -1;
    }

    boolean isLiveState() {
        return AudioPlayer.getInstance().getLiveState() == 1;
    }

}
