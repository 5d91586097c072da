/*
 * Checks that EmojiPagerAdapter, given one grid and one page of two entries, builds a grid whose
 * item clicks reach the listener. An emoji entry is passed to onEmojiClicked, while the "-1" entry
 * calls onEmojiDelete instead. The test builds the adapter and has it instantiate page 0 into a
 * container. It then clicks both positions and compares the log the listener appended to.
 */
package com.belnoro.android.base.input.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiPagerAdapterTest {

    @Test
    public void tapOnEmojiInsertsItAndTapOnMinusOneDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        // The grid list and the page list run in parallel: one grid here for the single page of
        // two entries.
        ArrayList<GridView> grids = new ArrayList<>(Arrays.asList(new GridView(context)));
        ArrayList<ArrayList<String>> pages = new ArrayList<>();
        pages.add(new ArrayList<>(Arrays.asList("\uD83D\uDE00", "-1")));
        // Each callback appends a tagged entry ending in ';', so the final string records both the
        // kind and the order of the calls.
        final StringBuilder log = new StringBuilder();
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(context, grids, pages,
                new EmojiPagerAdapter.OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(String emoji) {
                        log.append("emoji:").append(emoji).append(';');
                    }

                    @Override
                    public void onEmojiDelete() {
                        log.append("delete;");
                    }
                });
        FrameLayout container = new FrameLayout(context);
        // After instantiateItem the returned grid has an adapter over the page's entries, which is
        // why the next assertions can count two items.
        GridView grid = (GridView) adapter.instantiateItem(container, 0);

        assertEquals(1, adapter.getCount());
        assertEquals(2, grid.getAdapter().getCount());
        // A null view still reaches the grid's item click listener. Position 0 is the emoji and
        // position 1 the "-1" marker, so the log gets the emoji first and the delete second.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("emoji:\uD83D\uDE00;delete;", log.toString());
    }
}
