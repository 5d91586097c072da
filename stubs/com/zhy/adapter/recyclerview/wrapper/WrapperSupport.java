// Stand-in for the zhy base-adapter library (com.zhy.adapter), written from the app's callers.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** What the wrappers share: full-width extra rows in grids, and passing inner changes outward. */
final class WrapperSupport {

    interface ExtraRows {
        /** True when the row at this wrapper position is one the wrapper adds (header, footer...). */
        boolean isExtraRow(int position);

        /** Wrapper position to the inner adapter's position. */
        int toInnerPosition(int position);
    }

    private WrapperSupport() {
    }

    /** In a GridLayoutManager, extra rows span the whole row; inner rows keep their span sizes. */
    static void spanExtraRows(RecyclerView recyclerView, final ExtraRows rows) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rows.isExtraRow(position)) {
                    return grid.getSpanCount();
                }
                return inner != null ? inner.getSpanSize(rows.toInnerPosition(position)) : 1;
            }
        });
        grid.setSpanCount(grid.getSpanCount());
    }

    /** In a StaggeredGridLayoutManager, an extra row's holder spans all columns. */
    static void fullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /** Passes the inner adapter's change notices on to the wrapper, shifted by a leading offset. */
    static final class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> outer;
        private final ExtraRows rows;
        private final boolean wholeSetOnly;

        /** rows.toInnerPosition(0) gives minus the count of rows ahead of the inner ones. */
        ForwardingObserver(RecyclerView.Adapter<?> outer, ExtraRows rows, boolean wholeSetOnly) {
            this.outer = outer;
            this.rows = rows;
            this.wholeSetOnly = wholeSetOnly;
        }

        private int offset() {
            return -rows.toInnerPosition(0);
        }

        @Override
        public void onChanged() {
            outer.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wholeSetOnly) outer.notifyDataSetChanged();
            else outer.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wholeSetOnly) outer.notifyDataSetChanged();
            else outer.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wholeSetOnly) outer.notifyDataSetChanged();
            else outer.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wholeSetOnly) outer.notifyDataSetChanged();
            else outer.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wholeSetOnly || itemCount != 1) outer.notifyDataSetChanged();
            else outer.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    }
}
