package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view over the UI comparison image: it takes touches only while setmDispatchEvent(true)
 * is set, otherwise they pass to the page below.
 */
public class ScrollViewDispatchEvent extends ScrollView {

	private boolean mDispatchEvent;

	public ScrollViewDispatchEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmDispatchEvent(boolean dispatchEvent) {
		mDispatchEvent = dispatchEvent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mDispatchEvent && super.dispatchTouchEvent(ev);
	}
}
