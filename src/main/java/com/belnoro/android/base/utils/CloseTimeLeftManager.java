/*
 * Runs a sleep-timer countdown that pauses media playback when it reaches zero, or sets the media
 * agent's isStopAfterComplete flag when no seconds are given. A lazily created singleton registers
 * itself as a media listener. startAutoStopPlayTimer stores a copy of the TimeOffBean and posts
 * message 48. Each handled message calls countDownTime, which reports the remaining seconds to a
 * weakly held listener and reposts itself one second later. stopAutoStopPlayTimer clears queued
 * messages, and didStatusChanged resets a type-1 bean when the player's state becomes 2.
 */
package com.belnoro.android.base.utils;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.TimeOffBean;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.lang.ref.WeakReference;

public class CloseTimeLeftManager implements IMediaListener {

    /**
     * getInstance creates it lazily with no locking, and the constructor registers it with
     * MediaManager.
     */
    private static CloseTimeLeftManager timeLeftManager;

    private TimeOffBean timeOffBean; //关闭状态封装对象
    private int closeSecond; //设置秒数

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper. So
     * getInstance must first run on a thread that has one, and countdown ticks run on that thread.
     */
    private final Handler handler = new CloseTimeLeftHandler(this);

    static class CloseTimeLeftHandler extends Handler {
        /**
         * A queued message reaches the manager through this weak reference, and the get() check
         * drops the tick if the manager is gone.
         */
        private WeakReference<CloseTimeLeftManager> weakReference;

        public CloseTimeLeftHandler(CloseTimeLeftManager closeTimeLeftManager) {
            weakReference = new WeakReference<>(closeTimeLeftManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 48: // 倒计时消息
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().countDownTime();
                    }
                    break;
            }
        }
    }


    private void countDownTime() {
        // At zero, pending ticks are removed, the bean's type is set to 0 and the player pauses.
        // The bean still receives a final count of 0, and the listener is notified once more.
        if (closeSecond == 0) {
            stopAutoStopPlayTimer();
            MediaManager.sharedInstance().pause();        //停止播放
        }

        timeOffBean.setCountTime(closeSecond);

        if (stopPlayerTimerListener != null && stopPlayerTimerListener.get() != null) {
            stopPlayerTimerListener.get().onStopPlayerTimer(timeOffBean);        //播放界面显示停止播放时间
        }
        // The count drops after reporting, so a start of 3 reports 3, 2, 1 and 0 one second apart,
        // and the pause comes on the fourth tick.
        if (closeSecond > 0) {
            closeSecond--;
            handler.sendEmptyMessageDelayed(48, 1000);
        }
    }

    /**
     * 开始播放界面自动停止功能,非当前歌曲播放完停止
     */
    public void startAutoStopPlayTimer(int closeSecond, TimeOffBean timeOffBean) {


        if (timeOffBean == null) return;

        // Cancels any running countdown first. The stored bean is built anew from the caller's
        // type, title and time, so later setType and setCountTime calls don't touch the caller's
        // object.
        stopAutoStopPlayTimer();
        this.closeSecond = closeSecond;
        this.timeOffBean = new TimeOffBean(timeOffBean.getType(), timeOffBean.getTitle(), timeOffBean.getTime());
        // A positive count clears isStopAfterComplete and starts ticking at once. Zero or less
        // posts nothing and sets the flag only when the type is 1.
        if (closeSecond > 0) {
            if (MediaManager.sharedInstance().getMediaContext() != null
                    && MediaManager.sharedInstance().getMediaContext().mediaAgent != null) {
                MediaManager.sharedInstance().getMediaContext().mediaAgent.isStopAfterComplete = false;
            }

            handler.sendEmptyMessage(48);
        } else {
            if (MediaManager.sharedInstance().getMediaContext() != null
                    && MediaManager.sharedInstance().getMediaContext().mediaAgent != null) {
                MediaManager.sharedInstance().getMediaContext().mediaAgent.isStopAfterComplete = timeOffBean.getType() == 1;
            }
        }
    }

    /**
     * 取消自动停止播放计时功能
     */
    public void stopAutoStopPlayTimer() {
        // Before any start there is no bean, so this returns without touching the handler.
        if (timeOffBean == null) return;

        timeOffBean.setType(0);
        // A null token removes every pending message and callback on this handler, which ends the
        // countdown chain.
        handler.removeCallbacksAndMessages(null);
    }

    private WeakReference<StopPlayerTimerListener> stopPlayerTimerListener;

    public void setStopPlayerTimerListener(StopPlayerTimerListener stopPlayerTimerListener) {
        // Held weakly, so a listener with no other strong reference can be collected, and then it
        // silently stops receiving updates.
        this.stopPlayerTimerListener = new WeakReference<StopPlayerTimerListener>(stopPlayerTimerListener);
    }

    public interface StopPlayerTimerListener {
        void onStopPlayerTimer(TimeOffBean timeOffBean);
    }

    private CloseTimeLeftManager() {
        MediaManager.sharedInstance().addListener(this);
    }

    public static CloseTimeLeftManager getInstance() {
        if (timeLeftManager == null) {
            timeLeftManager = new CloseTimeLeftManager();
        }
        return timeLeftManager;
    }

    public TimeOffBean getTimeOffBean() {
        return timeOffBean;
    }

    @Override
    public void didStatusChanged(MediaContext context) {

        if (timeOffBean == null) return;

        // Only a type-1 bean is reset here, and the listener then receives it with type 0.
        if (context.mediaStatus.state == 2 && timeOffBean.getType() == 1) {
            timeOffBean.setType(0);
            if (stopPlayerTimerListener != null && stopPlayerTimerListener.get() != null) {
                stopPlayerTimerListener.get().onStopPlayerTimer(timeOffBean);
            }
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }

}
