/*
 * Adds spacing around the cells of a vertical GridLayoutManager list. Each cell gets a top gap and
 * only the final item gets a bottom gap. The left and right gaps switch between a wide and a
 * narrow dimension depending on whether the cell ends its row.
 */
package org.velbevik.radiostation.ui.adapter.live;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.velbevik.R;

public class BoCaiItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        setGridLayoutSpaceItemDecoration(outRect, view, parent, state);

    }

    private void setGridLayoutSpaceItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = gridLayoutManager.getItemCount();
        int currentPosition = parent.getChildAdapterPosition(view);
        // Horizontal grids get no offsets, so outRect keeps whatever values it arrived with.
        if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            outRect.top = (int) parent.getContext().getResources().getDimension(R.dimen.x_15_00);
            // Only the final adapter position gets a bottom gap, which gives the list a trailing
            // margin while rows stay separated by top gaps alone.
            if (currentPosition == totalCount - 1) {
                //最后一个item
                outRect.bottom = (int) parent.getContext().getResources().getDimension(R.dimen.x_15_00);
            }
            // The row end is found from the position alone. With a span count of 2, positions 1, 3
            // and 5 satisfy (p+1)%2==0 and get the wide right and narrow left gap, while positions
            // 0, 2 and 4 get the reverse.
            if ((currentPosition + 1) % gridLayoutManager.getSpanCount() == 0) {
                //每一行最后一个item
                outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.x_15_00);
                outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.x_3_67);

            } else {
                outRect.right = (int) parent.getContext().getResources().getDimension(R.dimen.x_3_67);
                outRect.left = (int) parent.getContext().getResources().getDimension(R.dimen.x_15_00);
            }
        }
    }
}
