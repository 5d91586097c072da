/*
 * Connects a BrandHomeListFragment to the views of its inflated layout. bind looks up five views
 * by id, casts each to the type of its field and stores it on the target, and sends taps on the
 * error hint to onViewClicked. unbind sets those fields back to null.
 */
package org.velbevik.brand.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.CustomRefreshLayout;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class BrandHomeListFragment$$ViewBinder<T extends BrandHomeListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails at bind time if the id is missing from the layout, and the
        // quoted text names the field in that error, so a layout rename shows up at once.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
        target.autoRecy = finder.castView(view, R.id.auto_recy, "field 'autoRecy'");
        // The description names both the field and the handler because this one view carries both;
        // the debouncing listener drops repeated taps that arrive in quick succession before they
        // reach onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_error_hint, "field 'tvErrorHint' and method 'onViewClicked'");
        target.tvErrorHint = finder.castView(view, R.id.tv_error_hint, "field 'tvErrorHint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.aiv_loading, "field 'aivLoading'");
        target.aivLoading = finder.castView(view, R.id.aiv_loading, "field 'aivLoading'");
        view = finder.findRequiredView(source, R.id.brand_bg, "field 'brandBg'");
        target.brandBg = finder.castView(view, R.id.brand_bg, "field 'brandBg'");
    }

    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.autoRecy = null;
        target.tvErrorHint = null;
        target.aivLoading = null;
        target.brandBg = null;
    }
}
