/*
 * Wires the full player view to its layout. bind looks up each required view by resource id under
 * source and casts it into the matching field of target. For clickable views it also installs a
 * debouncing listener that first reports the click to ClickAgent and then forwards it to
 * target.onClick, so one method on the target receives every button's click. unbind reverses only
 * the field assignments: bind must run before target uses these fields, and after unbind they are
 * null again.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Generic over T so the same binder serves FullPlayView and its subclasses; because it assigns
 * target's fields directly from this package, none of those fields can be private.
 */
public class FullPlayView$$ViewBinder<T extends FullPlayView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent under source, so a layout missing any of these
    // ids makes bind fail at once instead of leaving a null field; the quoted text only feeds the
    // error message.
    view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
    // castView casts to the declared type of mAivBg, so a layout element of another type fails
    // here, with the same descriptive text in the error.
    target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
    // This id carries both a field and a click handler, so the lookup text names both and the same
    // view object then receives a listener.
    view = finder.findRequiredView(source, R.id.iv_top_collapse, "field 'mIvTopCollapse' and method 'onClick'");
    target.mIvTopCollapse = finder.castView(view, R.id.iv_top_collapse, "field 'mIvTopCollapse'");
    // DebouncingOnClickListener drops rapid repeated clicks, and doClick runs for the accepted
    // ones: ClickAgent records the click first, then target.onClick gets the view. The same
    // target.onClick serves every clickable id in this binder, so it must branch on the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_right, "field 'mIvTopRight' and method 'onClick'");
    target.mIvTopRight = finder.castView(view, R.id.iv_top_right, "field 'mIvTopRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    // Views from here through cb_play are bound as fields only, with no click listener, so taps on
    // them never reach target.onClick through this binder.
    view = finder.findRequiredView(source, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
    target.mIvSuspendBg = finder.castView(view, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'");
    target.mLlBottomSheet = finder.castView(view, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.audio_clip_view, "field 'mAudioClipView'");
    target.mAudioClipView = finder.castView(view, R.id.audio_clip_view, "field 'mAudioClipView'");
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'mRlBar'");
    target.mRlBar = finder.castView(view, R.id.rl_bar, "field 'mRlBar'");
    view = finder.findRequiredView(source, R.id.cb_play, "field 'mCbPlay'");
    target.mCbPlay = finder.castView(view, R.id.cb_play, "field 'mCbPlay'");
    // The download view gets both a field and the shared click route, like the top-bar buttons.
    view = finder.findRequiredView(source, R.id.download_view, "field 'mDownloadView' and method 'onClick'");
    target.mDownloadView = finder.castView(view, R.id.download_view, "field 'mDownloadView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_clip, "field 'mTvCancelClip' and method 'onClick'");
    target.mTvCancelClip = finder.castView(view, R.id.tv_cancel_clip, "field 'mTvCancelClip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_last, "field 'mIvLast' and method 'onClick'");
    target.mIvLast = finder.castView(view, R.id.iv_last, "field 'mIvLast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = finder.castView(view, R.id.iv_next, "field 'mIvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_step, "field 'mTvNextStep' and method 'onClick'");
    target.mTvNextStep = finder.castView(view, R.id.tv_next_step, "field 'mTvNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    // mMicroControl is bound as a field only; no listener is set on it here.
    view = finder.findRequiredView(source, R.id.micro_control, "field 'mMicroControl'");
    target.mMicroControl = finder.castView(view, R.id.micro_control, "field 'mMicroControl'");
    // The container and the inner hot-music layout are separate ids, and only the inner
    // hot_music_layout gets a click listener.
    view = finder.findRequiredView(source, R.id.layout_player_full_hot_music, "field 'hotMusicLayoutContainer'");
    target.hotMusicLayoutContainer = finder.castView(view, R.id.layout_player_full_hot_music, "field 'hotMusicLayoutContainer'");
    view = finder.findRequiredView(source, R.id.hot_music_layout, "field 'hotMusicLayout' and method 'onClick'");
    target.hotMusicLayout = finder.castView(view, R.id.hot_music_layout, "field 'hotMusicLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    // fl_play has a click handler but no field, so the view is looked up only to attach the
    // listener and is not kept on target; unbind therefore has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fl_play, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
  }

  /**
   * Sets each bound field back to null; the click listeners installed by bind stay attached to the
   * views and still refer to target.
   */
  @Override
  public void unbind(T target) {
    target.mAivBg = null;
    target.mIvTopCollapse = null;
    target.mIvTopRight = null;
    target.mTvTitle = null;
    target.mIvSuspendBg = null;
    target.mTabLayout = null;
    target.mLlBottomSheet = null;
    target.mViewPager = null;
    target.mAudioClipView = null;
    target.mRlBar = null;
    target.mCbPlay = null;
    target.mDownloadView = null;
    target.mTvCancelClip = null;
    target.mIvLast = null;
    target.mIvNext = null;
    target.mIvMore = null;
    target.mTvNextStep = null;
    target.mMicroControl = null;
    target.hotMusicLayoutContainer = null;
    target.hotMusicLayout = null;
  }
}
