/*
 * Sends a livePing request for one room right away and then every 60 seconds on this handler's
 * looper, until it is stopped. Message code 1 is its only tick.
 */
package com.belnoro.live;

import android.os.Handler;
import android.os.Message;

import org.velbevik.module.liveroom.model.LiveRoomCall;

class LivePing extends Handler {

    private long mPhId;
    /**
     * Marked volatile so a stop called from another thread is seen by the next tick.
     */
    private volatile boolean mIsStopped;

    private LiveRoomCall mLiveModel;

    LivePing(LiveRoomCall liveModel) {
        mLiveModel = liveModel;
    }

    void startLivePing(long phId) {
        mPhId = phId;
        mIsStopped = false;

        // Clearing queued ticks first keeps a restart from running two ping chains at once.
        removeMessages(1);
        sendEmptyMessage(1);
    }

    void stopLivePing() {
        mIsStopped = true;
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        // Returning without rescheduling ends the chain, so an id of 0 or less never pings.
        if (mIsStopped || mPhId <= 0 || mLiveModel == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                mLiveModel.livePing(mPhId);
                sendEmptyMessageDelayed(1, 60 * 1000);
                break;
        }
    }
}
