package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that tells when a scroll has come to rest, and whether it rests at the
 * left edge, the right edge or between them. {@link #startScrollerTask()} starts watching: the
 * position is checked every 100 ms until it stops changing.
 */
public class ScrollViewCustom extends HorizontalScrollView {

	public interface OnScrollStopListner {
		void onScrollStoped();

		void onScrollToLeftEdge();

		void onScrollToRightEdge();

		void onScrollToMiddle();
	}

	private static final int CHECK_DELAY = 100;

	private OnScrollStopListner onScrollStopListner;
	private int lastScrollX;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int x = getScrollX();
			if (lastScrollX != x) {
				lastScrollX = x;
				postDelayed(this, CHECK_DELAY);
				return;
			}
			if (onScrollStopListner == null) {
				return;
			}
			onScrollStopListner.onScrollStoped();
			View child = getChildAt(0);
			if (x <= 0) {
				onScrollStopListner.onScrollToLeftEdge();
			} else if (child != null && x + getWidth() >= child.getWidth()) {
				onScrollStopListner.onScrollToRightEdge();
			} else {
				onScrollStopListner.onScrollToMiddle();
			}
		}
	};

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStopListner(OnScrollStopListner listener) {
		onScrollStopListner = listener;
	}

	public void startScrollerTask() {
		lastScrollX = getScrollX();
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, CHECK_DELAY);
	}
}
