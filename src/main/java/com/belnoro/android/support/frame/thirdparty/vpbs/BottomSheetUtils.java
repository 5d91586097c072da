/*
 * Each setupViewPager overload, one for the androidx pager and one for the support-library pager,
 * climbs from the pager to the nearest view whose CoordinatorLayout params carry a
 * ViewPagerBottomSheetBehavior. It then adds a page listener that makes that behavior look up its
 * scrolling child again. The lookup runs both when a page is selected and when the pager comes to
 * rest.
 */
package com.belnoro.android.support.frame.thirdparty.vpbs;

import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    /**
     * Finds the bottom sheet that holds viewPager and has the sheet follow the list of the page
     * shown whenever the page changes. Returns the sheet's behavior.
     */
    public static ViewPagerBottomSheetBehavior<View> setupViewPager(ViewPager viewPager) {
        View bottomSheetParent = findBottomSheetParent(viewPager);
        if (bottomSheetParent == null) {
            // A pager outside such a sheet fails at once instead of returning null.
            throw new IllegalArgumentException("The ViewPager is not inside a ViewPagerBottomSheetBehavior sheet");
        }
        final ViewPagerBottomSheetBehavior<View> behavior = ViewPagerBottomSheetBehavior.from(bottomSheetParent);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Posted, so the lookup runs after this callback returns; the idle callback below
                // repeats it once a swipe has settled.
                bottomSheetParent.post(behavior::invalidateScrollingChild);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A page chosen by a swipe is in place only once the pager is at rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    behavior.invalidateScrollingChild();
                }
            }
        });
        return behavior;
    }

    /** The same for the older pages' support-library pager. */
    public static ViewPagerBottomSheetBehavior<View> setupViewPager(android.support.v4.view.ViewPager viewPager) {
        View bottomSheetParent = findBottomSheetParent(viewPager);
        if (bottomSheetParent == null) {
            throw new IllegalArgumentException("The ViewPager is not inside a ViewPagerBottomSheetBehavior sheet");
        }
        final ViewPagerBottomSheetBehavior<View> behavior = ViewPagerBottomSheetBehavior.from(bottomSheetParent);
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // As above: posted now, and done again when the pager comes to rest.
                bottomSheetParent.post(behavior::invalidateScrollingChild);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
                    behavior.invalidateScrollingChild();
                }
            }
        });
        return behavior;
    }

    private static View findBottomSheetParent(View view) {
        // The search starts at the pager itself, so a pager that is the sheet is found.
        View current = view;
        while (current != null) {
            // Only this behavior class or a subclass of it counts, not a plain
            // BottomSheetBehavior.
            if (current.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) current.getLayoutParams()).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return current;
            }
            ViewParent parent = current.getParent();
            // Stops at the top of the view tree, whose parent is not a View, and then returns
            // null.
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
