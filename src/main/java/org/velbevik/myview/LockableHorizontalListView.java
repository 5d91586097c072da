package org.velbevik.myview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.velbevik.framework.view.HorizontalListView;

/**
 * Horizontal program list that reports itself locked while the finger drags it sideways, so the
 * list holding it hands it the whole gesture instead of scrolling.
 */
public class LockableHorizontalListView extends HorizontalListView implements ILockedDragView {

	private final int touchSlop;
	private float downX;
	private boolean locked;

	public LockableHorizontalListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					locked = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				locked = false;
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
