/*
 * Connects a VoiceView to the error view, refresh layout and list inside its layout. bind finds
 * each id in source and casts the view to the field's type, failing with the field description if
 * an id is missing. unbind sets all three fields to null, so VoiceView's null check on
 * mRefreshLayout shows whether it is still bound.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class VoiceView$$ViewBinder<T extends VoiceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip'");
        target.emptyTextTip = (WebErrorView) finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (NestedSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
        target.mAutoRecy = (AutoRecyclerView) finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
    }

    @Override
    public void unbind(T target) {
        target.emptyTextTip = null;
        target.mRefreshLayout = null;
        target.mAutoRecy = null;
    }
}
