/*
 * Looks up the five views a PostFragment uses in its layout and stores them in its fields, and
 * unbind sets each field back to null. Required lookups throw when an id is missing, so the layout
 * must contain all five.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class PostFragment$$ViewBinder<T extends org.velbevik.module.community.ui.PostFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the target field in the error message; castView converts
    // the found view to the field's declared type.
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
