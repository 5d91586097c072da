/*
 * Connects RecorderActivity's twelve annotated views to their fields with ButterKnife. bind
 * resolves each id against source and casts the view into the target field. For six of them it
 * adds a debouncing listener that first reports the click to ClickAgent and then calls the handler
 * named in the description: close, reset, preview, recorder, stop or upload. unbind nulls all
 * twelve fields again.
 */
package org.velbevik.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.h5.view.OrangeCircleView;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

public class RecorderActivity$$ViewBinder<T extends org.velbevik.activity.RecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its description string if the id is missing or the view has the
    // wrong type, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.rl_recorder, "field 'mRlRecorder'");
    target.mRlRecorder = finder.castView(view, R.id.rl_recorder, "field 'mRlRecorder'");
    view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
    target.mChronometer = finder.castView(view, R.id.chronometer, "field 'mChronometer'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    // The local view is reused for every lookup, so each listener must be attached right after its
    // own lookup and before view is reassigned.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.close(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bn_reset, "field 'mBnReset' and method 'reset'");
    target.mBnReset = finder.castView(view, R.id.bn_reset, "field 'mBnReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.reset(p0);
      }
    });
    // For the preview, stop and upload check boxes, the checked state has already toggled when the
    // handler runs. Their handlers read isChecked to choose what to do.
    view = finder.findRequiredView(source, R.id.cb_preview, "field 'mCbPreview' and method 'preview'");
    target.mCbPreview = finder.castView(view, R.id.cb_preview, "field 'mCbPreview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.preview(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_layout, "field 'recordLayout' and method 'recorder'");
    target.recordLayout = finder.castView(view, R.id.record_layout, "field 'recordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.recorder(p0);
      }
    });
    // Ids and field names differ here: record_process feeds recordProgress and record_back feeds
    // orangeCircleView. Search the layout by id, not by field name.
    view = finder.findRequiredView(source, R.id.record_process, "field 'recordProgress'");
    target.recordProgress = finder.castView(view, R.id.record_process, "field 'recordProgress'");
    view = finder.findRequiredView(source, R.id.record_control_button, "field 'recordButton'");
    target.recordButton = finder.castView(view, R.id.record_control_button, "field 'recordButton'");
    view = finder.findRequiredView(source, R.id.record_back, "field 'orangeCircleView'");
    target.orangeCircleView = finder.castView(view, R.id.record_back, "field 'orangeCircleView'");
    view = finder.findRequiredView(source, R.id.cb_stop, "field 'mCbStop' and method 'stop'");
    target.mCbStop = finder.castView(view, R.id.cb_stop, "field 'mCbStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.stop(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_upload, "field 'mCbUpload' and method 'upload'");
    target.mCbUpload = finder.castView(view, R.id.cb_upload, "field 'mCbUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.upload(p0);
      }
    });
  }

  /**
   * Nulls the twelve fields set in bind; RecorderActivity reaches this through ButterKnife.unbind
   * in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mRlRecorder = null;
    target.mChronometer = null;
    target.mTvStatus = null;
    target.mIvClose = null;
    target.mBnReset = null;
    target.mCbPreview = null;
    target.recordLayout = null;
    target.recordProgress = null;
    target.recordButton = null;
    target.orangeCircleView = null;
    target.mCbStop = null;
    target.mCbUpload = null;
  }
}
