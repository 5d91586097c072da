/*
 * Connects a PostFragment's annotated fields to views in its layout. bind finds each required view
 * by resource id in source, casts it to the field's type where needed, and assigns it to target.
 * unbind sets the same five fields back to null. bind must run after the layout is inflated, and
 * after unbind the fields stay null until bound again.
 */
package org.velbevik.module.community.ui.musiccalander;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class PostFragment$$ViewBinder<T extends PostFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so every
        // id here must exist in the inflated layout.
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
