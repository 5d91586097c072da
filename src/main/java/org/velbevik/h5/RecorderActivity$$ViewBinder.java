/*
 * Binds RecorderActivity's view fields and click handlers to the views of a given source, and
 * later clears those fields. bind looks up each id as a required view, casts it to the field's
 * type and assigns it straight to the target's field, so those fields cannot be private. Six of
 * the views also get a debouncing click listener that forwards the click to a target method:
 * close, reset, preview, recorder, stop and upload. unbind only nulls the twelve fields; the
 * listeners set in bind stay on the views.
 */
package org.velbevik.h5;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.input.ui.view.RoundProgressBar;
import com.belnoro.android.base.view.CircleView;

import org.velbevik.R;

/**
 * The type parameter lets the same binder serve subclasses of RecorderActivity, since every field
 * and method it touches is reached through T.
 */
public class RecorderActivity$$ViewBinder<T extends org.velbevik.h5.RecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error raised when the id is missing or the view
    // has another type, so it must name the same field as the assignment that follows.
    view = finder.findRequiredView(source, R.id.rl_recorder, "field 'mRlRecorder'");
    target.mRlRecorder = (RelativeLayout) finder.castView(view, R.id.rl_recorder, "field 'mRlRecorder'");
    view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
    target.mChronometer = (Chronometer) finder.castView(view, R.id.chronometer, "field 'mChronometer'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished with
    // the previous one, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bn_reset, "field 'mBnReset' and method 'reset'");
    target.mBnReset = (Button) finder.castView(view, R.id.bn_reset, "field 'mBnReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_preview, "field 'mCbPreview' and method 'preview'");
    target.mCbPreview = (CheckBox) finder.castView(view, R.id.cb_preview, "field 'mCbPreview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preview(v);
      }
    });
    // Clicks on the record area go to recorder, which either pauses or starts the permission
    // requests that lead to recording.
    view = finder.findRequiredView(source, R.id.record_layout, "field 'recordLayout' and method 'recorder'");
    target.recordLayout = (RelativeLayout) finder.castView(view, R.id.record_layout, "field 'recordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recorder(v);
      }
    });
    // These three views are bound without click handlers, and two of them are stored under names
    // that differ from their ids.
    view = finder.findRequiredView(source, R.id.record_process, "field 'recordProgress'");
    target.recordProgress = (RoundProgressBar) finder.castView(view, R.id.record_process, "field 'recordProgress'");
    view = finder.findRequiredView(source, R.id.record_control_button, "field 'recordButton'");
    target.recordButton = (ImageView) finder.castView(view, R.id.record_control_button, "field 'recordButton'");
    view = finder.findRequiredView(source, R.id.record_back, "field 'circleView'");
    target.circleView = (CircleView) finder.castView(view, R.id.record_back, "field 'circleView'");
    view = finder.findRequiredView(source, R.id.cb_stop, "field 'mCbStop' and method 'stop'");
    target.mCbStop = (CheckBox) finder.castView(view, R.id.cb_stop, "field 'mCbStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_upload, "field 'mCbUpload' and method 'upload'");
    target.mCbUpload = (CheckBox) finder.castView(view, R.id.cb_upload, "field 'mCbUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload(v);
      }
    });
  }

  /**
   * Only the field references are cleared; after unbind, which the activity calls from onDestroy,
   * any use of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.mRlRecorder = null;
    target.mChronometer = null;
    target.mTvStatus = null;
    target.mIvClose = null;
    target.mBnReset = null;
    target.mCbPreview = null;
    target.recordLayout = null;
    target.recordProgress = null;
    target.recordButton = null;
    target.circleView = null;
    target.mCbStop = null;
    target.mCbUpload = null;
  }
}
