/*
 * Checks two layout managers whose scrolling can be turned off. ScrollForbiddenLinearLayoutManager
 * switches it at runtime through setScrollEnabled. CustomGridLayoutManager takes it as a
 * constructor argument. A horizontal linear manager reports no vertical scrolling, and disabling
 * turns off its horizontal scrolling until it is enabled again.
 */
package com.belnoro.android.base.widget.layoutmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutManagerScrollTest {

    /**
     * Only a Context is needed, since these managers are built and queried without being attached
     * to a RecyclerView.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scrollForbiddenManagerStopsScrollingOnlyAlongItsOrientationWhenDisabled() {
        ScrollForbiddenLinearLayoutManager manager =
                new ScrollForbiddenLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        assertTrue(manager.canScrollHorizontally());
        assertFalse(manager.canScrollVertically());

        manager.setScrollEnabled(false);
        assertFalse(manager.canScrollHorizontally());

        manager.setScrollEnabled(true);
        assertTrue(manager.canScrollHorizontally());
    }

    @Test
    public void gridManagerTakesScrollEnabledFromItsConstructor() {
        // The three-argument form with false turns vertical scrolling off. The two-argument form
        // leaves it on.
        assertFalse(new CustomGridLayoutManager(context, 4, false).canScrollVertically());
        assertTrue(new CustomGridLayoutManager(context, 4).canScrollVertically());
    }
}
