/*
 * Wires the play bar's child views and click handlers to a PlayBarView once its layout has been
 * inflated. bind looks up each required view in the source and casts it into the matching field.
 * For four of the views it also attaches a debounced click listener, which reports the click to
 * the click agent and then calls the target's handler. unbind only clears the fields.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class PlayBarView$$ViewBinder<T extends org.velbevik.module.player.ui.view.PlayBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView. A view missing from the layout fails the
    // whole bind, and the quoted description names the field in that failure.
    view = finder.findRequiredView(source, R.id.play_ani_view, "field 'mPlayAniView'");
    target.mPlayAniView = finder.castView(view, R.id.play_ani_view, "field 'mPlayAniView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.aiv_program, "field 'mAivProgram'");
    target.mAivProgram = finder.castView(view, R.id.aiv_program, "field 'mAivProgram'");
    view = finder.findRequiredView(source, R.id.mtv_program_name, "field 'mMtvProgramName'");
    target.mMtvProgramName = finder.castView(view, R.id.mtv_program_name, "field 'mMtvProgramName'");
    view = finder.findRequiredView(source, R.id.ll_play_status, "field 'mLlPlayStatus'");
    target.mLlPlayStatus = finder.castView(view, R.id.ll_play_status, "field 'mLlPlayStatus'");
    view = finder.findRequiredView(source, R.id.iv_scissors, "field 'mIvScissors'");
    target.mIvScissors = finder.castView(view, R.id.iv_scissors, "field 'mIvScissors'");
    view = finder.findRequiredView(source, R.id.tv_play_status, "field 'mTvPlayStatus'");
    target.mTvPlayStatus = finder.castView(view, R.id.tv_play_status, "field 'mTvPlayStatus'");
    view = finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mTvPlayTime = finder.castView(view, R.id.tv_play_time, "field 'mTvPlayTime'");
    view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
    target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
    view = finder.findRequiredView(source, R.id.btn_clip, "field 'btnClip' and method 'jumpClip'");
    target.btnClip = finder.castView(view, R.id.btn_clip, "field 'btnClip'");
    // The debouncing listener ignores clicks that follow one another too closely, so one double
    // tap does not call jumpClip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.jumpClip(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.acv_danmu, "field 'acvDanmu' and method 'toggleDanmu'");
    target.acvDanmu = finder.castView(view, R.id.acv_danmu, "field 'acvDanmu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.toggleDanmu(p0);
      }
    });
    // This view and ll_bar get only a click handler and no field, so the target keeps no reference
    // to them.
    view = finder.findRequiredView(source, R.id.rl_play, "method 'togglePlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.togglePlay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bar, "method 'toggleFull'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.toggleFull(p0);
      }
    });
  }

  /**
   * Only the fields are set to null. The click listeners stay on the views and still reference the
   * target.
   */
  @Override public void unbind(T target) {
    target.mPlayAniView = null;
    target.mProgressBar = null;
    target.mAivProgram = null;
    target.mMtvProgramName = null;
    target.mLlPlayStatus = null;
    target.mIvScissors = null;
    target.mTvPlayStatus = null;
    target.mTvPlayTime = null;
    target.mAivBg = null;
    target.btnClip = null;
    target.acvDanmu = null;
  }
}
