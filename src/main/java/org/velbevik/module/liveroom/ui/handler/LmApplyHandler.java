/*
 * Schedules one delayed timeout message per applying user and, when it fires, passes that id to
 * the live room fragment's updateApplyList. A sparse array records the scheduled ids so removeAll
 * can cancel them.
 */
package org.velbevik.module.liveroom.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;

import org.velbevik.module.liveroom.ui.LiveRoomFragment;

public class LmApplyHandler extends Handler{
	WeakReference<LiveRoomFragment> mFragment;
	SparseIntArray mIdArray;
	public LmApplyHandler(LiveRoomFragment fragment) {
		mFragment = new WeakReference<LiveRoomFragment>(fragment);
		mIdArray = new SparseIntArray();
	}
	
	// The message's what field carries the applying user's id
	public void sendLmApplyTimerOutMessage(long userId, int delayTime){
		// Cancelling first means a repeat call restarts that user's timer instead of queuing a
		// second message.
		removeLmApplyTimerOutMessage(userId);
		this.sendEmptyMessageDelayed((int) userId, delayTime);
		mIdArray.put((int) userId, (int) userId);
	}
	
	public void removeLmApplyTimerOutMessage(long userId){
		this.removeMessages((int) userId);
		mIdArray.delete((int) userId);
	}
	
	public void removeAll(){
		for (int i = 0; i < mIdArray.size(); i++) {
			removeMessages(mIdArray.keyAt(i));
		}
		mIdArray.clear();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// Once the fragment is collected, get() returns null; the resulting exception is
			// caught and printed, so the timeout is dropped.
			mFragment.get().updateApplyList(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
