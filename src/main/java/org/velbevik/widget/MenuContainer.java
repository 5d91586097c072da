/*
 * Vertical stack of MenuView items built from a list of MenuValue, with taps reported by item
 * index. setMenuValues only stores the list, and resetView must then be called to rebuild the
 * child views from it. onMeasure sizes the stack to the widest item and the summed heights, and
 * onLayout places items top to bottom at x 0. While clicks are enabled, onClick dispatches
 * onMenuSelected with the tapped item's index to the registered listeners.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.event.EventListenerManager;
import org.velbevik.framework.entity.MenuValue;

class MenuContainer extends ViewGroup implements View.OnClickListener {
	private int fontSize = 0;
	private boolean clickable = true;
	/**
	 * Shares the caller's list, since setMenuValues assigns it without copying; changes to it show
	 * up at the next resetView.
	 */
	private ArrayList<MenuValue> menuValues = new ArrayList<MenuValue>();
	private ArrayList<MenuView> menuViews = new ArrayList<MenuView>();
	private EventListenerManager<PopMenuView.PopMenuEventListener> eventListenerManager = new EventListenerManager<PopMenuView.PopMenuEventListener>();

	public MenuContainer(Context context) {
		super(context);
	}

	public void setEventListener(PopMenuView.PopMenuEventListener eventListener) {
		// Listeners are only added here, never cleared.
		eventListenerManager.addEventListener(eventListener);
	}

	public void setMenuClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * Only a changed size is pushed to existing items; resetView also applies the current size to
	 * new ones.
	 */
	public void setFontSize(int fontSize) {
		if (this.fontSize != fontSize) {
			this.fontSize = fontSize;
			Iterator<MenuView> iter = menuViews.iterator();
			while (iter.hasNext()) {
				MenuView menuView = iter.next();
				menuView.setFontSize(this.fontSize);
			}
			invalidate();
		}
	}

	public void setMenuValues(ArrayList<MenuValue> menuValues) {
		this.menuValues = menuValues;
	}

	public void resetView() {
		// Drops the old items first, so calling it twice does not duplicate them.
		menuViews.clear();
		removeAllViews();
		Iterator<MenuValue> iter = menuValues.iterator();
		while (iter.hasNext()) {
			MenuValue menuValue = iter.next();
			MenuView menuView = new MenuView(getContext());
			menuView.setMenuValue(menuValue);
			menuView.setFontSize(fontSize);
			menuView.setOnClickListener(this);
			menuViews.add(menuView);
			addView(menuView);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		int margin = getMargin();

		Iterator<MenuView> iter = menuViews.iterator();
		while (iter.hasNext()) {
			if (height > 0) {
				height += margin;
			}
			MenuView menuView = iter.next();
			// The mode is UNSPECIFIED, so each item takes its natural size; width is the widest
			// item, height the sum. An empty list measures 0x0.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (menuView.getMeasuredWidth() > width) {
				width = menuView.getMeasuredWidth();
			}
			height += menuView.getMeasuredHeight();
		}

		setMeasuredDimension(width, height);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = 0;
		int margin = getMargin();

		Iterator<MenuView> iter = menuViews.iterator();
		while (iter.hasNext()) {
			MenuView menuView = iter.next();
			// Items keep their own measured width, left-aligned, and stack with no gap since
			// getMargin returns 0: heights 40 and 50 give tops 0 and 40 and a total of 90.
			menuView.layout(0, offset, menuView.getMeasuredWidth(),
					offset + menuView.getMeasuredHeight());
			offset += menuView.getMeasuredHeight() + margin;
		}
	}

	private int getMargin() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		if (clickable) {
			int count = menuViews.size();
			for (int i = 0; i < count; i++) {
				// Matched by identity; the index equals the item's position in menuValues as of
				// the last resetView, which adds items in list order.
				if (menuViews.get(i) == v) {
					eventListenerManager.dispatchEvent("onMenuSelected", i);
					return;
				}
			}
		}
	}
}
