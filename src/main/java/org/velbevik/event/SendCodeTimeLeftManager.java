/*
 * Runs a one-per-second countdown on a Handler and broadcasts each remaining value to registered
 * listeners. setLeftTime cancels any pending tick and starts from the given value. Each tick
 * decrements the count, dispatches an "onOpen" OpenEvent with code 23 carrying the seconds left,
 * and schedules the next tick while the count is above zero. All state is static, so every user of
 * the single instance shares one countdown.
 */
package org.velbevik.event;

import android.os.Handler;
import android.os.Message;

public class SendCodeTimeLeftManager {

    private static SendCodeTimeLeftManager timeLeftManager;
    private static int leftTime;

    private static EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, and
     * ticks run on that thread.
     */
    private static Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // The first dispatch comes one second after setLeftTime, with the value
                    // already decremented. For example, setLeftTime(60) delivers 59, 58, …, 0 and
                    // then stops.
                    leftTime--;

                    if (listener != null) {
                        listener.dispatchEvent("onOpen", new OpenEvent(this,
                                23, 0L, Integer.valueOf(leftTime)));
                    }

                    if (leftTime > 0) {
                        sendHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                    }
                }
            } catch (Exception e) {
            }
        }

    };

    private SendCodeTimeLeftManager() {

    }

    public static SendCodeTimeLeftManager getinstance() {
        if (timeLeftManager == null) {
            timeLeftManager = new SendCodeTimeLeftManager();
        }
        return timeLeftManager;
    }

    public void setLeftTime(int time) {
        try {
            // Removing the pending tick stops a restart from running two tick chains at once,
            // which would count down twice per second.
            if (sendHandler.hasMessages(1)) {
                sendHandler.removeMessages(1);
            }

            SendCodeTimeLeftManager.leftTime = time;
            sendHandler.sendEmptyMessageDelayed(1, 1 * 1000);
        } catch (Exception e) {
        }
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setEventListener(OnOpenListener onChangedListener) {
        try {
            // Adds to the existing listeners, so each one must be removed explicitly or it keeps
            // receiving ticks.
            listener.addEventListener(onChangedListener);
        } catch (Exception e) {
        }
    }

    public void removeEventListener(OnOpenListener onChangedListener) {
        try {
            listener.removeEventListener(onChangedListener);
        } catch (Exception e) {
        }
    }
}
