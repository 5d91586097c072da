/*
 * Connects a VoiceRecommendView to the four views inside its inflated layout and releases them
 * again. bind looks up each id in source, casts the view to the field's type and stores it on the
 * target. unbind sets the same four fields back to null, and the target's null checks on
 * mRefreshLayout rely on that.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.thirdparty.colorart.FadingImageView;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class VoiceRecommendView$$ViewBinder<T extends VoiceRecommendView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in source,
        // so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.iv_bg_top, "field 'mIvBgTop'");
        target.mIvBgTop = (FadingImageView) finder.castView(view, R.id.iv_bg_top, "field 'mIvBgTop'");
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
        target.mCustomBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (NestedSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
        target.mAutoRecy = (AutoRecyclerView) finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBgTop = null;
        target.mCustomBar = null;
        target.mRefreshLayout = null;
        target.mAutoRecy = null;
    }
}
