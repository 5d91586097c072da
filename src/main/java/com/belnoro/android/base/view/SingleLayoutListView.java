/*
 * Adds a pull-to-refresh text header and a load-more text footer to a ListView, each run by its
 * own state field. onTouchEvent moves the header through the pull, release and refreshing states
 * by changing its height and top padding, and calls the refresh listener on release; the owner
 * hides it again with onRefreshComplete. mEndState decides the footer's text and whether a tap, or
 * an idle scroll to the last row with auto load-more, starts a load; startLoadMore refuses while
 * the header is refreshing. Scroll state changes also reach an optional OnMyScrollListener.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (a header pulled down past its height and released calls
 * {@link OnRefreshListener#onRefresh()}) and load-more (a footer that calls
 * {@link OnLoadMoreListener#onLoadMore()} when tapped, or on reaching it with auto load-more).
 * The owner ends each with {@link #onRefreshComplete()} / {@link #onLoadMoreComplete()}, or marks
 * the footer with {@link #setEndState(int)}: {@link #ENDINT_LOAD_FAILED} (tap to retry) or
 * {@link #ENDINT_NO_MORE} (nothing more to load).
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The older pages' scroll callbacks: while the list moves, and when it stops. */
    public interface OnMyScrollListener {
        void onScrolling(AbsListView view, int scrollState);

        void onScrollStop(AbsListView view, int scrollState);
    }

    private OnMyScrollListener mMyScrollListener;

    public void setOnMyScrolListener(OnMyScrollListener listener) {
        mMyScrollListener = listener;
    }

    /** Footer: more can be loaded. */
    public static final int ENDINT_LOAD_MORE = 1;
    /** Footer: a page is being loaded. */
    public static final int ENDINT_LOADING = 2;
    /** Footer: the last load failed; a tap tries again. */
    public static final int ENDINT_LOAD_FAILED = 4;
    /** Footer: all pages are loaded. */
    public static final int ENDINT_NO_MORE = 5;

    /**
     * Header states: DONE hides the header, PULL and RELEASE show a drag below or past
     * mHeadHeight, and REFRESHING holds the header open until onRefreshComplete.
     */
    private static final int HEAD_DONE = 0;
    private static final int HEAD_PULL_TO_REFRESH = 1;
    private static final int HEAD_RELEASE_TO_REFRESH = 2;
    private static final int HEAD_REFRESHING = 3;

    /** The header moves at a third of the finger's speed. */
    private static final int PULL_RATIO = 3;

    private final TextView mHeadView;
    private final TextView mFootView;
    /**
     * Full height of header and footer, 50dp in pixels (density 3 gives 150 px); also the pull
     * distance, after PULL_RATIO, that arms a refresh.
     */
    private final int mHeadHeight;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;
    private boolean mAutoLoadMore;
    private boolean mNoMoreNoTips;
    private boolean mMoveToFirstItemAfterRefresh;

    private int mHeadState = HEAD_DONE;
    private int mEndState = ENDINT_LOAD_MORE;
    /**
     * True while the current gesture started at, or has since reached, the list's top; the
     * vertical distance from mStartY then drives the header.
     */
    private boolean mTracking;
    private float mStartY;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = (int) (50 * density);

        mHeadView = newStateView(context);
        // A padding of -mHeadHeight gives the header a height of max(0, 0) = 0, so it starts
        // hidden.
        updateHeadView(-mHeadHeight);
        // The header and footer rows are added as not selectable, so they don't act as list items.
        addHeaderView(mHeadView, null, false);

        mFootView = newStateView(context);
        mFootView.setHeight(mHeadHeight);
        // Only LOAD_MORE and LOAD_FAILED start a load on tap; taps while LOADING or at NO_MORE do
        // nothing.
        mFootView.setOnClickListener(v -> {
            if (mEndState == ENDINT_LOAD_MORE || mEndState == ENDINT_LOAD_FAILED) {
                startLoadMore();
            }
        });
        addFooterView(mFootView, null, false);
        // The footer collapses here until refreshing is paired with a load-more listener.
        updateFootView();

        // The list listens to itself for auto load-more and for mMyScrollListener; a later
        // setOnScrollListener call on this list would replace that listener.
        super.setOnScrollListener(this);
    }

    private static TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // The footer's visibility depends on a listener being set, so it is redrawn.
        updateFootView();
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        updateFootView();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setFootViewTextColor(int color) {
        mFootView.setTextColor(color);
    }

    public void setRefreshHeadViewTextColor(int color) {
        mHeadView.setTextColor(color);
    }

    /** Ends a refresh: the header slides away (and the first row shows, where the page asked so). */
    public void onRefreshComplete() {
        // The state is reset before updateHeadView, so the hidden header is also left with empty
        // text.
        mHeadState = HEAD_DONE;
        updateHeadView(-mHeadHeight);
        if (mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /** The older pages' option: after each refresh the list goes back to its first row. */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * The older pages' refresh from code, as a pull released: the listener is asked for new data,
     * with the refreshing header shown when showHead is true.
     */
    public void pull2RefreshManually(boolean showHead) {
        // Without a listener, or while a refresh is already running, nothing happens, so onRefresh
        // is not called twice.
        if (mRefreshListener == null || mHeadState == HEAD_REFRESHING) {
            return;
        }
        // With showHead false the state still becomes REFRESHING, so pulling and load-more stay
        // blocked until onRefreshComplete while the header stays hidden.
        mHeadState = HEAD_REFRESHING;
        if (showHead) {
            updateHeadView(0);
        }
        mRefreshListener.onRefresh();
    }

    /** Ends a page load: the footer offers more again. */
    public void onLoadMoreComplete() {
        setEndState(ENDINT_LOAD_MORE);
    }

    public void setEndState(int state) {
        mEndState = state;
        updateFootView();
    }

    /** With true the end of the list shows no "没有更多了" tip (the older pages' form). */
    public void setIsEndLoadNoMoreNoTips(boolean noTips) {
        mNoMoreNoTips = noTips;
        updateFootView();
    }

    /**
     * The footer exists only when loading more is allowed and a listener is set.
     */
    private boolean hasLoadMore() {
        return mCanLoadMore && mLoadMoreListener != null;
    }

    private void startLoadMore() {
        if (!hasLoadMore() || mEndState == ENDINT_LOADING || mHeadState == HEAD_REFRESHING) {
            return;
        }
        // LOADING is set before the listener runs, so a tap or idle scroll during the call can't
        // start a second load; a listener that calls onLoadMoreComplete at once leaves the footer
        // in LOAD_MORE.
        setEndState(ENDINT_LOADING);
        mLoadMoreListener.onLoadMore();
    }

    private void updateFootView() {
        if (!hasLoadMore()) {
            // The footer row stays in the adapter, so it is hidden and flattened to zero height
            // rather than removed.
            mFootView.setVisibility(GONE);
            mFootView.setHeight(0);
            return;
        }
        mFootView.setVisibility(VISIBLE);
        mFootView.setHeight(mHeadHeight);
        switch (mEndState) {
            case ENDINT_LOADING:
                mFootView.setText("正在加载...");
                break;
            case ENDINT_LOAD_FAILED:
                mFootView.setText("加载失败，点击重试");
                break;
            case ENDINT_NO_MORE:
                mFootView.setText(mNoMoreNoTips ? "" : "没有更多了");
                break;
            default:
                // Covers LOAD_MORE and any other value; with auto load-more the footer reads as
                // loading, since reaching it starts a load.
                mFootView.setText(mAutoLoadMore ? "正在加载..." : "点击加载更多");
                break;
        }
    }

    /**
     * paddingTop runs from -mHeadHeight (hidden) through 0 (fully shown) and beyond; the height is
     * mHeadHeight + paddingTop, clamped at 0. With mHeadHeight 150 and a 60 px pull, the padding
     * is -90 and the height 60.
     */
    private void updateHeadView(int paddingTop) {
        mHeadView.setHeight(Math.max(0, mHeadHeight + paddingTop));
        mHeadView.setPadding(0, paddingTop, 0, 0);
        switch (mHeadState) {
            case HEAD_PULL_TO_REFRESH:
                mHeadView.setText("下拉刷新");
                break;
            case HEAD_RELEASE_TO_REFRESH:
                mHeadView.setText("松开刷新");
                break;
            case HEAD_REFRESHING:
                mHeadView.setText("正在刷新...");
                break;
            default:
                mHeadView.setText("");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only when refreshing is enabled, has a listener and isn't already
        // running; otherwise every event goes straight to the list.
        if (mCanRefresh && mRefreshListener != null && mHeadState != HEAD_REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A gesture that starts away from the top can still begin tracking in MOVE
                    // once the list reaches its top; mStartY is reset there, so the pull is
                    // measured from that point.
                    mTracking = isAtTop();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (!mTracking && isAtTop()) {
                        mTracking = true;
                        mStartY = ev.getY();
                    }
                    if (mTracking) {
                        // A finger 360 px below mStartY gives 360 / 3 = 120; with mHeadHeight 150
                        // that is PULL with padding -30, and from 450 px on it becomes RELEASE.
                        int pulled = (int) ((ev.getY() - mStartY) / PULL_RATIO);
                        if (pulled > 0) {
                            mHeadState = pulled >= mHeadHeight ? HEAD_RELEASE_TO_REFRESH : HEAD_PULL_TO_REFRESH;
                            updateHeadView(pulled - mHeadHeight);
                            // setSelection(0) keeps the first row pinned, and returning true
                            // withholds the move from the list, so the list doesn't scroll while
                            // the header grows.
                            setSelection(0);
                            return true;
                        } else if (mHeadState != HEAD_DONE) {
                            mHeadState = HEAD_DONE;
                            updateHeadView(-mHeadHeight);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so a cancelled gesture in the RELEASE state also
                // starts a refresh.
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    if (mHeadState == HEAD_RELEASE_TO_REFRESH) {
                        mHeadState = HEAD_REFRESHING;
                        updateHeadView(0);
                        mRefreshListener.onRefresh();
                    } else if (mHeadState == HEAD_PULL_TO_REFRESH) {
                        mHeadState = HEAD_DONE;
                        updateHeadView(-mHeadHeight);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True when row 0 is the first shown and its top is not above the list's top padding; a list
     * with no children counts as at the top.
     */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mMyScrollListener != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                mMyScrollListener.onScrollStop(view, scrollState);
            } else {
                mMyScrollListener.onScrolling(view, scrollState);
            }
        }
        if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE && mEndState == ENDINT_LOAD_MORE
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Only scroll state changes are used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // The older pages' header forms.
    public void addMyHeadView(View view) {
        addHeaderView(view);
    }

    public void removeMyHeadView(View view) {
        removeHeaderView(view);
    }
}
