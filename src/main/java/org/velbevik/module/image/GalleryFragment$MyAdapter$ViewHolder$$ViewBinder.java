/*
 * Binds the six views of one image-grid cell onto its holder's fields and clears them on unbind.
 * Every lookup is required, so a cell layout without one of these ids fails at bind time with the
 * field named in the error message.
 */
package org.velbevik.module.image;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GalleryFragment$MyAdapter$ViewHolder$$ViewBinder<T extends GalleryFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_filter, "field 'imageViewFilter'");
    // The filter overlay is stored as a plain View without castView, so no type check is done on
    // it.
    target.imageViewFilter = view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.gift_hint, "field 'giftHint'");
    target.giftHint = finder.castView(view, R.id.gift_hint, "field 'giftHint'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.checkbox_layout, "field 'checkboxLayout'");
    target.checkboxLayout = finder.castView(view, R.id.checkbox_layout, "field 'checkboxLayout'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.video_time, "field 'videoTime'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears the same six fields that bind set; a field added to bind must also be nulled
    // here.
    target.imageViewFilter = null;
    target.imageView = null;
    target.giftHint = null;
    target.checkbox = null;
    target.checkboxLayout = null;
    target.videoTime = null;
  }
}
