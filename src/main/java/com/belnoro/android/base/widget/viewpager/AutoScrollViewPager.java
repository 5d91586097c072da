package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page by itself every interval while auto scroll is started.
 * setAdapter2 shows an adapter through a PageAdapterDecorator, so the pages go round without end
 * (the adapter takes the position modulo its size); getAdapter gives the adapter as set, so an
 * indicator counts its real pages. A touch holds the auto scroll until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll;
    private boolean isStopByTouch;
    private PagerAdapter mRealAdapter;
    private DurationScroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            sendScrollMessage(interval + (mScroller == null ? 0 : mScroller.getDuration()));
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /** Shows the adapter's pages round without end. */
    public void setAdapter2(PagerAdapter adapter) {
        mRealAdapter = adapter;
        if (adapter == null) {
            setAdapter(null);
            return;
        }
        PageAdapterDecorator decorator = new PageAdapterDecorator(adapter);
        if (adapter.getCount() <= 1) {
            // one page (or none) does not go round
            decorator.setCount(adapter.getCount());
        }
        setAdapter(decorator);
    }

    @Override
    public PagerAdapter getAdapter() {
        return mRealAdapter != null ? mRealAdapter : super.getAdapter();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode;

    /** The older pages: whether a touch holds the auto scroll (it does unless told otherwise). */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** The older pages' way to say what a swipe past the last page does. */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /** Whether a touch holds the pager now (the older pages' slide stat reads it). */
    public boolean isTouch() {
        return isStopByTouch;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Whether the last page is followed by the first one. */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** Makes the turn of a page take factor times as long as a ViewPager's own. */
    public void setAutoScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(factor);
        }
    }

    private void sendScrollMessage(long delayTimeInMills) {
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, delayTimeInMills);
    }

    private void scrollOnce() {
        PagerAdapter adapter = super.getAdapter();
        int totalCount;
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        if (nextItem >= totalCount) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll && stopScrollWhenTouch) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    /** Puts a DurationScroller in place of the ViewPager's own scroller (a private field). */
    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            mScroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    /** A Scroller whose scrolls take factor times their asked duration. */
    private static class DurationScroller extends Scroller {
        private double scrollFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
