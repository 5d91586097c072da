package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The picture grid of a topic item: as tall as all its rows (it sits inside item views and lists),
 * and a touch that lands between or after the pictures goes to OnTouchBlankPositionListener, whose
 * answer says whether the touch is used up.
 */
public class HomePicGridView extends GridView {

	public interface OnTouchBlankPositionListener {
		boolean onTouchBlankPosition();
	}

	private OnTouchBlankPositionListener onTouchBlankPositionListener;

	public HomePicGridView(Context context) {
		super(context);
	}

	public HomePicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		onTouchBlankPositionListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchBlankPositionListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
				&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
			return onTouchBlankPositionListener.onTouchBlankPosition();
		}
		return super.onTouchEvent(event);
	}
}
