/*
 * Wraps the caller's adapter in FooterAdapter, which lays out the caller's items, then empty cells
 * up to a full row, then one full row per footer. getCount reads the column count and keeps it in
 * columns, and getView relies on it to map a position to a padding cell, a footer holder or a
 * filler cell. setNumColumns, onLayout and addFooterView re-notify the wrapper so the grid asks
 * for counts again when the layout may have changed. Footer views live in mFooterViews and are
 * moved into a new FullWidthLayout each time the first cell of their row is built.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show full-width views below its cells (footers), as a ListView does. Each
 * footer takes one whole row: its first cell holds the footer stretched over the grid's width,
 * the other cells of that row stay empty at the footer's height.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mFooterViews = new ArrayList<>();
    private FooterAdapter mFooterAdapter;
    /**
     * The last count given to setNumColumns. It is used while the grid itself reports no count
     * yet.
     */
    private int mNumColumns = AUTO_FIT;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // With no adapter set, the footer is only stored, and it shows once an adapter is set.
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    private int columnCount() {
        // Before the first measure with AUTO_FIT, this can be zero or less. The fallback to
        // mNumColumns and then to 1 keeps the modulo and division in FooterAdapter from using
        // zero.
        int count = getNumColumns();
        if (count <= 0) {
            count = mNumColumns;
        }
        return count > 0 ? count : 1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With AUTO_FIT the column count is known only after measuring; the footer rows follow it.
        if (mFooterAdapter != null && mFooterAdapter.columns != columnCount()) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mFooterAdapter != null) {
            // Unregisters the previous wrapper from its adapter, so later changes there no longer
            // notify this grid.
            mFooterAdapter.release();
        }
        // A new wrapper is built for each adapter. The footer list stays with the grid, so footers
        // carry over to the new adapter.
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    /** The adapter given by the caller, without the footer cells. */
    public ListAdapter getOriginalAdapter() {
        // Returns null when no adapter is set.
        return mFooterAdapter == null ? null : mFooterAdapter.wrapped;
    }

    /** Holds a footer and measures it over the grid's whole width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The holder ignores the cell width the grid offers and takes the grid's inner width,
            // so the footer spans all columns of its row.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        final ListAdapter wrapped;
        /**
         * The column count from the last getCount call. getView and itemCellCount need it to match
         * the count the grid laid out with.
         */
        int columns = 1;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Forwards the wrapped adapter's changes so the grid sees the new item count.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(observer);
        }

        void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        /** The wrapped items padded with empty cells up to a whole row. */
        private int itemCellCount() {
            int count = wrapped.getCount();
            int rest = count % columns;
            // Example: 7 items in 3 columns leave a remainder of 1, so the items take 9 cells.
            return rest == 0 ? count : count + columns - rest;
        }

        @Override
        public int getCount() {
            columns = columnCount();
            // Example: 7 items, 3 columns and 2 footers give 9 + 2 × 3 = 15 positions.
            return itemCellCount() + mFooterViews.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer positions return null here, with id -1 and disabled, so they
            // cannot be clicked or selected. This is also why areAllItemsEnabled answers false.
            return position < wrapped.getCount() ? wrapped.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < wrapped.getCount() && wrapped.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // Footer holders and empty cells are not recycled.
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < wrapped.getCount()) {
                return wrapped.getView(position, convertView, parent);
            }
            int cells = itemCellCount();
            if (position < cells) {
                // Empty cells that complete the last row of items.
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                empty.setMinimumHeight(0);
                return empty;
            }
            // Example: with 9 item cells and 3 columns, position 12 gives offset 3, so footer 1
            // starts its row with the holder. Position 13 gives 4 % 3 = 1, which is a filler cell
            // in that row.
            int footerIndex = (position - cells) / columns;
            View footer = mFooterViews.get(footerIndex);
            if ((position - cells) % columns == 0) {
                // A view can have only one parent, so the footer is taken out of its old holder
                // before each rebuilt holder adopts it.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                FullWidthLayout holder = new FullWidthLayout(parent.getContext());
                holder.addView(footer);
                return holder;
            }
            // The rest of the footer's row: empty, as tall as the footer.
            View empty = new View(parent.getContext());
            empty.setVisibility(INVISIBLE);
            // Uses the footer's laid-out height once it has one. Before that, it uses the height
            // from its layout params, and negative values such as MATCH_PARENT or WRAP_CONTENT
            // become 0.
            empty.setMinimumHeight(footer.getHeight() > 0 ? footer.getHeight()
                    : (footer.getLayoutParams() != null ? Math.max(footer.getLayoutParams().height, 0) : 0));
            return empty;
        }
    }
}
