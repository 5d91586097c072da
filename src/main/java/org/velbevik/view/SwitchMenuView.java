/*
 * Shows a row of tabs built from a list of MenuValue, one SwitchMenuItemView2 per entry, each
 * tagged with its index. Clicking a tab stores that index, highlights only that tab and reports
 * the index to the listener; setSelected does the same without notifying the listener. setMenu
 * must run before setSelected or any click, because both walk the tab list it creates. Each
 * measure divides the available width evenly across the tabs.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.R;
import org.velbevik.framework.entity.MenuValue;
import org.velbevik.framework.view.ViewLayout;

public class SwitchMenuView extends LinearLayout implements View.OnClickListener {
    private ArrayList<SwitchMenuItemView2> itemViews;
    private ArrayList<MenuValue> menu;
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 88, 640, 88, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
    /**
     * Index of the highlighted tab; it is reset to 0 on every rebuild.
     */
    private int selected = 0;
    private OnSwitchMenuListener listener;

    public SwitchMenuView(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);

        this.setBackgroundColor(context.getResources().getColor(R.color.color_default_background));
    }

    public void setMenu(ArrayList<MenuValue> menu) {
        this.menu = menu;
        this.rebuildItemViews();
    }

    public void setOnSwitchMenuListener(OnSwitchMenuListener listener) {
        this.listener = listener;
    }

    private void rebuildItemViews() {
        // Old tabs are detached from this click listener before they are removed.
        if (this.itemViews != null) {
            Iterator<SwitchMenuItemView2> itemIter = this.itemViews.iterator();
            while (itemIter.hasNext()) {
                itemIter.next().setOnClickListener(null);
            }
        }

        this.removeAllViews();
        this.itemViews = new ArrayList<>();
        this.selected = 0;

        int l = 0;
        // menu must be non-null here; an empty list produces no tabs.
        Iterator<MenuValue> iter = this.menu.iterator();
        while (iter.hasNext()) {
            MenuValue menuValue = iter.next();
            SwitchMenuItemView2 itemView = new SwitchMenuItemView2(this.getContext());
            itemView.setMenuValue(menuValue);
            // The tag holds the index that onClick reads back as an Integer.
            itemView.setTag(l);
            itemView.setOnClickListener(this);
            // The first tab is highlighted on rebuild, and the stored selected index is reset to
            // match it.
            itemView.setSelected(l == 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            this.itemViews.add(itemView);
            this.addView(itemView, lp);
            l++;
        }
    }

    private void resetLayout(int width) {
        if (this.itemViews == null) {
            return;
        }
        int left = 0;
        int total = this.itemViews.size();
        // Right edges are rounded from cumulative positions instead of rounding each width, so the
        // widths always add up to the full width. For example, 100 px over 3 tabs gives edges 33,
        // 67 and 100, and widths 33, 34 and 33.
        float itemWidth = width / (float) total;
        for (int i = 0; i < total; i++) {
            int right = Math.round((i + 1) * itemWidth);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.itemViews.get(i).getLayoutParams();
            lp.width = right - left;
            left = right;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Widths are set on the layout params before LinearLayout measures its children, so they
        // take effect in the same pass.
        this.resetLayout(widthSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Every tab gets its tag in rebuildItemViews, so the clicked view always carries its
        // index.
        Integer i = (Integer) v.getTag();
        this.selected = i.intValue();
        this.resetItemView();
        if (this.listener != null) {
            this.listener.onSwitchMenu(this.selected);
        }

    }

    /**
     * There is no range check, so an index outside the tabs leaves every tab unhighlighted.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        this.resetItemView();
    }

    public int getSelected() {
        return this.selected;
    }

    private void resetItemView() {
        Iterator<SwitchMenuItemView2> itemIter = this.itemViews.iterator();
        int l = 0;
        while (itemIter.hasNext()) {
            SwitchMenuItemView2 itemView = itemIter.next();
            itemView.setSelected(l == this.selected);
            l++;
        }
    }

    public static interface OnSwitchMenuListener {
        public void onSwitchMenu(int position);
    }
}
