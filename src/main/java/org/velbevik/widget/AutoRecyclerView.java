/*
 * A RecyclerView that tells optional listeners when scrolling reaches the top, the bottom or a set
 * distance from the end, and finds visible positions for linear, grid and staggered-grid layouts.
 * Each constructor calls init, which attaches one scroll listener. That listener checks the edges
 * when scrolling stops and keeps its own four-step scroll state, which it reports with the first
 * and last visible positions. All the finders read the current layout manager, so a
 * LinearLayoutManager, GridLayoutManager or StaggeredGridLayoutManager must be set before
 * scrolling or calling them.
 */
package org.velbevik.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class AutoRecyclerView extends RecyclerView {

    /**
     * These are this class's own states, reported through OnScrollStateChangedListener; they are
     * separate from the RecyclerView.SCROLL_STATE_* values passed to onScrollStateChanged.
     */
    public static final int SCROLL_STATE_STOP = 0; // 停止滚动
    public static final int SCROLL_STATE_START = 1; // 开始滚动
    public static final int SCROLL_STATE_SCROLLING = 2; // 正在滚动
    public static final int SCROLL_STATE_SETTLING = 3; // 自动滑行

    private OnScrollToTopListener mScrollToTopListener;
    private OnScrollToBottomListener mScrollToBottomListener;
    private OnScrollToLastPosListener mScrollToLastPosListener;
    private OnScrollStateChangedListener mScrollStateChangedListener;

    /**
     * These hold the first and last partly visible positions sent with the latest state report.
     */
    private int mScorllFirstPos;
    private int mScorllLastPos;
    /**
     * This starts at 0, which is SCROLL_STATE_STOP, so the first drag is reported as a start.
     */
    private int mScrollState;

    /**
     * This buffer is sized to the span count the first time a staggered layout is queried, and all
     * four finders reuse it.
     */
    private int[] mVisiblePositions;

    /**
     * The default is 0.
     */
    private int mHistoryPos; //多少条历史信息时自动加载

    public AutoRecyclerView(Context context) {
        super(context);
        init();
    }

    public AutoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With no visible item the finder returns -1, which counts as bottom. With 10 items and last
     * visible position 9 this is true; with no adapter it is false.
     */
    public boolean isBottom() {
        if (getAdapter() != null) {
            int curPos = findLastVisibleItemPosition();
            return curPos == -1 || curPos == getAdapter().getItemCount() - 1;
        }
        return false;
    }

    public void scrollToBottom() {
        // This skips an empty adapter, where the last index would be -1.
        if (getAdapter() != null && getAdapter().getItemCount() - 1 >= 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    public void scrollTo(int position) {
        // Out-of-range positions are ignored; with 5 items only 0 to 4 scroll.
        if (getAdapter() != null && getAdapter().getItemCount() - 1 >= position && position >= 0) {
            scrollToPosition(position);
        }
    }

    private void init() {
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Top and bottom are only reported at rest, so a fling that passes the edge fires
                // once when it stops.
                if (newState == SCROLL_STATE_IDLE) {
                    if (findFirstCompletelyVisibleItemPosition() == 0 && mScrollToTopListener != null) {
                        mScrollToTopListener.onScrollToTop();
                    }
                    if (findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1
                            && mScrollToBottomListener != null) {
                        mScrollToBottomListener.onScrollToBottom();
                    }
                }
                // This runs on every state change, not only at rest. With 50 items and mHistoryPos
                // 10 it fires once the first fully visible position is 41 or less. With the
                // default 0 the bound is 51, so it fires on every change.
                if (findFirstCompletelyVisibleItemPosition() <= (getAdapter().getItemCount() - mHistoryPos + 1) && mScrollToLastPosListener != null) {
                    mScrollToLastPosListener.onScrollToLastPos();
                }
                // A drag followed by a fling reports START on DRAGGING, SETTLING on SETTLING, and
                // STOP on IDLE.
                if (mScrollStateChangedListener != null) {
                    if (newState == SCROLL_STATE_IDLE) {
                        // This guard keeps repeated idle events from sending STOP twice.
                        if (mScrollState != SCROLL_STATE_STOP) {
                            mScorllFirstPos = findFirstVisibleItemPosition();
                            mScorllLastPos = findLastVisibleItemPosition();
                            mScrollState = SCROLL_STATE_STOP;
                            mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                        }
                    } else {
                        // START is sent only when leaving STOP, so a second drag during a fling
                        // sends nothing new here.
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll movement is only reported after START has been sent. Each onScrolled call
                // then sends SCROLLING with fresh positions.
                if (mScrollStateChangedListener != null && mScrollState != SCROLL_STATE_STOP) {
                    mScorllFirstPos = findFirstVisibleItemPosition();
                    mScorllLastPos = findLastVisibleItemPosition();
                    mScrollState = SCROLL_STATE_SCROLLING;
                    mScrollStateChangedListener.onScrollStateChanged(mScrollState, mScorllFirstPos, mScorllLastPos);
                }
            }
        });
    }

    /**
     * 是否正在滑行
     * @return boolean
     */
    public boolean isSettling() {
        // getScrollState returns RecyclerView's own state, so this compares it with 2, which in
        // RecyclerView's numbering is SCROLL_STATE_SETTLING.
        return getScrollState() == SCROLL_STATE_SCROLLING;
    }

    /**
     * For staggered grids this takes the smallest first position across spans; spans at [4, 2, 3]
     * give 2. Other managers are cast to LinearLayoutManager, which GridLayoutManager extends.
     */
    public int findFirstVisibleItemPosition() {
        int position;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findFirstVisibleItemPositions(mVisiblePositions);
            position = Integer.MAX_VALUE;
            for (int pos : mVisiblePositions) {
                position = Math.min(position, pos);
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        return position;
    }

    /**
     * For staggered grids this takes the largest last position across spans; spans at [7, 9, 8]
     * give 9. Starting from -1 means an empty result stays -1.
     */
    public int findLastVisibleItemPosition() {
        int position;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findLastVisibleItemPositions(mVisiblePositions);
            position = -1;
            for (int pos : mVisiblePositions) {
                position = Math.max(position, pos);
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        return position;
    }

    /**
     * This works like findFirstVisibleItemPosition but counts only items lying wholly inside the
     * view.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        int position;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPositions(mVisiblePositions);
            position = Integer.MAX_VALUE;
            for (int pos : mVisiblePositions) {
                position = Math.min(position, pos);
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        return position;
    }

    /**
     * This works like findLastVisibleItemPosition but counts only wholly visible items; the bottom
     * check depends on it.
     */
    public int findLastCompletelyVisibleItemPosition() {
        int position;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPositions(mVisiblePositions);
            position = -1;
            for (int pos : mVisiblePositions) {
                position = Math.max(position, pos);
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {
            position = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }
        return position;
    }

    /**
     * This estimates the vertical offset by assuming every item has the first visible item's
     * height. First position 3, height 100 and top -40 give 340.
     */
    public int getScrollYDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            if (firstVisibleChildView != null) {
                int itemHeight = firstVisibleChildView.getHeight();
                return position * itemHeight - firstVisibleChildView.getTop();
            }
        }
        // This returns 0 for a staggered grid, which is not a LinearLayoutManager, and when the
        // first visible view cannot be found.
        return 0;
    }

    /**
     * This sets how close to the end, in items, the first fully visible item must come before
     * OnScrollToLastPosListener fires.
     */
    public void setHistoryPos(int historyPos) {
        this.mHistoryPos = historyPos;
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {
        this.mScrollToTopListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.mScrollToBottomListener = listener;
    }

    public void setOnScrollToLastPosListener(OnScrollToLastPosListener listener) {
        this.mScrollToLastPosListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.mScrollStateChangedListener = listener;
    }

    /**
     * This is called when scrolling stops with item 0 fully visible.
     */
    public interface OnScrollToTopListener {
        void onScrollToTop();
    }

    /**
     * This is called when scrolling stops with the last item fully visible.
     */
    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    /**
     * This is called on any scroll state change within the setHistoryPos range.
     */
    public interface OnScrollToLastPosListener {
        void onScrollToLastPos();
    }

    public interface OnScrollStateChangedListener {
        /**
         * scrollState is one of this class's SCROLL_STATE_* values. firstPos and lastPos come from
         * the partly-visible finders.
         */
        void onScrollStateChanged(int scrollState, int firstPos, int lastPos);
    }

}
