/*
 * Runs a sleep timer for playback. A positive second count ticks once per second on a Handler,
 * reports each remaining count to an optional listener, and pauses MediaManager at zero. A
 * non-positive count with a type-1 bean instead flags the current player to stop after its item
 * completes. The lazily created singleton registers itself once as a media listener, and it clears
 * type-1 mode when a status change reports state 2.
 */
package com.belnoro.android.feature.mine.setting.presenter;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.TimeOffBean;
import com.belnoro.android.media.player.IMediaListener;
import com.belnoro.android.media.player.MediaContext;
import com.belnoro.android.media.player.MediaManager;

import java.lang.ref.WeakReference;

public class CloseTimeLeftManager implements IMediaListener {

    private static CloseTimeLeftManager timeLeftManager;

    private int closeSecond;

    /**
     * Holds a copy of the caller's bean, so later type and count changes never touch the caller's
     * object. It stays null until the first start, and until then stop and status handling do
     * nothing.
     */
    private TimeOffBean timeOffBean;

    /**
     * Built with the no-argument Handler constructor, so ticks run on the looper of the thread
     * that first calls getInstance.
     */
    private final Handler handler = new CloseTimeLeftHandler(this);

    private WeakReference<StopPlayerTimerListener> stopPlayerTimerListener;

    public static CloseTimeLeftManager getInstance() {
        if (timeLeftManager == null) {
            timeLeftManager = new CloseTimeLeftManager();
        }
        return timeLeftManager;
    }

    public TimeOffBean getTimeOffBean() {
        return timeOffBean;
    }

    public void setStopPlayerTimerListener(StopPlayerTimerListener stopPlayerTimerListener) {
        // Held weakly, so the manager does not keep the listener alive; once the listener is
        // collected, updates are skipped.
        this.stopPlayerTimerListener = new WeakReference<>(stopPlayerTimerListener);
    }

    private CloseTimeLeftManager() {
        MediaManager.sharedInstance().addListener(this);
    }

    /**
     * Starts the countdown when seconds is positive; otherwise a bean of type 1
     * makes playback stop after the current item completes.
     *
     * @param seconds
     */
    public void startAutoStopPlayTimer(int seconds, TimeOffBean timeOffBean) {
        if(timeOffBean == null) return;
        // Cancels any pending tick and marks the old bean type 0 before it is replaced, so only
        // one countdown is ever scheduled.
        stopAutoStopPlayTimer();

        closeSecond = seconds;
        this.timeOffBean = new TimeOffBean(timeOffBean.getType(), timeOffBean.getTitle(), timeOffBean.getTime());
        if (seconds > 0) {
            if (MediaManager.sharedInstance().getCurrentPlayer()!=null&&MediaManager.sharedInstance().getCurrentPlayer().getStatus()!=null){
                MediaManager.sharedInstance().getCurrentPlayer().getStatus().isStopAfterComplete = false;
            }

            // The first tick runs at once. Example: seconds 3 reports 3, 2, 1 and 0 at one-second
            // steps and pauses playback with the 0 report.
            handler.sendEmptyMessage(48);
        } else {
            if (MediaManager.sharedInstance().getCurrentPlayer()!=null&&MediaManager.sharedInstance().getCurrentPlayer().getStatus()!=null){
                // No ticks are started here; a type-1 bean sets stop-after-complete, and any other
                // type clears it.
                MediaManager.sharedInstance().getCurrentPlayer().getStatus().isStopAfterComplete = timeOffBean.getType() == 1;
            }
        }
    }

    private void stopAutoStopPlayTimer() {
        if(timeOffBean == null) return;
        timeOffBean.setType(0);
        handler.removeCallbacksAndMessages(null);
    }

    private void countDownTime() {
        // At zero the pending messages are cleared and playback paused, but the listener still
        // receives the final 0 count below, and nothing is rescheduled.
        if (closeSecond == 0) {
            stopAutoStopPlayTimer();
            MediaManager.sharedInstance().pause();
        }
        timeOffBean.setCountTime(closeSecond);
        if(stopPlayerTimerListener != null && stopPlayerTimerListener.get() != null){
            stopPlayerTimerListener.get().onStopPlayerTimer(timeOffBean);
        }
        if (closeSecond > 0) {
            closeSecond--;
            handler.sendEmptyMessageDelayed(48, 1000);
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if(timeOffBean == null) return;
        // Ends type-1 mode once state 2 is reported and tells the listener about the change.
        if (mediaContext.mediaStatus.state == 2 && timeOffBean.getType() == 1){
            timeOffBean.setType(0);
            if(stopPlayerTimerListener != null && stopPlayerTimerListener.get()!=null){
                stopPlayerTimerListener.get().onStopPlayerTimer(timeOffBean);
            }
        }
    }

    @Override
    public void didPlayListChanged(MediaContext mediaContext) {

    }

    public interface StopPlayerTimerListener {
        void onStopPlayerTimer(TimeOffBean timeOffBean);
    }

    static class CloseTimeLeftHandler extends Handler {

        private WeakReference<CloseTimeLeftManager> weakReference;

        public CloseTimeLeftHandler(CloseTimeLeftManager closeTimeLeftManager) {
            weakReference = new WeakReference<>(closeTimeLeftManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 48) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().countDownTime();
                }
            }
        }
    }
}
