/*
 * Draws a single horizontal divider above a RecyclerView's content. getItemOffsets reserves space
 * the height of the drawable above the first item, or above the whole first row in a grid.
 * onDrawOver then paints the drawable into that gap, above the first attached child, on top of the
 * items. The drawable's intrinsic height sets both the reserved space and the drawn thickness.
 */
package org.velbevik.feature.rongyao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Source of both the offset height and the drawn line. The Context constructor can leave it
     * null if the resource lookup fails.
     */
    private Drawable mDivider;

    public MyDividerItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    public MyDividerItemDecoration(Drawable drawable) {
        this.mDivider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a grid also passes this check. Its
        // position 0 gets the same top offset set again by the grid branch below.
        if (layoutManager instanceof LinearLayoutManager && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
        }
        // Only the first row of a grid is offset. With 3 spans, positions 0, 1 and 2 each get a
        // top inset; position 3 gets none.
        if (layoutManager instanceof GridLayoutManager && parent.getChildAdapterPosition(view) >= 0 && parent.getChildAdapterPosition(view) < getSpanCount(parent)) {
            outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = 0;
        int right = parent.getWidth();

        // Index 0 is the first attached child, which after scrolling is the topmost visible item
        // rather than adapter position 0. The line follows whatever child is currently at the top.
        View child = parent.getChildAt(0);
        if(child == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Worked example: child top 120, top margin 0, divider height 2 gives bounds from 118 to
        // 120. The line sits directly above the child's margin.
        int top = child.getTop() - params.topMargin - mDivider.getIntrinsicHeight();
        int bottom = top + mDivider.getIntrinsicHeight();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    /**
     * Returns -1 for any other layout manager. For a LinearLayoutManager that is not a grid, it
     * treats the item count as the span count.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = ((LinearLayoutManager) layoutManager).getItemCount();
        }
        return spanCount;
    }
}
