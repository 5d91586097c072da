/*
 * Looks up the four views a RecommendFragment needs by resource id and stores them in its matching
 * fields, then nulls the same fields on unbind. bind needs the fragment's layout to be inflated
 * first, because findRequiredView fails when an id is absent; the fragment's onCreateView calls it
 * right after inflating.
 */
package org.velbevik.module.home.ui.recommend;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.widget.ActivityEnterView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a field description for the error message if the id is missing, and
        // castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.vs_view_error, "field 'mVsViewError'");
        target.mVsViewError = finder.castView(view, R.id.vs_view_error, "field 'mVsViewError'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.arv_recommend, "field 'mArvRecommend'");
        target.mArvRecommend = finder.castView(view, R.id.arv_recommend, "field 'mArvRecommend'");
        view = finder.findRequiredView(source, R.id.activity_enter, "field 'mActivityEnterView'");
        target.mActivityEnterView = finder.castView(view, R.id.activity_enter, "field 'mActivityEnterView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all four fields drops the fragment's references to the inflated views.
        target.mVsViewError = null;
        target.mRefreshLayout = null;
        target.mArvRecommend = null;
        target.mActivityEnterView = null;
    }
}
