/*
 * Looks up the three views that AudioListFragment marks with @Bind in the given source by resource
 * id, casts each one and assigns it to the target's field, while unbind clears those same fields.
 */
package org.velbevik.module.audiolibrary.ui;

import android.view.View;

import org.velbevik.R;

public class AudioListFragment$$ViewBinder<T extends org.velbevik.module.audiolibrary.ui.AudioListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the inflated layout; the description
        // string names the field in that error.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'mArvAudio'");
        target.mArvAudio = finder.castView(view, R.id.recycle_view, "field 'mArvAudio'");
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
        target.customBar = finder.castView(view, R.id.custom_bar, "field 'customBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after unbind is why the fragment checks mRefreshLayout and mArvAudio
        // for null in callbacks that can arrive after its view is destroyed.
        target.mRefreshLayout = null;
        target.mArvAudio = null;
        target.customBar = null;
    }
}
