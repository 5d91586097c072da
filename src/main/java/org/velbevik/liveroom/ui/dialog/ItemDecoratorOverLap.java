/*
 * Gives every RecyclerView item except the one at layout position 0 a left offset of space pixels;
 * 8 leaves 8-pixel gaps, and a negative value pulls items over their neighbours.
 */
package org.velbevik.liveroom.ui.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoratorOverLap extends RecyclerView.ItemDecoration {
    private int space;

    public ItemDecoratorOverLap(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
