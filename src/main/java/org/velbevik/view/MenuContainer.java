/*
 * Stacks one MenuView per MenuValue vertically and reports taps as menu selections. setMenuValues
 * only stores the list; resetView rebuilds the child views from it, so the two must be called in
 * that order before values appear. The width is the widest row and the height is the sum of the
 * row heights. A tap dispatches "onMenuSelected" with the row index to every registered
 * PopMenuEventListener, unless clicks are switched off.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.event.EventListenerManager;
import org.velbevik.framework.entity.MenuValue;

/**
 * 菜单选项的容器
 */
class MenuContainer extends ViewGroup implements View.OnClickListener {

	private int fontSize = 0;
	private boolean clickable = true;
	
	/**
	 * Replaced by reference in setMenuValues; read only by resetView.
	 */
	private ArrayList<MenuValue> menuValues = new ArrayList<MenuValue>();
	/**
	 * Kept in the same order as menuValues, so an index here is an index into the values.
	 */
	private ArrayList<MenuView> menuViews = new ArrayList<MenuView>();

	/**
	 * setEventListener adds to this manager and never replaces, so each call registers one more
	 * listener.
	 */
	private EventListenerManager<PopMenuView.PopMenuEventListener> eventListenerManager = new EventListenerManager<PopMenuView.PopMenuEventListener>();

	public MenuContainer(Context context) {
		super(context);
	}
	
	public void setEventListener(PopMenuView.PopMenuEventListener eventListener) {
		this.eventListenerManager.addEventListener(eventListener);
	}

	public void setMenuClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	/**
	 * Unchanged sizes are skipped; rows built later by resetView take the current size.
	 */
	public void setFontSize(int fontSize) {
		if(this.fontSize == fontSize) return;
		this.fontSize = fontSize;

		Iterator<MenuView> iter= menuViews.iterator();
		while(iter.hasNext()) {
			MenuView menuView = iter.next();
			menuView.setFontSize(fontSize);
		}
		invalidate();
	}
	
	public void setMenuValues(ArrayList<MenuValue> menuValues) {
		this.menuValues = menuValues;
	}
	
	public void resetView() {
		menuViews.clear();
		removeAllViews();
		
		Iterator<MenuValue> iter = menuValues.iterator();
		while(iter.hasNext()) {
			MenuValue menuValue = iter.next();
			MenuView menuView = new MenuView(getContext());
			menuView.setMenuValue(menuValue);
			menuView.setFontSize(fontSize);
			menuView.setOnClickListener(this);
			menuViews.add(menuView);
			addView(menuView);
		}
	}
	
	/**
	 * Rows are measured unspecified, so each takes its natural size. The margin goes only between
	 * rows: three rows 40 high with margin m give 120 + 2m, and getMargin is 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		int margin = getMargin();
        Iterator<MenuView> iter = menuViews.iterator();
        while(iter.hasNext()) {
        	if(height > 0) height += margin;
        	MenuView menuView = iter.next();
        	menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        	if(menuView.getMeasuredWidth() > width) width = menuView.getMeasuredWidth();
        	height += menuView.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
	}

	/**
	 * Each row sits at left 0 with its own measured width, so narrower rows are not stretched to
	 * the container width.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = 0;
		int margin = getMargin();
        Iterator<MenuView> iter = menuViews.iterator();
        while(iter.hasNext()) {
        	MenuView menuView = iter.next();
        	menuView.layout(0, offset, menuView.getMeasuredWidth(), offset + menuView.getMeasuredHeight());
        	offset += menuView.getMeasuredHeight() + margin;
        }
	}
	
	private int getMargin() {
		return 0;
	}

	/**
	 * The row is found by identity, and its index is dispatched as the selected position.
	 */
	@Override
	public void onClick(View v) {
		if(!clickable) return;
		int t = menuViews.size();
		for(int l = 0; l < t; l ++) {
			if(menuViews.get(l) == v) {
				eventListenerManager.dispatchEvent("onMenuSelected", l);
				return;
			}
		}
	}
	
}
