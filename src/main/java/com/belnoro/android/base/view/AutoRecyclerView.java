/*
 * Turns RecyclerView scroll activity into the callbacks held in the listener fields, all driven by
 * one scroll listener registered in init. A separate state machine in mScrollState (STOP, START,
 * SCROLLING, SETTLING) advances only while an OnScrollStateChangedListener is set, and each
 * transition records the first and last visible positions in mScorllFirstPos and mScorllLastPos.
 * Top and bottom callbacks fire only when scrolling comes to rest at an end of the list. The
 * history callback is checked on every platform state change against the offset from
 * setHistoryPos. The remaining methods look up positions, jump to items and adjust the item
 * animator.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * RecyclerView that reports top, bottom, history-position and scroll-state events, and keeps a
 * running total of vertical scroll distance. It is a MaxHeightRecycleView (no cap unless one is
 * set), as 举报's layout serves the dialogs that read its list as either.
 */
public class AutoRecyclerView extends MaxHeightRecycleView {

    private OnScrollToBottomListener mScrollToBottomListener;
    private OnScrollToTopListener mScrollToTopListener;
    private OnScrollToLastPosListener mScrollToLastPosListener;
    private OnScrollListener2 mScrollListener2;
    private OnScrollStateChangedListener mScrollStateChangedListener;
    /**
     * These values belong to this class's own state machine and differ from the platform
     * constants; isSettling compares the platform's getScrollState() with SCROLL_STATE_SCROLLING,
     * whose value 2 equals RecyclerView.SCROLL_STATE_SETTLING.
     */
    public static final int SCROLL_STATE_STOP = 0;
    public static final int SCROLL_STATE_START = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    public static final int SCROLL_STATE_SETTLING = 3;
    private int mScrollState;
    private int mScorllFirstPos;
    private int mScorllLastPos;
    /**
     * Running sum of every vertical delta passed to onScrolled: scrolling down 300 px then up 120
     * px leaves 180. OnScrollListener2 receives this value, unlike getScrollYDistance, which
     * estimates the offset from the current layout.
     */
    private long scrollYDistance;
    private int mHistoryPos;
    private int[] mVisiblePositions;
    private OnOverScrollStateChangedListener mOverScrollStateChangedListener;
    private OnScrollingListener mScrollingListener;

    public interface OnScrollToBottomListener {

        void onScrollToBottom();

    }

    public interface OnScrollToTopListener {

        void onScrollToTop();

    }

    public interface OnScrollToLastPosListener {

        void onScrollToLastPos();

    }

    public interface OnScrollStateChangedListener {

        void onScrollStateChanged(int scrollState, int firstPos, int lastPos);

    }

    public interface OnScrollListener2 {

        void onScroll2(RecyclerView recyclerView, long scrollYDistance);

    }

    public interface OnOverScrollStateChangedListener {
        void onScrollStateChanged(int scrollState);
    }

    public interface OnScrollingListener {
        void onScrolling(int firstPos, int lastPos, int firstCompletePos, int lastCompletePos);
    }

    public AutoRecyclerView(Context context) {
        super(context);
        init();
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With no adapter the answer is false; with an adapter but no visible item, as when the list
     * is empty, the -1 position counts as being at the bottom.
     */
    public boolean isBottom() {
        if (getAdapter() == null) {
            return false;
        }
        int lastVisibleItemPosition = findLastVisibleItemPosition();
        return lastVisibleItemPosition == -1
                || lastVisibleItemPosition == getAdapter().getItemCount() - 1;
    }

    public void scrollToBottom() {
        if (getAdapter() == null) {
            return;
        }
        // An empty adapter gives -1 here, so nothing is scrolled.
        if (getAdapter().getItemCount() - 1 >= 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    public void scrollTo(int pos) {
        if (getAdapter() == null) {
            return;
        }
        // Only positions inside the adapter are accepted: with 5 items, 0 to 4.
        if (getAdapter().getItemCount() - 1 >= pos && pos >= 0) {
            scrollToPosition(pos);
        }
    }

    private void init() {
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Receives the raw platform state before any of the checks below.
                if (mOverScrollStateChangedListener != null) {
                    mOverScrollStateChangedListener.onScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Top and bottom are judged only once scrolling has stopped, and only by fully
                    // visible items.
                    if (findFirstCompletelyVisibleItemPosition() == 0 && mScrollToTopListener != null) {
                        mScrollToTopListener.onScrollToTop();
                    }
                    if (findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1 && mScrollToBottomListener != null) {
                        mScrollToBottomListener.onScrollToBottom();
                    }
                }
                // Runs on every platform state change, not just idle. With 50 items and
                // mHistoryPos 10 the limit is 41, so any first fully visible position up to 41
                // triggers it; with the default 0 the limit is the count plus one, which every
                // position, including -1, satisfies.
                if (findFirstCompletelyVisibleItemPosition() <= getAdapter().getItemCount() - mHistoryPos + 1 && mScrollToLastPosListener != null) {
                    mScrollToLastPosListener.onScrollToLastPos();
                }
                if (mScrollStateChangedListener != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This check makes repeated idle notifications report STOP only once.
                        if (mScrollState != SCROLL_STATE_STOP) {
                            mScorllFirstPos = findFirstVisibleItemPosition();
                            mScorllLastPos = findLastVisibleItemPosition();
                            mScrollState = SCROLL_STATE_STOP;
                            mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                        }
                    } else {
                        // Leaving STOP reports START with the positions at that moment. A fling
                        // that begins without a drag arrives directly as SETTLING, so the same
                        // call then reports START and SETTLING in turn.
                        if (mScrollState == SCROLL_STATE_STOP) {
                            mScorllFirstPos = findFirstVisibleItemPosition();
                            mScorllLastPos = findLastVisibleItemPosition();
                            mScrollState = SCROLL_STATE_START;
                            mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                        }
                        if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
                            mScorllFirstPos = findFirstVisibleItemPosition();
                            mScorllLastPos = findLastVisibleItemPosition();
                            mScrollState = SCROLL_STATE_SETTLING;
                            mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mScrollingListener != null) {
                    mScrollingListener.onScrolling(findFirstVisibleItemPosition(), findLastVisibleItemPosition(), findFirstCompletelyVisibleItemPosition(), findLastCompletelyVisibleItemPosition());
                }
                scrollYDistance += dy;
                if (mScrollListener2 != null) {
                    mScrollListener2.onScroll2(recyclerView, scrollYDistance);
                }
                if (mScrollStateChangedListener != null) {
                    // Deltas are reported as SCROLLING only after a START; while the state is
                    // STOP, deltas reach only the running sum and the other listeners.
                    if (mScrollState != SCROLL_STATE_STOP) {
                        mScorllFirstPos = findFirstVisibleItemPosition();
                        mScorllLastPos = findLastVisibleItemPosition();
                        mScrollState = SCROLL_STATE_SCROLLING;
                        mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                    }
                }
            }
        });
    }

    /**
     * Zeroing all four durations makes additions, changes, moves and removals appear at once; the
     * instanceof check covers an animator a caller may have swapped in.
     */
    public void closeDefaultAnimator(){
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        if(itemAnimator != null){
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            if( itemAnimator instanceof  SimpleItemAnimator){
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    public boolean isSettling() {
        return getScrollState() == SCROLL_STATE_SCROLLING;
    }

    /**
     * True only outside a layout pass and with no scroll in progress, since RecyclerView throws if
     * notifyDataSetChanged is called while it computes layout.
     */
    public boolean isCanNotifyDataSetChanged() {
        return !isComputingLayout() && (getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    public View getFirstItemView() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            // Returns the first child only when position 0 is showing, so a non-null result means
            // the top item is on screen; any other layout manager gives null.
            if (firstVisiblePos == 0) {
                return linearLayoutManager.findViewByPosition(firstVisiblePos);
            }
        }
        return null;
    }

    public int findFirstVisibleItemPosition() {
        return RecyclerViewHelper.findFirstVisibleItemPosition(this);
    }

    public int findLastVisibleItemPosition() {
        return RecyclerViewHelper.findLastVisibleItemPosition(this);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return RecyclerViewHelper.findFirstCompletelyVisibleItemPosition(this);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return RecyclerViewHelper.findLastCompletelyVisibleItemPosition(this);
    }

    /**
     * Estimates the offset from the first visible row, assuming every row is as tall as that one:
     * first visible 3, height 200 and top -50 give 3 * 200 + 50 = 650. Returns 0 without a
     * LinearLayoutManager or without that row's view.
     */
    public int getScrollYDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            View view = linearLayoutManager.findViewByPosition(firstVisiblePos);
            if (view != null) {
                int itemHeight = view.getHeight();
                return (firstVisiblePos) * itemHeight - view.getTop();
            }
        }
        return 0;
    }

    /**
     * Count back from the end of the list that the history check in init compares the first fully
     * visible position against.
     */
    public void setHistoryPos(int historyPos) {
        mHistoryPos = historyPos;
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {
        mScrollToTopListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    public void setOnScrollToLastPosListener(OnScrollToLastPosListener listener) {
        mScrollToLastPosListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mScrollStateChangedListener = listener;
    }

    public void setOnScrollListener2(OnScrollListener2 listener) {
        mScrollListener2 = listener;
    }

    public void setOverScrollStateChangedListener(OnOverScrollStateChangedListener overScrollStateChangedListener) {
        mOverScrollStateChangedListener = overScrollStateChangedListener;
    }

    public void setOnScrollingListener(OnScrollingListener listener) {
        mScrollingListener = listener;
    }

}
