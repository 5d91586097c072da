/*
 * Vertical ScrollView that stacks one inflated row per adapter item in an inner LinearLayout and
 * steps through the rows on a timer. A Handler message moves curIndex by direction, smooth-scrolls
 * to that row's top and reposts itself after spentTime milliseconds. Attaching the view starts
 * this loop and detaching stops it. Smooth-scroll duration is stretched by using reflection to
 * swap ScrollView's private mScroller for an OverScroller subclass that multiplies each duration
 * by a factor. Touch input is consumed without scrolling, so only the timer moves the content.
 */
package org.velbevik.widget.autuscrollpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.belnoro.stat.agent.InflateAgent;

import java.lang.reflect.Field;

public class ExVerticalScrollView extends ScrollView implements View.OnAttachStateChangeListener{
    /**
     * Only direct child of the ScrollView; it holds one row per adapter item in adapter order, so
     * a child's index equals its data position.
     */
    private LinearLayout mLinearLayout;
    private int curIndex = 0;
    private ExTabAdapter mExTabAdapter;
    /**
     * Step added to curIndex on each tick; setDirection keeps it at 1 or -1.
     */
    private int direction = 1;
    private static final int SCROLL_WHAT = 99;
    /**
     * Delay in milliseconds between ticks.
     */
    private int spentTime = 3000;
    private MyHandler myHandler;
    private CustomDurationScroller scroller = null;
    private double mScrollFactor = 1;

    public ExVerticalScrollView(Context context) {
        super(context);
        init(context);
    }

    public ExVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // All three constructors call init, so the row container, the handler and the scroller
        // swap are in place before any adapter is set.
        addView(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        myHandler = new MyHandler();
        setViewPagerScroller();
    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener responseListener) {
        this.mOnScrollListener = responseListener;
    }

    private void setViewPagerScroller() {
        try {
            // If the field lookup fails, the exception is printed and scroller stays null, so
            // default durations remain and setScrollFactor only stores the value.
            Field scrollerField = ScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new CustomDurationScroller(getContext());
            // mScrollFactor is read here during init; setScrollFactor passes later values to the
            // scroller.
            scroller.setScrollDurationFactor(mScrollFactor);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCurrentItem(int index) {
        if (mExTabAdapter != null) {
            // Out-of-range targets wrap. With 3 items and direction 1, curIndex 2 gives index 3,
            // which resets to 0. With direction -1, curIndex 0 gives -1, which resets to 2.
            if (direction == 1 && index >= mExTabAdapter.getSize()) {
                index = 0;
            } else if (direction == -1 && (index == -1 || index >= mExTabAdapter.getSize())) {
                index = mExTabAdapter.getSize() - 1;
            }
            // getChildAt returns null for an index with no row, such as 0 or -1 when the adapter
            // is empty, so the step is skipped and curIndex is left unchanged.
            View v = mLinearLayout.getChildAt(index);
            if (v != null) {
                // ScrollView clamps the target to its scroll range, so rows near the end may not
                // reach the top of the view.
                smoothScrollTo((int) v.getX(), (int) v.getY());
                curIndex = index;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollTo(index);
                }
            }
        }
    }

    /**
     * Rebuilds every row from scratch but leaves curIndex as it was; if curIndex is now past the
     * item count, the next tick wraps it.
     */
    private void notifyDataSetChanged() {
        mLinearLayout.removeAllViews();
        for (int i = 0; mExTabAdapter != null && i < mExTabAdapter.getSize(); i++) {
            if (mExTabAdapter != null) {
                addTab(i);
            }
        }
        requestLayout();
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        startAutoScroll();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stopAutoScroll();
    }

    public void startAutoScroll() {
        // Removing before adding keeps this view registered only once as its own attach listener,
        // however often startAutoScroll runs.
        removeOnAttachStateChangeListener(this);
        addOnAttachStateChangeListener(this);
        // Queues an immediate tick, so the first step does not wait spentTime.
        myHandler.sendEmptyMessage(SCROLL_WHAT);
    }

    private void stopAutoScroll() {
        myHandler.removeMessages(SCROLL_WHAT);
        // Once the listener is cleared, onScrollTo stops firing after a detach until
        // setOnScrollListener is called again.
        mOnScrollListener = null;
    }

    /**
     * Built with Handler's default constructor, so messages run on the looper of the thread that
     * creates the view.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    setCurrentItem(curIndex + direction);
                    // Dropping pending ticks before reposting leaves at most one scheduled, so
                    // repeated startAutoScroll calls do not speed up the cycle.
                    myHandler.removeMessages(SCROLL_WHAT);
                    myHandler.sendEmptyMessageDelayed(SCROLL_WHAT, spentTime);
                    break;
            }
        }
    }

    private class CustomDurationScroller extends OverScroller {

        private double scrollFactor = 1;

        public CustomDurationScroller(Context context) {
            super(context);
        }

        /**
         * Set the factor by which the duration will change
         */
        public void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
            // Because setViewPagerScroller calls this from init, construction already registers
            // the attach listener and queues a first tick.
            startAutoScroll();
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 250 ms duration with factor 2 becomes 500 ms; the product is
            // truncated to int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }

    private void addTab(final int index) {
        // Inflates the adapter's layout with mLinearLayout as parent for layout params without
        // attaching it. The adapter then binds the item at index, and the row is appended so child
        // order matches data order.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), mExTabAdapter.mResId, mLinearLayout, false);
        View v = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mExTabAdapter.getView(v, mExTabAdapter.getData(index), index);
        mLinearLayout.addView(v);
    }

    public void setExTabAdapter(ExTabAdapter extabAdapter) {
        this.mExTabAdapter = extabAdapter;
        notifyDataSetChanged();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch event without passing it to ScrollView, so the user cannot drag the
        // content.
        return true;
    }

    public int getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(int spentTime) {
        this.spentTime = spentTime;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        // Any positive value maps to 1 and zero or negative to -1, the two cases setCurrentItem
        // wraps for.
        this.direction = direction > 0 ? 1 : -1;
    }

    public void setScrollFactor(double scrollFactor) {
        // Non-positive factors fall back to 1. Writing the field directly takes effect at the next
        // startScroll without restarting the loop.
        this.mScrollFactor = scrollFactor > 0 ? scrollFactor : 1;
        if (scroller != null) {
            scroller.scrollFactor = mScrollFactor;
        }
    }

    public interface OnScrollListener {
        void onScrollTo(int item);
    }
}
