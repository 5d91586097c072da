/*
 * Checks the offsets the grid divider gives each cell. A three-column grid of six fixed-size items
 * is measured and laid out so every item exists as a child with an adapter position. The divider,
 * built with 12 and 20, fills a Rect for each child, and that Rect is compared with a table
 * indexed by adapter position.
 */
package org.velbevik.feature.rongyao.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The app's own Application is not built yet; the divider needs only a context.
@Config(application = android.app.Application.class)
public class RecycleViewDividerTest {

    /** A grid of 3 columns with 6 items, laid out so each child has its adapter position. */
    private RecyclerView grid() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        // Three columns put positions 0 to 2 in the first row and 3 to 5 in the second, which is
        // why only the first three rows of the table expect a top of 20.
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 3));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                // At 10 by 10 pixels, all six items fit in the 300 by 300 view, so the layout
                // creates a child for every position.
                v.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // A RecyclerView creates no children until it is measured and laid out, so without these
        // two calls the loop below would see no children and check nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 300);
        return rv;
    }

    @Test
    public void columnsShareTheGapEquallyAndOnlyTheFirstRowGetsTheTopSpace() {
        RecyclerView rv = grid();
        RecycleViewDivider divider = new RecycleViewDivider(12, Color.TRANSPARENT, null, 20);
        // Worked numbers: two gaps of 12 across three columns cost 24, so each cell gives up 8,
        // split as 0+8, 4+4 and 8+0. Neighbours then add to 8+4=12 and 4+8=12, one full gap
        // between each pair.
        int[][] expected = {
                // left, top, right, bottom for positions 0..5
                {0, 20, 8, 12}, {4, 20, 4, 12}, {8, 20, 0, 12},
                {0, 0, 8, 12}, {4, 0, 4, 12}, {8, 0, 0, 12},
        };
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // The table is read by adapter position rather than child index, so the check does not
            // depend on the order in which children were attached.
            int position = rv.getChildAdapterPosition(child);
            Rect out = new Rect();
            divider.getItemOffsets(out, child, rv, new RecyclerView.State());
            int[] e = expected[position];
            assertEquals("left of " + position, e[0], out.left);
            assertEquals("top of " + position, e[1], out.top);
            assertEquals("right of " + position, e[2], out.right);
            assertEquals("bottom of " + position, e[3], out.bottom);
            // Every item loses the same width to the gaps.
            assertEquals(8, out.left + out.right);
        }
        // Ensures the loop ran for all six items rather than passing on an empty view.
        assertEquals(6, rv.getChildCount());
    }
}
