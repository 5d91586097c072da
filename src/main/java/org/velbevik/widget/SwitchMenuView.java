/*
 * A horizontal row of switch-menu tabs, one for each MenuValue, with exactly one shown as
 * selected. setMenu rebuilds the tabs and tags each one with its index. onClick reads that tag,
 * stores it as the selected index, recolors all tabs and tells the listener. Before every measure
 * pass, the full width is split among the tabs so they fill the row exactly.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.framework.entity.MenuValue;
import org.velbevik.framework.view.ViewLayout;

/**
 * 切换菜单<br/>
 */
public class SwitchMenuView extends LinearLayout implements View.OnClickListener {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(640, 88, 640, 88, 0, 0,
					ViewLayout.FILL | ViewLayout.SAM);

	private ArrayList<MenuValue> menu;
	private ArrayList<SwitchMenuItemView2> itemViews;

	/**
	 * Index of the selected tab. It is not checked against the tab count; a value out of range
	 * leaves every tab unselected.
	 */
	private int selected = 0;

	private OnSwitchMenuListener listener;

	public SwitchMenuView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(
				R.color.color_default_background));
	}

	/**
	 * Replaces all item views and selects the first item, both on screen and in the selected
	 * field.
	 */
	public void setMenu(ArrayList<MenuValue> menu) {
		this.menu = menu;
		rebuildItemViews();
	}

	public void setOnSwitchMenuListener(OnSwitchMenuListener listener) {
		this.listener = listener;
	}

	private void rebuildItemViews() {
		// Click listeners are removed from the old tabs before they are dropped, so a detached tab
		// can no longer call onClick.
		if (itemViews != null) {
			for (SwitchMenuItemView2 iiv : itemViews) {
				iiv.setOnClickListener(null);
			}
		}
		removeAllViews();
		itemViews = new ArrayList<SwitchMenuItemView2>();
		selected = 0;
		int index = 0;
		// menu must not be null. An empty list builds no tabs and leaves the row empty.
		for (MenuValue mv : menu) {
            SwitchMenuItemView2 itemView = new SwitchMenuItemView2(getContext());
			itemView.setMenuValue(mv);
			// The index stored as the tag is what onClick reads back as the selected position.
			itemView.setTag(index);
			itemView.setOnClickListener(this);
			itemView.setSelected(index == 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemViews.add(itemView);
			addView(itemView, lp);
			index++;
		}

	}

	private void resetLayout(int width) {
		// Nothing to size until setMenu has built the tabs.
		if (itemViews == null) {
			return;
		}
		int total = itemViews.size();
		float iw = width / (float) total;

		// rounded right edges keep the item widths summing to the full width
		int l = 0, r;
		for (int i = 0; i < total; i++) {
			// Example: a width of 1000 with 3 tabs gives right edges at 333, 667 and 1000, so the
			// widths are 333, 334 and 333.
			r = Math.round((i + 1) * iw);
			LinearLayout.LayoutParams lp = (LayoutParams) itemViews.get(i)
					.getLayoutParams();
			lp.width = r - l;
			l = r;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		resetLayout(width);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		// Each tab's tag was set to an Integer index in rebuildItemViews.
		Integer position = (Integer) v.getTag();
		selected = position;
		resetItemView();
		// The listener is called even when the tab clicked was already selected.
		if (listener != null) {
			listener.onSwitchMenu(selected);
		}
	}

	/**
	 * Changes the selection without notifying the listener. It needs setMenu to have run, because
	 * resetItemView walks itemViews.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		resetItemView();
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Each tab's setSelected only recolors a tab whose state changes.
	 */
	private void resetItemView() {
		int index = 0;
		for (SwitchMenuItemView2 itemView : itemViews) {
			itemView.setSelected(index == selected);
			index++;
		}
	}

	public interface OnSwitchMenuListener {

		/**
		 * 切换到指定菜单项时回调
		 * 
		 * @param position
		 */
		void onSwitchMenu(int position);
	}

}
