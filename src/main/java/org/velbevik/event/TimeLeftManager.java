/*
 * Runs a one-per-second countdown like SendCodeTimeLeftManager. Before each dispatch it formats
 * the remaining seconds into two-digit hour, minute and second strings. Each tick sends an
 * "onOpen" OpenEvent with code 19 and a LeftTime built from three static StringBuffers. Those
 * buffers are created only in the private constructor, so getinstance must run before the first
 * tick or any getData call. setEventListener replaces all previous listeners, so one listener at a
 * time receives ticks, and cancelLeftTime stops the ticks without resetting the count.
 */
package org.velbevik.event;

import android.os.Handler;
import android.os.Message;

import org.velbevik.entity.LeftTime;

public class TimeLeftManager {
    private static TimeLeftManager timeLeftManager;
    private static int leftTime;

    private static EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                leftTime--;

                // Rewrites the shared buffers for the new count before they are handed to
                // LeftTime. The same buffer objects are passed on every tick.
                getData();

                if (listener != null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this,
                            19, 0L, new LeftTime(hourBuffer, minuteBuffer, secondBuffer)));
                }

                if (leftTime > 0) {
                    handler.sendEmptyMessageDelayed(1, 1 * 1000);
                }
            }
        }

    };

    /**
     * The three buffers are cleared and refilled on every getData call rather than reallocated.
     */
    private static StringBuffer hourBuffer;
    private static StringBuffer minuteBuffer;
    private static StringBuffer secondBuffer;

    /**
     * Clears and refills the buffers from leftTime. Zero or less gives 00:00:00, and 100 hours or
     * more is clamped to 99:59:59. For example, 3725 gives hours 3725/3600 = "01", minutes 125/60
     * = "02" and seconds 125%60 = "05", while 125 gives "00", "02", "05".
     */
    public static void getData() {
        hourBuffer.delete(0, hourBuffer.length());
        minuteBuffer.delete(0, minuteBuffer.length());
        secondBuffer.delete(0, secondBuffer.length());
        if (leftTime <= 0) {
            hourBuffer.append("00");
            minuteBuffer.append("00");
            secondBuffer.append("00");
        } else if (leftTime >= 100 * 60 * 60) {
            hourBuffer.append("99");
            minuteBuffer.append("59");
            secondBuffer.append("59");
        } else if (leftTime < 60 * 60) {
            hourBuffer.append("00");
            minuteBuffer.append((leftTime / 60 < 10 ? "0" : "") + (leftTime / 60));
            secondBuffer.append((leftTime % 60 < 10 ? "0" : "") + (leftTime % 60));
        } else {
            hourBuffer.append((leftTime / (60 * 60) < 10 ? "0" : "")
                    + (leftTime / (60 * 60)));
            minuteBuffer.append(((leftTime % (60 * 60) / 60) < 10 ? "0" : "")
                    + (leftTime % (60 * 60) / 60));
            secondBuffer.append(((leftTime % (60 * 60) % 60) < 10 ? "0" : "")
                    + (leftTime % (60 * 60) % 60));
        }
    }

    private TimeLeftManager() {
        hourBuffer = new StringBuffer();
        minuteBuffer = new StringBuffer();
        secondBuffer = new StringBuffer();
    }

    public static TimeLeftManager getinstance() {
        if (timeLeftManager == null) {
            timeLeftManager = new TimeLeftManager();
        }
        return timeLeftManager;
    }

    public void setLeftTime(int time) {
        // Cancels any pending tick so a restart runs a single chain of ticks.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        TimeLeftManager.leftTime = time;
        handler.sendEmptyMessageDelayed(1, 1 * 1000);
    }

    public int getLeftTime() {
        return leftTime;
    }

    /**
     * Only stops future ticks; getLeftTime keeps returning the last counted value.
     */
    public void cancelLeftTime() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    public void setEventListener(OnOpenListener onChangedListener) {
        // Clears every registered listener first, so only the listener passed here receives
        // updates.
        listener.removeAllEventListener();
        listener.addEventListener(onChangedListener);
    }

    public void removeEventListener(OnOpenListener onChangedListener) {
        listener.removeEventListener(onChangedListener);
    }
}
