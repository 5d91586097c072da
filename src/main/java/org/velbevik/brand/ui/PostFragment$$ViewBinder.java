/*
 * Connects a PostFragment's fields to views in its layout. bind finds each required view by id,
 * casts it where the field has a narrower type, and stores it on the target. unbind sets the same
 * five fields back to null, so the fragment stops holding views once they are destroyed.
 */
package org.velbevik.brand.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PostFragment$$ViewBinder<T extends org.velbevik.brand.ui.PostFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is given the field description so a missing id can be reported by field
        // name; mainLayout and line are stored as plain View and need no cast.
        view = finder.findRequiredView(source, R.id.aiv_slider_image, "field 'aivSliderImage'");
        target.aivSliderImage = finder.castView(view, R.id.aiv_slider_image, "field 'aivSliderImage'");
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
        target.mainLayout = view;
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
        target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
        view = finder.findRequiredView(source, R.id.rv_other, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.rv_other, "field 'recycleView'");
    }

    @Override
    public void unbind(T target) {
        target.aivSliderImage = null;
        target.mainLayout = null;
        target.line = null;
        target.cancle = null;
        target.recycleView = null;
    }
}
