/*
 * Wires a TestVideoFragment's views once its layout is inflated. bind looks up each required view
 * in source by resource id and casts it into the matching field of target. It also gives each of
 * seven buttons a click listener that forwards to the single target.onClick. unbind clears only
 * the six view fields, and the button listeners set in bind stay on their views. The fragment
 * calls ButterKnife.bind and ButterKnife.unbind, so bind must run before anything reads these
 * fields.
 */
package org.velbevik.module.test;

import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class TestVideoFragment$$ViewBinder<T extends org.velbevik.module.test.TestVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, putting the quoted description in
    // the message, so a layout missing any of these ids fails here instead of leaving a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    // castView fails when the found view is not a SurfaceView, so a mismatch between layout and
    // field type surfaces at bind time.
    target.mVideoSurface = (SurfaceView) finder.castView(view, R.id.video_surface, "field 'mVideoSurface'");
    view = (View) finder.findRequiredView(source, R.id.tv_current_time, "field 'mTvCurrentTime'");
    target.mTvCurrentTime = (TextView) finder.castView(view, R.id.tv_current_time, "field 'mTvCurrentTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
    target.mTvTotalTime = (TextView) finder.castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
    view = (View) finder.findRequiredView(source, R.id.skb_video, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) finder.castView(view, R.id.skb_video, "field 'mSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.video_surface2, "field 'mVideoSurface2'");
    target.mVideoSurface2 = (SurfaceView) finder.castView(view, R.id.video_surface2, "field 'mVideoSurface2'");
    view = (View) finder.findRequiredView(source, R.id.video_surface3, "field 'mVideoSurface3'");
    target.mVideoSurface3 = (SurfaceView) finder.castView(view, R.id.video_surface3, "field 'mVideoSurface3'");
    // Button views are not stored in fields; the listener is their only link to target, and every
    // button shares one onClick that switches on the view id.
    view = (View) finder.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, so a quick double tap across these buttons reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ClickAgent.onClick gets the listener and the clicked view before the fragment handles
        // the click; each of the seven listeners does the same.
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_pause, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_stop, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_change_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_change_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_play2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_pause2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six view fields are nulled; the button listeners are not removed and still refer to
   * target.
   */
  @Override
  public void unbind(T target) {
    target.mVideoSurface = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;
    target.mSeekBar = null;
    target.mVideoSurface2 = null;
    target.mVideoSurface3 = null;
  }
}
