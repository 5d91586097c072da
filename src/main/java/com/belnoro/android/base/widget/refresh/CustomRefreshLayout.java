/*
 * Pull-to-refresh layout that switches between two header setups. One hides every header child,
 * uses the x_90_00 spinner offset and blocks refreshing; the other makes the children visible
 * again, uses x_60_00 and allows refreshing. The block works through the setRefreshing override,
 * so the two public presets and that override share the forbiddenRefresh flag.
 */
package com.belnoro.android.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;

public class CustomRefreshLayout extends NestedSwipeRefreshLayout {
    //true:禁止下拉刷新
    private boolean forbiddenRefresh;

    public void setForbiddenRefresh(boolean forbiddenRefresh) {
        this.forbiddenRefresh = forbiddenRefresh;
    }


    public CustomRefreshLayout(Context p_context) {
        super(p_context);
    }

    public CustomRefreshLayout(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    @Override
    protected void setRefreshing(boolean refreshing, final boolean notify) {
        if (forbiddenRefresh) {
            mRefreshing = true;
        }
        super.setRefreshing(forbiddenRefresh ? false : refreshing, notify);
    }

    public void setHeaderRefreshTranslate() {
        // Only views already inside mHeadViewContainer are changed; a header child added
        // afterwards keeps its own visibility.
        int len = mHeadViewContainer.getChildCount();
        for (int i = 0; i < len; ++i) {
            View child = mHeadViewContainer.getChildAt(i);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }
        setSpinnerFinalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.x_90_00));
        setForbiddenRefresh(true);
    }

    public void setHeaderRefreshCommon() {
        int len = mHeadViewContainer.getChildCount();
        for (int i = 0; i < len; ++i) {
            View child = mHeadViewContainer.getChildAt(i);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
        setSpinnerFinalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.x_60_00));
        setForbiddenRefresh(false);
    }
}
