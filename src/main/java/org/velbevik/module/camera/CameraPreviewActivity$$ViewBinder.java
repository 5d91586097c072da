/*
 * Copies the five views of CameraPreviewActivity's layout into its fields and clears them again.
 * bind finds each view by id inside source through the finder, which fails with the quoted field
 * name when the id is missing, then casts it to the field's type; unbind sets every field back to
 * null.
 */
package org.velbevik.module.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.velbevik.ajvideo.ui.view.VideoProgress;

import org.velbevik.R;

public class CameraPreviewActivity$$ViewBinder<T extends CameraPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field names appear only in error messages; the id alone decides which view is
    // taken.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
    target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.bottom_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.bottom_progressbar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mIvClose = null;
    target.mIvPlay = null;
    target.mLoading = null;
    target.progressBar = null;
  }
}
