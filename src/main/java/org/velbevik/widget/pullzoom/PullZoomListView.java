/*
 * Turns a ListView into a pull-to-stretch list. The constructor adds a picture container as the
 * first header. While the list sits at its top, onTouchEvent grows that header by half of each
 * downward drag, and on release it checks whether the pull reached the refresh distance. mLastY
 * and mPulled carry one gesture's state from its move events to its up event. mHeaderHeight keeps
 * the resting height, read on the first pull and put back afterwards. onScrollChanged reports
 * reaching the last row, guarded by mLoadedAtCount; the path and progress views are touched only
 * when they have been set.
 */
package org.velbevik.widget.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eftimoff.androipathview.PathView;

/**
 * The older community page's topic list: its first header is a container over a picture; pulling
 * the list down at its top stretches the container, and letting go after a pull of at least
 * REFRESH_DISTANCE shows the progress and calls the refresh listener. The container then goes back
 * to its height. Scrolling to the last row calls onLoard once for each length of the list.
 */
public class PullZoomListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        /** The list was scrolled to its last row: load the next page. */
        void onLoard();
    }

    /**
     * Measured in mPulled units, which are half the finger's travel, so a refresh needs about 400
     * px of downward drag.
     */
    private static final int REFRESH_DISTANCE = 200;

    private final FrameLayout mHeaderContainer;
    private final ImageView mHeaderImageView;
    private OnRefreshListener mOnRefreshListener;
    private PathView mPathView;
    private ProgressBar mProgressView;
    /**
     * Stays -1 until the first pull reads the header's laid-out height; setHeaderHeight ignores
     * this negative value.
     */
    private int mHeaderHeight = -1;
    /**
     * -1 means there is no previous Y yet, so the next move event takes its own Y as the start.
     */
    private float mLastY = -1;
    /**
     * Accumulated stretch in pixels, never below 0; any value above 0 means the list is owning the
     * gesture.
     */
    private int mPulled;
    /**
     * The row count at which onLoard last fired; starting at -1 lets the first arrival at the end
     * fire.
     */
    private int mLoadedAtCount = -1;

    public PullZoomListView(Context context) {
        this(context, null);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(context);
        mHeaderImageView = new ImageView(context);
        // CENTER_CROP keeps the picture filling the container, so a taller container shows it
        // zoomed and cropped.
        mHeaderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderContainer.addView(mHeaderImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added in the constructor, so it comes before any header a caller adds and is the row at
        // position 0.
        addHeaderView(mHeaderContainer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public ImageView getHeaderImageView() {
        return mHeaderImageView;
    }

    public FrameLayout getmHeaderContainer() {
        return mHeaderContainer;
    }

    public void setPathView(PathView pathView) {
        mPathView = pathView;
    }

    public void setProgressView(ProgressBar progressView) {
        mProgressView = progressView;
    }

    /** How far the list is scrolled from its top, in pixels (the first row's hidden part included). */
    public int getScrollYY() {
        // With no children nothing is scrolled, so the result is 0.
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        int position = getFirstVisiblePosition();
        // Each row above counts as tall as the first visible one. Example: position 3, header 400,
        // row 100, top -30 gives 30 + 400 + 2*100 = 630.
        return -first.getTop() + (position > 0 ? mHeaderContainer.getHeight() + (position - 1) * first.getHeight() : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the list shifting while the header resizes does not
                // distort dy.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen before it (or after a reset) starts here with dy 0
                // instead of jumping.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pull-ups still count while mPulled > 0, so pushing back shrinks the stretch
                // before the list scrolls.
                if (getFirstVisiblePosition() == 0 && (dy > 0 || mPulled > 0) && isAtTop()) {
                    if (mHeaderHeight < 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    // Half-rate resistance. Example: a 60 px drag adds 30 to mPulled, and a drag
                    // up past the start clamps it at 0.
                    mPulled = Math.max(0, mPulled + (int) (dy / 2));
                    setHeaderHeight(mHeaderHeight + mPulled);
                    if (mPathView != null) {
                        // The path fills in proportion to the pull: mPulled 100 gives 0.5, and
                        // from 200 on it stays 1.
                        mPathView.setPercentage(Math.min(1f, mPulled / (float) REFRESH_DISTANCE));
                    }
                    // Consuming the event keeps the list from scrolling while stretched; at 0 the
                    // event falls through to super.
                    if (mPulled > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulled > 0) {
                    // The decision is taken before mPulled is zeroed.
                    boolean refresh = mPulled >= REFRESH_DISTANCE;
                    mPulled = 0;
                    // The header snaps back at once, with no animation.
                    setHeaderHeight(mHeaderHeight);
                    if (refresh) {
                        if (mProgressView != null) {
                            mProgressView.setVisibility(VISIBLE);
                        }
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                    // Consumed so that super does not also handle the release of a pull, for
                    // example as a tap.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = getCount();
        // Fires once per list length. Example: reaching the last of 21 rows fires and stores 21;
        // after a page loads, reaching row 41 fires again.
        if (count > 0 && getLastVisiblePosition() == count - 1 && count != mLoadedAtCount) {
            mLoadedAtCount = count;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoard();
            }
        }
    }

    private boolean isAtTop() {
        View first = getChildAt(0);
        // A missing first child counts as the top; otherwise the first row must be fully shown.
        return first == null || first.getTop() >= 0;
    }

    private void setHeaderHeight(int height) {
        // Skips a negative height such as the unset -1.
        if (height < 0) {
            return;
        }
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
        // Before the list has laid out the header there are no params, so AbsListView params are
        // made for it as a list row.
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        mHeaderContainer.setLayoutParams(params);
    }
}
