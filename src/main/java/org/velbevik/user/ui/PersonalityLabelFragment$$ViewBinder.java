/*
 * Connects a PersonalityLabelFragment's five view fields to views in its inflated layout. It also
 * sends clicks on the right-hand title button and the back button to the fragment's onClick(View).
 * Every lookup is required, so a missing id fails binding, and the failure message names the
 * field. unbind clears the same five fields again.
 */
package org.velbevik.user.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PersonalityLabelFragment$$ViewBinder<T extends org.velbevik.user.ui.PersonalityLabelFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This view is both a field and a click source, so it is looked up once and kept in a
        // local variable so the listener can be attached after the cast.
        view = (View) finder.findRequiredView(source, R.id.common_right_button, "field 'complete' and method 'onClick'");
        target.complete = finder.castView(view, R.id.common_right_button, "field 'complete'");
        // ButterKnife's debouncing listener drops taps that come in too quickly after an accepted
        // one before calling doClick, so rapid repeat taps reach onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        target.tag_vessel = finder.castView((View) finder.findRequiredView(source, R.id.tag_vessel_one, "field 'tag_vessel'"), R.id.tag_vessel_one, "field 'tag_vessel'");
        target.rlBar = finder.castView((View) finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'"), R.id.rl_bar, "field 'rlBar'");
        target.commonTitleView = finder.castView((View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitleView'"), R.id.common_title, "field 'commonTitleView'");
        // The local view is reused for the back button, which needs the same field-plus-listener
        // treatment as the right-hand button.
        view = (View) finder.findRequiredView(source, R.id.common_back, "field 'backImgView' and method 'onClick'");
        target.backImgView = finder.castView(view, R.id.common_back, "field 'backImgView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind stay attached to the
        // views.
        target.complete = null;
        target.tag_vessel = null;
        target.rlBar = null;
        target.commonTitleView = null;
        target.backImgView = null;
    }
}
