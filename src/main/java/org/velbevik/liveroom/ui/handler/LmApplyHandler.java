/*
 * Schedules one timeout message per apply request on this Handler's looper and, when one fires,
 * passes its message code to the weakly held fragment's updateApplyList. Message codes come from
 * casting the long timestamp to int. A SparseIntArray records the pending codes so that removeAll
 * can cancel all of them.
 */
package org.velbevik.liveroom.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;

import org.velbevik.liveroom.ui.LiveRoomFragment;

public class LmApplyHandler extends Handler {
    WeakReference<LiveRoomFragment> mFragment;
    SparseIntArray mIdArray;

    public LmApplyHandler(LiveRoomFragment fragment) {
        mFragment = new WeakReference<>(fragment);
        mIdArray = new SparseIntArray();
    }

    public void sendLmApplyTimerOutMessage(long dateCreated, int delay) {
        // Cancelling first means scheduling the same timestamp again replaces its earlier timeout
        // instead of queuing a second one.
        removeLmApplyTimerOutMessage(dateCreated);
        // The cast keeps only the low 32 bits, so this code is both the message what value and the
        // key in mIdArray.
        int index = (int) dateCreated;
        sendEmptyMessageDelayed(index, delay);
        mIdArray.put(index, index);
    }

    public void removeLmApplyTimerOutMessage(long dateCreated) {
        int index = (int) dateCreated;
        removeMessages(index);
        mIdArray.delete(index);
    }

    public void removeAll() {
        for (int l = 0; l < mIdArray.size(); l++) {
            int id = mIdArray.keyAt(l);
            removeMessages(id);
        }
        mIdArray.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // If the fragment has been collected, get() returns null; the resulting exception is
            // caught and printed below.
            mFragment.get().updateApplyList(msg.what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
