/*
 * Connects a grid cell's layout to an AlbumFragment.MyAdapter.ViewHolder: bind finds the image,
 * GIF hint, checkbox and checkbox container by id, casts each and stores it, and unbind clears all
 * four fields.
 */
package org.velbevik.module.camera;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class AlbumFragment$MyAdapter$ViewHolder$$ViewBinder<T extends AlbumFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the four views is required, so a cell layout lacking any of these ids makes bind
    // fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.gift_hint, "field 'giftHint'");
    target.giftHint = finder.castView(view, R.id.gift_hint, "field 'giftHint'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.checkbox_layout, "field 'checkboxLayout'");
    target.checkboxLayout = finder.castView(view, R.id.checkbox_layout, "field 'checkboxLayout'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.giftHint = null;
    target.checkbox = null;
    target.checkboxLayout = null;
  }
}
