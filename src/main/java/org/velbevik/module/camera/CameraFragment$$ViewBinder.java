/*
 * Binds the camera layout's required view into CameraFragment.mCameraView by id, and unbind clears
 * that field again.
 */
package org.velbevik.module.camera;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_view, "field 'mCameraView'");
    target.mCameraView = finder.castView(view, R.id.camera_view, "field 'mCameraView'");
  }

  @Override
  public void unbind(T target) {
    target.mCameraView = null;
  }
}
