/*
 * Wires the clip-publishing layout into an AudioClipPubView. bind looks up each required view in
 * source through the ButterKnife Finder, casts it, and stores it in the matching target field. It
 * also attaches listeners that send clicks to target.onClick and send focus changes of the title
 * and tag edit fields to target.onFocusChanged. Every click listener first passes itself and the
 * view to ClickAgent.onClick and then delegates. unbind is the counterpart: it clears the eighteen
 * view fields that bind assigned, but the listeners stay on the views.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Generic over any AudioClipPubView subtype, so a subclass uses the same bindings; the target's
 * view fields are written directly, so they cannot be private.
 */
public class AudioClipPubView$$ViewBinder<T extends org.velbevik.module.player.ui.view.AudioClipPubView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup: each result is cast and stored, and its
    // listeners are attached before the next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is not found in source and uses the description string
    // in its message. A failure stops bind partway, so fields bound earlier stay set and later
    // ones stay untouched.
    view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
    target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
    view = finder.findRequiredView(source, R.id.aiv_program, "field 'mAivProgram'");
    target.mAivProgram = finder.castView(view, R.id.aiv_program, "field 'mAivProgram'");
    view = finder.findRequiredView(source, R.id.iv_add_photo, "field 'mIvAddPhoto'");
    target.mIvAddPhoto = finder.castView(view, R.id.iv_add_photo, "field 'mIvAddPhoto'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.rl_title, "field 'mRlTitle'");
    // This one lookup serves the field and both handlers, which is why the description names all
    // three; the edit field gets a click listener and a focus listener.
    view = finder.findRequiredView(source, R.id.edt_title, "field 'mEdtTitle', method 'onClick', and method 'onFocusChanged'");
    target.mEdtTitle = finder.castView(view, R.id.edt_title, "field 'mEdtTitle'");
      // The debouncing listener drops a click that arrives before the previous click's reset has
      // been posted, so a quick double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // ClickAgent is called first, so it sees the click even if target.onClick throws.
          ClickAgent.onClick(this, view);
          // Every clickable view here shares the single target.onClick, which must tell the
          // sources apart from the view it receives, for example by its id.
          target.onClick(view);
        }
      });
      // Focus changes pass straight through without debouncing, carrying the view and its new
      // focus state.
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChanged(v, hasFocus);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.ll_cate, "field 'mLlCate'");
    target.mLlCate = finder.castView(view, R.id.ll_cate, "field 'mLlCate'");
    view = finder.findRequiredView(source, R.id.edt_cate, "field 'mEdtCate'");
    target.mEdtCate = finder.castView(view, R.id.edt_cate, "field 'mEdtCate'");
    view = finder.findRequiredView(source, R.id.acv_cate_collapse, "field 'mAcvCateCollapse' and method 'onClick'");
    target.mAcvCateCollapse = finder.castView(view, R.id.acv_cate_collapse, "field 'mAcvCateCollapse'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.flow_layout_all_cates, "field 'mFlowLayoutAllCates'");
    target.mFlowLayoutAllCates = finder.castView(view, R.id.flow_layout_all_cates, "field 'mFlowLayoutAllCates'");
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'mLlTag'");
    target.mLlTag = finder.castView(view, R.id.ll_tag, "field 'mLlTag'");
    // The tag edit field is wired the same way as the title field: one lookup, a debounced click
    // listener and a plain focus listener.
    view = finder.findRequiredView(source, R.id.edt_tag, "field 'mEdtTag', method 'onClick', and method 'onFocusChanged'");
    target.mEdtTag = finder.castView(view, R.id.edt_tag, "field 'mEdtTag'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChanged(v, hasFocus);
        }
      });
    view = finder.findRequiredView(source, R.id.acv_tag_collapse, "field 'mAcvTagCollapse' and method 'onClick'");
    target.mAcvTagCollapse = finder.castView(view, R.id.acv_tag_collapse, "field 'mAcvTagCollapse'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.flow_layout_all_tags, "field 'mFlowLayoutAllTags'");
    target.mFlowLayoutAllTags = finder.castView(view, R.id.flow_layout_all_tags, "field 'mFlowLayoutAllTags'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
    target.mIvSuspendBg = finder.castView(view, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'mRlBar'");
    target.mRlBar = finder.castView(view, R.id.rl_bar, "field 'mRlBar'");
    view = finder.findRequiredView(source, R.id.cb_play, "field 'mCbPlay'");
    target.mCbPlay = finder.castView(view, R.id.cb_play, "field 'mCbPlay'");
    // From here on, views are looked up only to attach a click listener. No field keeps them, so
    // unbind has nothing to clear for these five views.
    view = finder.findRequiredView(source, R.id.tv_cancel_clip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_play, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The listeners set in bind stay on the views and still hold
    // target, so a click that arrives after unbind still reaches target.onClick.
    target.mAivBg = null;
    target.mAivProgram = null;
    target.mIvAddPhoto = null;
    target.mRlTitle = null;
    target.mEdtTitle = null;
    target.mTvNum = null;
    target.mLlCate = null;
    target.mEdtCate = null;
    target.mAcvCateCollapse = null;
    target.mFlowLayoutAllCates = null;
    target.mLlTag = null;
    target.mEdtTag = null;
    target.mAcvTagCollapse = null;
    target.mFlowLayoutAllTags = null;
    target.mTvTips = null;
    target.mIvSuspendBg = null;
    target.mRlBar = null;
    target.mCbPlay = null;
  }
}
