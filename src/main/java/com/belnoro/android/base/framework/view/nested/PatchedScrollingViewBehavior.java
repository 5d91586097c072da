/*
 * Measures a MATCH_PARENT scrolling sibling of an AppBarLayout in a CoordinatorLayout, and reports
 * dependency changes to an optional listener. onMeasureChild finds the first AppBarLayout among
 * the child's dependencies. Once that bar has been laid out, it limits the child's height so the
 * child fills the space left when the bar has scrolled away. In every other case it returns false,
 * so CoordinatorLayout measures the child itself. onDependentViewChanged calls the listener before
 * the inherited handling.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class PatchedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public PatchedScrollingViewBehavior() {
        super();
    }

    public PatchedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override 
    public boolean onMeasureChild(CoordinatorLayout parent, View child, 
           int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, 
           int heightUsed) { 
        // Children with any other height, such as wrap_content or a fixed size, are left to
        // default measuring.
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) { 
            List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                return false;
            }

            AppBarLayout appBarLayout = findFirstAppBarLayout(dependencies);
            // Until the bar's first layout, default measuring is used.
            if (appBarLayout != null && ViewCompat.isLaidOut(appBarLayout)) {
                if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                    // Lets the content apply system window insets as the bar does.
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                int scrollRange = appBarLayout.getTotalScrollRange();
                // Available height minus the app bar, plus the part of the app bar
                // that can scroll away.
                int height = availableHeight
                       - appBarLayout.getMeasuredHeight()
                       + scrollRange;

                // Example: 1920 available, a bar measured at 400 with 300 scrollable gives 1920 -
                // 400 + 300 = 1820 as the AT_MOST limit.
                parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.AT_MOST);

                // Measures through the parent so its usual margin and used-space handling apply;
                // returning true tells it not to measure the child again.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, 
                   parentHeightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Adds no behavior of its own.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        // Returns the first AppBarLayout in dependency order, or null if there is none.
        for (int i = 0, z = views.size(); i < z; i ++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    private OnScrollListener onScrollListener;
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Holds at most one listener: setting another replaces it, and null stops the calls. It is
        // notified before super handles the change.
        if (onScrollListener != null) {
            onScrollListener.onScroll(parent, child, dependency);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(CoordinatorLayout parent, View child, View dependency);
    }
}
