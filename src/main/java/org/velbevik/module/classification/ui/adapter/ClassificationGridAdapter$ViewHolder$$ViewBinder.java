/*
 * Binds ClassificationGridAdapter.ViewHolder fields to one grid cell's image, dark overlay image
 * and name views. ButterKnife.bind in the holder's constructor runs bind, and unbind sets the
 * three fields back to null.
 */
package org.velbevik.module.classification.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ClassificationGridAdapter$ViewHolder$$ViewBinder<T extends ClassificationGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing from the cell layout, so the layout must contain all
   * three views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classification_top_image2, "field 'classificationTopImage2'");
    target.classificationTopImage2 = finder.castView(view, R.id.classification_top_image2, "field 'classificationTopImage2'");
    view = finder.findRequiredView(source, R.id.classification_top_image2_dark, "field 'classificationTopImage2Dark'");
    target.classificationTopImage2Dark = finder.castView(view, R.id.classification_top_image2_dark, "field 'classificationTopImage2Dark'");
    view = finder.findRequiredView(source, R.id.classification_top_name2, "field 'classificationTopName2'");
    target.classificationTopName2 = finder.castView(view, R.id.classification_top_name2, "field 'classificationTopName2'");
  }

  @Override
  public void unbind(T target) {
    target.classificationTopImage2 = null;
    target.classificationTopImage2Dark = null;
    target.classificationTopName2 = null;
  }
}
