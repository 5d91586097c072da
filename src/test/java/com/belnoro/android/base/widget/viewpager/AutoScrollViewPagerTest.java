/*
 * Checks AutoScrollViewPager's setAdapter2 with a small PagerAdapter. With three pages the pager
 * accepts a position far past the real page count, while getAdapter still reports the real count.
 * With one page the same kind of jump ends at position 0.
 */
package com.belnoro.android.base.widget.viewpager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoScrollViewPagerTest {

    /**
     * Minimal PagerAdapter of plain views, each added to the container on instantiate and removed
     * on destroy. The view itself is the key object, so isViewFromObject checks identity.
     */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void severalPagesGoRoundWhileTheAdapterKeepsItsRealCount() {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter2(pages(3));

        // Position 600 is far above the three real pages, yet getCurrentItem must return it
        // unchanged.
        pager.setCurrentItem(3 * 200, false);

        assertEquals(600, pager.getCurrentItem());
        // an indicator reads the real number of pages
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void onePageDoesNotGoRound() {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter2(pages(1));

        // With a single page, asking for position 200 is expected to land on 0, the only page.
        pager.setCurrentItem(200, false);

        assertEquals(0, pager.getCurrentItem());
    }
}
