/*
 * Binds the three views that CameraParentFragment marks with @Bind. Each one is looked up by id in
 * the source and cast to its field's type, and unbind sets those fields back to null.
 */
package org.velbevik.module.camera;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.GuideImageView;
import org.velbevik.widget.viewpager.CustomViewPager;

public class CameraParentFragment$$ViewBinder<T extends org.velbevik.module.camera.CameraParentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source view, and the string names the field
    // for that error. A layout must therefore contain all three ids to bind.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (CustomViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.video_guide_image, "field 'guideImageView'");
    target.guideImageView = (GuideImageView) finder.castView(view, R.id.video_guide_image, "field 'guideImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.guideImageView = null;
  }
}
