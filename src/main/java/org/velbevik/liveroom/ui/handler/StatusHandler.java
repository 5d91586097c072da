/*
 * Delays a stop request to the weakly held fragment: sendStopMessage posts message code 0 for 30
 * seconds later, and handleMessage calls the fragment's stop when it arrives. The hide-input send
 * and remove methods have empty bodies, so removeAll only cancels a pending stop.
 */
package org.velbevik.liveroom.ui.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.velbevik.liveroom.ui.LiveRoomFragment;

public class StatusHandler extends Handler {
    WeakReference<LiveRoomFragment> mFragment;

    public StatusHandler(LiveRoomFragment fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    public void sendHideInputMessage() {
    }

    public void sendStopMessage() {
        // The hasMessages check keeps the first deadline, so repeated calls within the 30 seconds
        // do not push the stop back.
        if (!hasMessages(0)) {
            sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }

    private void removeStopMessage() {
        removeMessages(0);
    }

    public void removeHideInputMessage() {
    }

    public void removeAll() {
        removeStopMessage();
        removeHideInputMessage();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 0:
                    // A collected fragment makes get() return null, and that exception is caught
                    // below.
                    mFragment.get().stop();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
