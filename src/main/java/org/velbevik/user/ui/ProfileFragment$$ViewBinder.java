/*
 * Connects a ProfileFragment's five view fields to views in its inflated layout. It also sends
 * clicks on the right-hand title button and the back button to the fragment's public
 * onClick(View). Every lookup is required, so a missing id fails binding with the quoted field
 * name. unbind clears the same five fields.
 */
package org.velbevik.user.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ProfileFragment$$ViewBinder<T extends org.velbevik.user.ui.ProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This view is both a field and a click source, so it is kept in a local variable to
        // attach the listener after the cast.
        view = (View) finder.findRequiredView(source, R.id.common_right_button, "field 'commonRightButton' and method 'onClick'");
        target.commonRightButton = finder.castView(view, R.id.common_right_button, "field 'commonRightButton'");
        // ButterKnife's debouncing listener drops taps that come too quickly after an accepted
        // one, so a double tap triggers onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        target.profileEditText = finder.castView((View) finder.findRequiredView(source, R.id.profile, "field 'profileEditText'"), R.id.profile, "field 'profileEditText'");
        target.commonTitle = finder.castView((View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
        target.rlBar = finder.castView((View) finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'"), R.id.rl_bar, "field 'rlBar'");
        // The local view is reused for the back button, which gets the same field-and-listener
        // wiring.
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
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.commonRightButton = null;
        target.profileEditText = null;
        target.commonTitle = null;
        target.rlBar = null;
        target.backImgView = null;
    }
}
