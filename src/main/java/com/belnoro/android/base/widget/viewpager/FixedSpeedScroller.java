package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.belnoro.android.base.utils.TimeUtils;

/**
 * Scroller whose duration can be fixed through setmDuration; a duration of 0 keeps the duration
 * the caller asked for.
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 0;
    private long mLastTime;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Use the fixed duration only when it is set and the last scroll started at least 300 ms ago
        long now = TimeUtils.now();
        // A scroll started within 300 ms of the previous one uses the caller's duration instead of
        // the fixed one.
        if (mDuration != 0 && now - mLastTime >= 300) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
        // The time is updated on every call, so a steady stream of calls closer than 300 ms apart
        // never uses the fixed duration.
        mLastTime = now;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use the fixed duration only when it is set and the last scroll started at least 300 ms ago
        long now = TimeUtils.now();
        if (mDuration != 0 && now - mLastTime >= 300) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        } else {
            super.startScroll(startX, startY, dx, dy);
        }
        mLastTime = now;
    }

    public void setmDuration(int time) {
        mDuration = time;
    }

    public int getmDuration() {
        return mDuration;
    }

}
