/*
 * Cycles this TextView through a list of lines. setShowText cancels any pending step, shows the
 * first line at once and, for two or more lines, posts the next runnable. That runnable moves the
 * index on modulo the list size, shows that line and reposts itself every INTERVAL ms.
 */
package org.velbevik.myview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the given lines (an activity's winners) one after another, changing every few seconds.
 */
public class SlidingTextView extends TextView {

	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler();
	private ArrayList<String> texts;
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (texts != null && !texts.isEmpty()) {
				// With three lines the index runs 1, 2, 0, 1 and so on, so the display wraps back
				// to the first line.
				index = (index + 1) % texts.size();
				setText(texts.get(index));
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public SlidingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowText(ArrayList<String> texts) {
		// Cancelling first keeps an old repost chain from running alongside the new one when the
		// list is replaced.
		handler.removeCallbacks(next);
		this.texts = texts;
		index = 0;
		setText(texts == null || texts.isEmpty() ? "" : texts.get(0));
		if (texts != null && texts.size() > 1) {
			handler.postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the repost chain so the handler stops updating a detached view.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
