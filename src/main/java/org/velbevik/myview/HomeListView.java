/*
 * Home screen list that adds a non-selectable placeholder footer, turns off load-more and gives
 * every touch event to the first locked child it finds.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.velbevik.R;
import org.velbevik.widget.ListView;

public class HomeListView extends ListView {
	public HomeListView(Context context) {
		super(context);
		// Footer is added with no data and as not selectable, so tapping it does nothing.
		listView.addFooterView(new MusicView.PlaceHolderView(context), null, false);
		setMoreEnable(false);
		this.setBackgroundColor(getResources().getColor(R.color.color_background_home));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int count = listView.getChildCount();

		// a locked child takes the touch event exclusively
		for (int i = 0; i < count; i++) {
			View child = listView.getChildAt(i);
			if (child instanceof ILockedDragView && ((ILockedDragView) child).isLocked()) {
				child.dispatchTouchEvent(ev);
				// Returning here means neither the list nor other rows see the event.
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

}
