/*
 * Connects a UICompareView's layout to its fields and click handler. bind looks up each required
 * view under source, casts it to the field's type and assigns it on target, then sends clicks from
 * four views to target.onClick. unbind clears the five view fields, after which they read null on
 * the target. The binder writes package-private fields directly, which is why it shares the view's
 * package.
 */
package org.velbevik.main.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.widget.scrollview.CustomScrollView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class UICompareView$$ViewBinder<T extends UICompareView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent, so every one
        // of these views must exist in the layout under source.
        target.svUICheck = (CustomScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_uicheck, "field 'svUICheck'"), R.id.sv_uicheck, "field 'svUICheck'");
        target.compareImage = (AImageView) finder.castView((View) finder.findRequiredView(source, R.id.compare_image, "field 'compareImage'"), R.id.compare_image, "field 'compareImage'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onClick'");
        target.tvChange = (TextView) finder.castView(view, R.id.tv_change, "field 'tvChange'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once. Each view gets its own listener, but all call the one handler, which tells them
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onClick'");
        target.tvShow = (TextView) finder.castView(view, R.id.tv_show, "field 'tvShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = (TextView) finder.castView(view, R.id.tv_select, "field 'tvSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
        // tv_close has no field on the target; only its click listener is wired.
        view = (View) finder.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on the views; only the field references are cleared.
        target.svUICheck = null;
        target.compareImage = null;
        target.tvChange = null;
        target.tvShow = null;
        target.tvSelect = null;
    }
}
