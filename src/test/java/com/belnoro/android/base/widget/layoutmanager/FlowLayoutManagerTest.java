/*
 * Lays out five fixed-size items in a 100 px wide RecyclerView with FlowLayoutManager and checks
 * where each one lands. Items run left to right, and an item that would pass the right edge starts
 * a new row at x 0. Each row begins below the tallest item of the row above. Each item's width
 * comes from WIDTHS and its height is 10 plus its position, so every expected coordinate can be
 * worked out by hand.
 */
package com.belnoro.android.base.widget.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowLayoutManagerTest {

    /**
     * Heights run from 10 to 14 px by position. In a 100 px width the rows come out as items 0–1
     * (80 px), item 2 (40 + 90 would be 130), and items 3–4 (90 + 10 is exactly 100).
     */
    private static final int[] WIDTHS = {40, 40, 40, 90, 10};

    @Test
    public void anItemThatDoesNotFitStartsTheNextRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new FlowLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Fixed pixel sizes are set at bind time, so each measured view is exactly
                // WIDTHS[position] wide and 10 + position tall.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(WIDTHS[position], 10 + position));
            }

            @Override
            public int getItemCount() {
                return WIDTHS.length;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The three rows take 11 + 12 + 14 = 37 px of the 500 px height. So one layout pass places
        // all five items, and getChildAt(i) is adapter position i.
        recyclerView.layout(0, 0, 100, 500);

        // row 1: items 0 and 1 (80 px), item 2 would end at 120
        assertEquals(0, recyclerView.getChildAt(0).getLeft());
        assertEquals(40, recyclerView.getChildAt(1).getLeft());
        assertEquals(0, recyclerView.getChildAt(1).getTop());
        // row 2 starts below the tallest item of row 1 (11 px)
        assertEquals(0, recyclerView.getChildAt(2).getLeft());
        assertEquals(11, recyclerView.getChildAt(2).getTop());
        // row 3: item 3 does not fit after item 2; item 4 fits after it
        assertEquals(0, recyclerView.getChildAt(3).getLeft());
        assertEquals(11 + 12, recyclerView.getChildAt(3).getTop());
        // Item 4 starts at 90 and ends at 100, exactly the width, so an item ending on the edge
        // still fits in the row.
        assertEquals(90, recyclerView.getChildAt(4).getLeft());
        assertEquals(11 + 12, recyclerView.getChildAt(4).getTop());
    }
}
