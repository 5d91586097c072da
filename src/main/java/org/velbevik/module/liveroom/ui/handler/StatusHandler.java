/*
 * Runs two delayed actions on the live room fragment through a weak reference: stopping it after
 * 30 seconds and hiding its input after 60 seconds. A send is ignored while the same message is
 * still pending, so repeated calls don't push its deadline back.
 */
package org.velbevik.module.liveroom.ui.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.velbevik.module.liveroom.ui.LiveRoomFragment;

// Message 0 stops the fragment, message 1 hides its input
public class StatusHandler extends Handler{
	WeakReference<LiveRoomFragment> mFragment;
	public StatusHandler(LiveRoomFragment fragment) {
		mFragment = new WeakReference<LiveRoomFragment>(fragment);
	}
	
	public void sendStopMessage(){
		if(!hasMessages(0)){
			sendEmptyMessageDelayed(0, 30*1000);
		}
	}
	
	private void removeStopMessage(){
		removeMessages(0);
	}
	
	public void sendHideInputMessage(){
		if(!hasMessages(1)){
			sendEmptyMessageDelayed(1, 60*1000);
		}
	}
	
	public void removeHideInputMessage(){
		removeMessages(1);
	}
	
	public void removeAll(){
		removeStopMessage();
		removeHideInputMessage();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 0:
				// If the fragment is gone, get() returns null and the caught exception skips the
				// action.
				mFragment.get().stop();
				break;
			case 1:
				mFragment.get().showOrHideInput(false);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
