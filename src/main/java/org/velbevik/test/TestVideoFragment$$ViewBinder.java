/*
 * Binds the views of a TestVideoFragment's inflated layout to its fields and sends the clicks of
 * seven buttons to the fragment's one onClick method, then clears those fields on unbind. bind
 * looks up each view by id through the Finder, casts it to the field's type and stores it on the
 * target. The text passed with each lookup names the field or method it serves. unbind nulls only
 * the six view fields and leaves the click listeners on the buttons.
 */
package org.velbevik.test;

import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class TestVideoFragment$$ViewBinder<T extends org.velbevik.test.TestVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the Finder searches. Each lookup is a required one, so a missing id makes
   * binding fail rather than leave a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is either stored in a field or only
    // needs a listener attached.
    View view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = finder.<SurfaceView>castView(view, R.id.video_surface, "field 'mVideoSurface'");
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'mTvCurrentTime'");
    target.mTvCurrentTime = finder.<TextView>castView(view, R.id.tv_current_time, "field 'mTvCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
    target.mTvTotalTime = finder.<TextView>castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
    view = finder.findRequiredView(source, R.id.skb_video, "field 'mSeekBar'");
    target.mSeekBar = finder.<SeekBar>castView(view, R.id.skb_video, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.video_surface2, "field 'mVideoSurface2'");
    target.mVideoSurface2 = finder.<SurfaceView>castView(view, R.id.video_surface2, "field 'mVideoSurface2'");
    view = finder.findRequiredView(source, R.id.video_surface3, "field 'mVideoSurface3'");
    target.mVideoSurface3 = finder.<SurfaceView>castView(view, R.id.video_surface3, "field 'mVideoSurface3'");
    // All seven buttons call the same target.onClick, which tells them apart by view id. Adding a
    // button therefore needs both a lookup here and a case in that switch.
    view = finder.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    // ButterKnife's debouncing listener collapses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pause, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_stop, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_play2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pause2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing the six references stops the fragment from holding views after they are gone. The
   * button listeners are not removed and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.mVideoSurface = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;
    target.mSeekBar = null;
    target.mVideoSurface2 = null;
    target.mVideoSurface3 = null;
  }
}
