/*
 * Holds one process-wide send-code countdown and publishes each second as an OpenEvent to the
 * registered OnOpenListeners. setLeftTime restarts it: pending ticks are dropped and leftTime is
 * set. MyHandler then decrements once a second, dispatches onOpen with the new value and
 * reschedules while the value stays above zero. clearCountTime stops it without sending an event.
 */
package com.belnoro.android.feature.mine.authentication;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;

import java.lang.ref.WeakReference;

public class SendCodeTimeLeftManager {
	
	private static SendCodeTimeLeftManager instance;
	
	public static final int OPEN_EVENT_SEND_CODE_TIME_LEFT = 23;
	
	public static final int SEND_CODE_DELAY_TIME = 60;
	
	private int leftTime;
	
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();
	
	static class MyHandler extends Handler {
		
		/**
		 * Weak, so a queued tick does not keep the manager reachable on its own.
		 */
		private WeakReference<SendCodeTimeLeftManager> managerWeakReference;
		
		public MyHandler(SendCodeTimeLeftManager manager) {
			managerWeakReference = new WeakReference<>(manager);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				if (managerWeakReference == null || managerWeakReference.get() == null)
					return;
				
				if (msg.what == 1) {
					// Starting from 60, the events carry 59, 58 and so on down to 0. The last one
					// is sent about 60 seconds after setLeftTime, and no tick is scheduled after
					// 0.
					managerWeakReference.get().leftTime--;
					if (managerWeakReference.get().listener != null) {
						managerWeakReference.get().listener.dispatchEvent("onOpen", new OpenEvent(this, OPEN_EVENT_SEND_CODE_TIME_LEFT, 0L, managerWeakReference.get().leftTime));
					}
					if (managerWeakReference.get().leftTime > 0) {
						managerWeakReference.get().sendHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}
			} catch (Exception ignored) {
			}
		}
	}
	
	private SendCodeTimeLeftManager() {
	}
	
	public static SendCodeTimeLeftManager getInstance() {
		// Created lazily on the first call. Its handler binds to the looper of the calling thread,
		// so the first call must come from a thread that has one, such as the main thread.
		if (instance == null)
			instance = new SendCodeTimeLeftManager();
		
		return instance;
	}
	
	public void setLeftTime(int time) {
		try {
			if (sendHandler.hasMessages(1)) {
				sendHandler.removeMessages(1);
			}
			leftTime = time;
			sendHandler.sendEmptyMessageDelayed(1, 1000);
		} catch (Exception ignored) {
		}
	}
	
	public void clearCountTime() {
		if (sendHandler.hasMessages(1)) {
			sendHandler.removeMessages(1);
		}
	}
	
	public int getLeftTime() {
		return leftTime;
	}
	
	private MyHandler sendHandler = new MyHandler(this);
	
	public void setEventListener(OnOpenListener listener) {
		try {
			this.listener.addEventListener(listener);
		} catch (Exception ignored) {
		}
	}
	
	public void removeEventListener(OnOpenListener listener) {
		try {
			this.listener.removeEventListener(listener);
		} catch (Exception ignored) {
		}
	}
}
