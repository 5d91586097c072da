/*
 * Adds a TextView as a non-selectable list header and keeps it collapsed with a negative top
 * padding. Touch handling measures a gesture only from the list's top and turns the finger's
 * travel into header height. updateHeadView is the single place that sizes the header and picks
 * its text from mHeadState, so the state has to be set before each call. Pull handling runs only
 * after setCanRefresh(true) and with a refresh listener set. The class is also its own
 * AbsListView.OnScrollListener and passes those events on to the two caller listeners.
 */
package org.velbevik.widget;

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
 * The discovery page's list (fragment_home_find_new): a ListView whose header is pulled down to
 * refresh. A pull released past the header's height calls {@link OnRefreshListener#onRefresh()}
 * (ended by {@link #onRefreshComplete()}), one released short of it calls
 * {@link onRefreshCancle#onRefreshCancle()}. Scrolling is reported to {@link OnMyScrollListener}
 * and its state to {@link OnScrollListener}. {@link #mHeadState} is {@link #DONE} (3) while no
 * pull is on. Written from its caller.
 */
public class SingleLayoutListAnimView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface onRefreshCancle {
        void onRefreshCancle();
    }

    public interface OnMyScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnScrollListener {
        void onScrolling(AbsListView view, int scrollState);

        void onScrollStop(AbsListView view, int scrollState);
    }

    /**
     * Public so callers can compare them with mHeadState.
     */
    public static final int RELEASE_TO_REFRESH = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;

    /** The header moves at a third of the finger's speed. */
    private static final int PULL_RATIO = 3;

    /**
     * Set before each updateHeadView call, because the header text follows it.
     */
    public int mHeadState = DONE;

    private final TextView mHeadView;
    /**
     * 50dp in pixels (150 at density 3) is both the pull that arms a refresh and the header's
     * height while refreshing.
     */
    private final int mHeadViewHeight;

    private OnRefreshListener mRefreshListener;
    private onRefreshCancle mRefreshCancle;
    private OnMyScrollListener mMyScrollListener;
    private OnScrollListener mScrollListener;
    /**
     * False by default, so no pull is handled until setCanRefresh(true) is called.
     */
    private boolean mCanRefresh;
    /**
     * True while the current gesture is being measured as a pull, with mStartY as its origin.
     */
    private boolean mTracking;
    private float mStartY;

    public SingleLayoutListAnimView(Context context) {
        this(context, null);
    }

    public SingleLayoutListAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadViewHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeadView = new TextView(context);
        mHeadView.setGravity(Gravity.CENTER);
        mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // mHeadState is DONE here, so the header starts at height 0 with empty text.
        updateHeadView(-mHeadViewHeight);
        // Added as not selectable, so the header takes no clicks or selection as a list item.
        addHeaderView(mHeadView, null, false);
        // Registers itself with super directly; callers hear scroll events through
        // setScrollListener and setOnMyScrolListener instead.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshCancleListener(onRefreshCancle listener) {
        mRefreshCancle = listener;
    }

    public void setOnMyScrolListener(OnMyScrollListener listener) {
        mMyScrollListener = listener;
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public int getmHeadViewHeight() {
        return mHeadViewHeight;
    }

    /** Ends a refresh: the header slides away. */
    public void onRefreshComplete() {
        mHeadState = DONE;
        // The collapsed size: height 0, and the text is cleared because the state is DONE.
        updateHeadView(-mHeadViewHeight);
    }

    private void updateHeadView(int paddingTop) {
        // The visible height is mHeadViewHeight + paddingTop, clamped at 0. With a 150px header,
        // -150 gives 0, -50 gives 100 and 0 gives the full 150.
        mHeadView.setHeight(Math.max(0, mHeadViewHeight + paddingTop));
        mHeadView.setPadding(0, paddingTop, 0, 0);
        // DONE, and any other value, clears the text so the collapsed header shows nothing.
        switch (mHeadState) {
            case PULL_TO_REFRESH:
                mHeadView.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mHeadView.setText("松开刷新");
                break;
            case REFRESHING:
                mHeadView.setText("正在刷新...");
                break;
            default:
                mHeadView.setText("");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Skipped events still fall through to ListView's own handling.
        if (mCanRefresh && mRefreshListener != null && mHeadState != REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press made while at the top starts tracking from that point.
                    mTracking = isAtTop();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // A gesture that began lower in the list starts tracking at the first move
                    // seen at the top, so the pull is counted from there.
                    if (!mTracking && isAtTop()) {
                        mTracking = true;
                        mStartY = ev.getY();
                    }
                    if (mTracking) {
                        // A third of the travel: with a 150px header, a 450px drag gives 150
                        // (RELEASE_TO_REFRESH) and a 300px drag gives 100 (PULL_TO_REFRESH).
                        int pulled = (int) ((ev.getY() - mStartY) / PULL_RATIO);
                        if (pulled > 0) {
                            mHeadState = pulled >= mHeadViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            updateHeadView(pulled - mHeadViewHeight);
                            // Keeps the header row in view while it grows.
                            setSelection(0);
                            // Consuming the move stops ListView from scrolling during the pull.
                            return true;
                        } else if (mHeadState != DONE) {
                            mHeadState = DONE;
                            updateHeadView(-mHeadViewHeight);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The next gesture has to start tracking anew.
                    mTracking = false;
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        mHeadState = REFRESHING;
                        // Padding 0 holds the header fully open until onRefreshComplete.
                        updateHeadView(0);
                        mRefreshListener.onRefresh();
                    } else if (mHeadState == PULL_TO_REFRESH) {
                        mHeadState = DONE;
                        updateHeadView(-mHeadViewHeight);
                        // The cancel listener is optional, and only a started but short pull
                        // reaches it.
                        if (mRefreshCancle != null) {
                            mRefreshCancle.onRefreshCancle();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // The list counts as at the top when its first child's top is at or below the list
        // padding, or when there are no children yet.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            // Idle goes to onScrollStop; touch scrolling and flinging go to onScrolling.
            if (scrollState == SCROLL_STATE_IDLE) {
                mScrollListener.onScrollStop(view, scrollState);
            } else {
                mScrollListener.onScrolling(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes each onScroll on unchanged.
        if (mMyScrollListener != null) {
            mMyScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
