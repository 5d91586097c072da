/*
 * Holds one vertical LinearLayout of a head TextView, the page's rows and a trailing blank view.
 * Moves made at the top of the content grow the head through four states. A release past the
 * threshold calls the refresh listener, and a shorter one collapses the head. The head's height
 * and top padding are set directly at each step, and the head stays open during REFRESHING until
 * the caller invokes onRefreshComplete.
 */
package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull-to-refresh scroll view of the older pages: pages add their rows with addChild; pulling down
 * at the top past the head's height and letting go calls OnRefreshListener.onRefresh, and
 * onRefreshComplete hides the head again. A blank view closes the rows.
 */
public class ElasticScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface ScrollViewListener {
		void onScrollChanged(ElasticScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/**
	 * Starts at DONE; while it is REFRESHING, pull handling is skipped.
	 */
	public int state = DONE;
	/**
	 * 50dp in pixels is both the pull that arms a refresh and the open head's height.
	 */
	public int headContentHeight;

	private LinearLayout innerLayout;
	private TextView headView;
	private View bankView;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;
	private ScrollViewListener scrollViewListener;

	public ElasticScrollView(Context context) {
		this(context, null);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headContentHeight = (int) (50 * getResources().getDisplayMetrics().density);
		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setText("下拉刷新");
		// The head starts collapsed, with zero height and its text padded up out of view.
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.setHeight(0);
		innerLayout.addView(headView);
		bankView = new View(context);
		// The blank view is kept last, because addChild inserts in front of it.
		innerLayout.addView(bankView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headContentHeight));
		addView(innerLayout);
	}

	public void addChild(View child) {
		// childCount - 1 is the blank view's index, so rows sit above it in the order they were
		// added.
		innerLayout.addView(child, innerLayout.getChildCount() - 1);
	}

	public void removeChild(View child) {
		innerLayout.removeView(child);
	}

	public void setbankViewVisiblity(int visibility) {
		bankView.setVisibility(visibility);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void onRefreshComplete() {
		state = DONE;
		headView.setText("下拉刷新");
		// Restores the collapsed look that the constructor sets.
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.setHeight(0);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When pull handling is skipped, the event still reaches ScrollView.
		if (state != REFRESHING && refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A pull begins at the first move seen while the content is scrolled to the top.
				if (startY < 0 && getScrollY() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Half the finger's travel: a 240px drag gives pull 120, which with a 150px
					// head stays PULL_TO_REFRESH.
					int pull = (int) ((ev.getY() - startY) / 2);
					if (pull > 0) {
						state = pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
						// With height pull and padding pull - headContentHeight, only the bottom
						// pull pixels of the head show.
						headView.setPadding(0, pull - headContentHeight, 0, 0);
						headView.setHeight(pull);
						// Consumed so the content does not scroll while the head grows.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The next gesture has to find the top again before it can pull.
				startY = -1;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					headView.setText("正在刷新...");
					headView.setPadding(0, 0, 0, 0);
					// Full height with no padding while the caller refreshes.
					headView.setHeight(headContentHeight);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					// A short pull collapses the head without calling the listener.
					onRefreshComplete();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
