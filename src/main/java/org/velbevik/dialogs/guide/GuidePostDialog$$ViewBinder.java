/*
 * Fills a GuidePostDialog's arrow image, GuideView, button text and two relative layouts from the
 * views found under source, and clears them again. Each of the five lookups uses findRequiredView,
 * so a layout missing any of these ids cannot be bound. The casts follow the field types declared
 * in GuidePostDialog.
 */
package org.velbevik.dialogs.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.widget.guideview.GuideView;

public class GuidePostDialog$$ViewBinder<T extends GuidePostDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.guideview, "field 'guideview'");
    target.guideview = finder.castView(view, R.id.guideview, "field 'guideview'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.center, "field 'center'");
    target.center = finder.castView(view, R.id.center, "field 'center'");
    view = finder.findRequiredView(source, R.id.contain, "field 'contain'");
    target.contain = finder.castView(view, R.id.contain, "field 'contain'");
  }

  /**
   * Nulls every bound field so the dialog holds no views after its view is destroyed; mPostCardUp
   * is not touched.
   */
  @Override
  public void unbind(T target) {
    target.ivArrow = null;
    target.guideview = null;
    target.button = null;
    target.center = null;
    target.contain = null;
  }
}
