/*
 * Runs two one-second countdowns on a Handler inside a lazily created singleton. setLeftTime
 * starts the close countdown. Each CLOSE_APP tick formats the remaining seconds as hour, minute
 * and second text and sends it to registered OnOpenListeners as an onOpen event. It then schedules
 * the next tick or, at zero, clears AppCloseManager's codes and pauses RadioManager.
 * setReLoadingTime starts a separate RESTART_APP tick that only decrements reLoadTime each second
 * until cancelReLoadingTime stops it. Both timers share the handler, so each setter first removes
 * its own pending message to keep a single chain running.
 */
package org.velbevik.event;

import android.os.Handler;
import android.os.Message;

import com.belnoro.radio.RadioManager;

import com.belnoro.android.feature.mine.setting.presenter.AppCloseManager;
import org.velbevik.entity.LeftTime;

/**
 * 1.关闭App的倒计时
 * 2.下一次加载时间的倒计时
 *
 */
public class CloseTimeLeftManager {
    /**
     * Message code for a close-countdown tick; RESTART_APP (16) marks reload ticks on the same
     * handler.
     */
    private static final int CLOSE_APP = 1;
    private static CloseTimeLeftManager timeLeftManager;
    private int leftTime;
    private StringBuffer hourBuffer;
    private StringBuffer minuteBuffer;
    private StringBuffer secondBuffer;
    private Handler handler;
    /**
     * True when no close countdown is active: false from setLeftTime until cancelLeftTime, which
     * also runs when the countdown reaches zero.
     */
    private boolean isClean = true;
    private EventListenerManager<OnOpenListener> listener;
    private static final int RESTART_APP = 16;
    /**
     * Seconds left in the reload countdown. It is public, is decremented once per RESTART_APP
     * tick, and can go below zero while ticks continue.
     */
    public int reLoadTime;

    /**
     * Static, so it holds no reference to the manager; it reaches the instance through
     * getInstance. Created with the no-argument Handler constructor, it runs on the looper of the
     * thread that first calls getInstance.
     */
    static class CloseTimeLeftHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSE_APP) {
                CloseTimeLeftManager.getInstance().onCloseApp();
            } else if (msg.what == RESTART_APP) {
                CloseTimeLeftManager.getInstance().onRestartApp();
            }
        }

    }


    private CloseTimeLeftManager() {
        hourBuffer = new StringBuffer();
        minuteBuffer = new StringBuffer();
        secondBuffer = new StringBuffer();
        handler = new CloseTimeLeftHandler();
        listener = new EventListenerManager<OnOpenListener>();
    }

    /**
     * Refreshes the three buffers from leftTime and sends onOpen with an OpenEvent built from
     * this, 19, 0 and the buffers. Listeners need a public onOpen whose parameter type is exactly
     * OpenEvent, because the lookup uses the argument's runtime class.
     */
    private void resetTime() {
        getData();
        if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this
                    , 19
                    , 0
                    , new LeftTime(hourBuffer, minuteBuffer, secondBuffer)));
        }
    }

    /**
     * The display comes before the decrement, so setLeftTime(3) yields four events showing 03, 02,
     * 01 and 00. The fourth tick, about three seconds in, takes the zero branch and closes, and
     * leftTime then ends at -1.
     */
    private void onCloseApp() {
        resetTime();
        if (leftTime > 0) {
            handler.sendEmptyMessageDelayed(CLOSE_APP, 1000);
        } else if (leftTime <= 0){
            AppCloseManager.getInstance().setCode(0);
            AppCloseManager.getInstance().setLastCode(0);
            cancelLeftTime();
            RadioManager.getInstance().pause(true);
        }
        leftTime --;
    }

    /**
     * Reschedules itself unconditionally; only cancelReLoadingTime or a new setReLoadingTime
     * removes the pending tick.
     */
    private void onRestartApp() {
        reLoadTime --;
        handler.sendEmptyMessageDelayed(RESTART_APP, 1000);
    }

    public boolean getIsClean() {
        return isClean;
    }

    /**
     * Clears and rewrites the same three buffer objects in place, padding each part to two digits.
     */
    public void getData() {
        hourBuffer.delete(0, hourBuffer.length());
        minuteBuffer.delete(0, minuteBuffer.length());
        secondBuffer.delete(0, secondBuffer.length());
        if (leftTime <= 0) {
            hourBuffer.append("00");
            minuteBuffer.append("00");
            secondBuffer.append("00");
        } else if (leftTime >= 99 * 3600 + 59 * 60 + 59) {
            hourBuffer.append("99");
            minuteBuffer.append("59");
            secondBuffer.append("59");
        } else {
            // Example: 125 gives 00:02:05; 3725 goes to the branch below and gives 01:02:05.
            if (leftTime < 3600) {
                hourBuffer.append("00");
                minuteBuffer.append((leftTime/60 < 10 ? "0" : "") + leftTime/60);
                secondBuffer.append((leftTime%60 < 10 ? "0" : "") + leftTime%60);
            } else {
                hourBuffer.append((leftTime/3600 < 10 ? "0" : "") + leftTime/3600);
                minuteBuffer.append((leftTime%3600/60 < 10 ? "0" : "") + leftTime%3600/60);
                secondBuffer.append((leftTime%3600%60 < 10 ? "0" : "") + leftTime%3600%60);
            }
        }
    }

    /** The older pages' spelling of getInstance. */
    public static CloseTimeLeftManager getinstance() {
        return getInstance();
    }

    public static CloseTimeLeftManager getInstance(){
        if (timeLeftManager == null) {
            timeLeftManager = new CloseTimeLeftManager();
        }
        return timeLeftManager;
    }

    /**
     * Removing any pending RESTART_APP first keeps a single tick chain; without it, two chains
     * would decrement reLoadTime twice per second. The first tick runs at once and already
     * decrements.
     */
    public void setReLoadingTime(int leftTime){
        if (handler.hasMessages(RESTART_APP)) {
            handler.removeMessages(RESTART_APP);
        }
        reLoadTime = leftTime;
        handler.sendEmptyMessage(RESTART_APP);
    }

    /**
     * Same single-chain rule as setReLoadingTime; the first tick runs immediately and reports the
     * full value before counting down.
     */
    public void setLeftTime(int leftTime) {
        isClean = false;
        if (handler.hasMessages(CLOSE_APP)) {
            handler.removeMessages(CLOSE_APP);
        }
        this.leftTime = leftTime;
        handler.sendEmptyMessage(CLOSE_APP);
    }

    /** The older pages also hand their activity; the countdown closes the app by itself. */
    public void setLeftTime(int leftTime, android.content.Context context) {
        setLeftTime(leftTime);
    }

    public int getLeftTime() {
        return leftTime;
    }

    /**
     * Stops further ticks and marks the manager clean but leaves leftTime at its last value, so
     * getLeftTime still returns it.
     */
    public void cancelLeftTime() {
        if (handler.hasMessages(CLOSE_APP)) {
            handler.removeMessages(CLOSE_APP);
        }
        isClean = true;
    }

    public void cancelReLoadingTime() {
        if (handler.hasMessages(RESTART_APP)) {
            handler.removeMessages(RESTART_APP);
        }
    }

    /**
     * EventListenerManager holds listeners weakly, so a listener with no other strong reference is
     * dropped.
     */
    public void setEventListener(OnOpenListener onChangedListener) {
        if (listener != null) {
            listener.addEventListener(onChangedListener);
        }
    }

    public void removeEventListener(OnOpenListener onChangedListener) {
        if (listener != null) {
            listener.removeEventListener(onChangedListener);
        }
    }

}
