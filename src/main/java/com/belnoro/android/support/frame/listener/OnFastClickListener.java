/*
 * Filters repeated clicks: onClick forwards to onFastClickListener only when the view differs from
 * the last accepted one or more than mMinDuration milliseconds have passed since it. Every click,
 * accepted or not, is passed to ClickTracker.
 */
package com.belnoro.android.support.frame.listener;

import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Calendar;

/**
 * 限制用户的快速点击
 */
public abstract class OnFastClickListener implements View.OnClickListener {

    /**
     * 点赞 收藏 最小点击间隔
     */
    public static final int LIKE_COLLECT_DURATION = 3000;

    private View mLastClickView;
    private int mMinDuration = 1000;
    private long mLastClickTime = 0;

    public OnFastClickListener() {
    }

    public OnFastClickListener(int millisecond) {
        this.mMinDuration = millisecond;
    }

    public void setMinDuration(int millisecond){
        this.mMinDuration = millisecond;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    public abstract void onFastClickListener(View v);

    @Override
    public void onClick(View v) {
        long current = Calendar.getInstance().getTimeInMillis();

        long duration = current - mLastClickTime;
        // With the default 1000 ms, clicks on one view at 0, 600 and 1200 ms: 0 passes, 600 is
        // dropped, 1200 passes because 1200 > 1000; dropped clicks do not reset the time.
        if (duration > mMinDuration || mLastClickView == null || mLastClickView != v) {
            mLastClickView = v;
            mLastClickTime = current;
            onFastClickListener(v);
        }
        ClickTracker.trackViewOnClick(v);
    }
}
