/*
 * Binds the three view fields that GuidePageActivity marks with @Bind and clears them on unbind.
 * Each id is looked up in the source and cast to the field's declared type.
 */
package org.velbevik.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.module.input.ui.view.CirclePageIndicator;
import org.velbevik.widget.HPageIndicator;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guide_viewpager, "field 'pager'");
        target.pager = finder.castView(view, R.id.guide_viewpager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.indicator_ink, "field 'indicatorInk'");
        target.indicatorInk = finder.castView(view, R.id.indicator_ink, "field 'indicatorInk'");
    }

    /**
     * Nulling the fields releases the views, so the activity must not touch them after unbind.
     */
    @Override
    public void unbind(T target) {
        target.pager = null;
        target.indicator = null;
        target.indicatorInk = null;
    }
}
