/*
 * Connects an AudioForCutView's four view fields to the views with matching ids in its inflated
 * layout, casting each found view to the field's type. unbind nulls all four fields, after which
 * the target must not use them until it is bound again.
 */
package org.velbevik.brand.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class AudioForCutView$$ViewBinder<T extends AudioForCutView> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws on a missing id rather than leaving a null field, and the field
        // name is passed in for the error message.
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
        target.customBar = finder.castView(view, R.id.custom_bar, "field 'customBar'");
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycle_view, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
        target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
    }

    @Override public void unbind(T target) {
        target.customBar = null;
        target.recycleView = null;
        target.refreshLayout = null;
        target.ivEmpty = null;
    }
}
