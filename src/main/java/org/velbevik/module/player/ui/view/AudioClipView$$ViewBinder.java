/*
 * Binds an AudioClipView to its clip-editing layout. bind resolves each required view in source
 * through the ButterKnife Finder and stores almost all of them in target fields after a checked
 * cast. Each clickable view gets a debounced listener that reports to ClickAgent.onClick and then
 * calls target.onClick. The clickable views are the time row, the two thirty-second skip views,
 * the dot, both drop areas and the paid label; the paid label is the only one kept in no field.
 * unbind nulls the thirty-two fields that bind assigned and leaves the listeners in place.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * T may be any AudioClipView subtype. The fields are assigned directly, so they must be visible
 * from this package.
 */
public class AudioClipView$$ViewBinder<T extends AudioClipView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup: each found view is stored and given its listener before the next
    // lookup replaces it.
    View view;
    // findRequiredView throws when the id is missing from source, naming the description in its
    // message. Because the lookups run in order, a failure leaves earlier fields bound and later
    // ones untouched.
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
    target.mTvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
    // A single lookup serves both the mLlTime field and a click handler, so the listener sits on
    // the same instance that the field holds.
    view = finder.findRequiredView(source, R.id.ll_time, "field 'mLlTime' and method 'onClick'");
    target.mLlTime = finder.castView(view, R.id.ll_time, "field 'mLlTime'");
      // The debouncing listener ignores a click that arrives before the previous one's reset has
      // been posted, so a double tap calls target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // ClickAgent receives this listener and the view before target.onClick runs, so it
          // records the click even if the handler throws.
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.view_back_thirty_sec, "field 'mViewBackThirtySec' and method 'onClick'");
    // Stored without castView because the field accepts the View as found. No type check happens
    // here, unlike the cast fields.
    target.mViewBackThirtySec = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.view_forward_thirty_sec, "field 'mViewForwardThirtySec' and method 'onClick'");
    // This is the counterpart of the back-skip view: the same uncast assignment and the same
    // shared onClick, so target.onClick has to distinguish the two by the view it receives.
    target.mViewForwardThirtySec = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_rotation, "field 'mRlRotation'");
    target.mRlRotation = finder.castView(view, R.id.rl_rotation, "field 'mRlRotation'");
    view = finder.findRequiredView(source, R.id.iv_small_bee, "field 'mIvSmallBee'");
    target.mIvSmallBee = finder.castView(view, R.id.iv_small_bee, "field 'mIvSmallBee'");
    view = finder.findRequiredView(source, R.id.rotation_vp, "field 'mRotationVp'");
    target.mRotationVp = finder.castView(view, R.id.rotation_vp, "field 'mRotationVp'");
    view = finder.findRequiredView(source, R.id.iv_scissors, "field 'mIvScissors'");
    target.mIvScissors = finder.castView(view, R.id.iv_scissors, "field 'mIvScissors'");
    view = finder.findRequiredView(source, R.id.iv_tag_line, "field 'mIvTagLine'");
    target.mIvTagLine = finder.castView(view, R.id.iv_tag_line, "field 'mIvTagLine'");
    view = finder.findRequiredView(source, R.id.rl_line, "field 'mRlLine'");
    target.mRlLine = finder.castView(view, R.id.rl_line, "field 'mRlLine'");
    view = finder.findRequiredView(source, R.id.iv_line, "field 'mIvLine'");
    target.mIvLine = finder.castView(view, R.id.iv_line, "field 'mIvLine'");
    view = finder.findRequiredView(source, R.id.ll_clip_count, "field 'mLlClipCount'");
    target.mLlClipCount = finder.castView(view, R.id.ll_clip_count, "field 'mLlClipCount'");
    // The view with id tv_clip_count is stored in mAtvClipCount, and the description names that
    // field, so a failed lookup reports mAtvClipCount.
    view = finder.findRequiredView(source, R.id.tv_clip_count, "field 'mAtvClipCount'");
    target.mAtvClipCount = finder.castView(view, R.id.tv_clip_count, "field 'mAtvClipCount'");
    view = finder.findRequiredView(source, R.id.mtv_music_name, "field 'mMtvMusicName'");
    target.mMtvMusicName = finder.castView(view, R.id.mtv_music_name, "field 'mMtvMusicName'");
    view = finder.findRequiredView(source, R.id.rl_dot_bg, "field 'mRlDotBg'");
    target.mRlDotBg = finder.castView(view, R.id.rl_dot_bg, "field 'mRlDotBg'");
    // The dot is both a field and a click source; its click goes to the same target.onClick as
    // every other clickable view in this binder.
    view = finder.findRequiredView(source, R.id.aiv_dot, "field 'mAivDot' and method 'onClick'");
    target.mAivDot = finder.castView(view, R.id.aiv_dot, "field 'mAivDot'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.drag_layout, "field 'mDragLayout'");
    target.mDragLayout = finder.castView(view, R.id.drag_layout, "field 'mDragLayout'");
    view = finder.findRequiredView(source, R.id.rl_drag, "field 'mRlDrag'");
    target.mRlDrag = finder.castView(view, R.id.rl_drag, "field 'mRlDrag'");
    view = finder.findRequiredView(source, R.id.tv_drag, "field 'mTvDrag'");
    target.mTvDrag = finder.castView(view, R.id.tv_drag, "field 'mTvDrag'");
    // Both drop areas route to target.onClick, which must tell rl_drop1 from rl_drop2 by the view
    // passed in. Their text and tip views are bound as plain fields with no listener.
    view = finder.findRequiredView(source, R.id.rl_drop1, "field 'mRlDrop1' and method 'onClick'");
    target.mRlDrop1 = finder.castView(view, R.id.rl_drop1, "field 'mRlDrop1'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_drop1, "field 'mTvDrop1'");
    target.mTvDrop1 = finder.castView(view, R.id.tv_drop1, "field 'mTvDrop1'");
    view = finder.findRequiredView(source, R.id.ll_drop1_tip, "field 'mLlDrop1Tip'");
    target.mLlDrop1Tip = finder.castView(view, R.id.ll_drop1_tip, "field 'mLlDrop1Tip'");
    view = finder.findRequiredView(source, R.id.rl_drop2, "field 'mRlDrop2' and method 'onClick'");
    target.mRlDrop2 = finder.castView(view, R.id.rl_drop2, "field 'mRlDrop2'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          ClickAgent.onClick(this, view);
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_drop2, "field 'mTvDrop2'");
    target.mTvDrop2 = finder.castView(view, R.id.tv_drop2, "field 'mTvDrop2'");
    view = finder.findRequiredView(source, R.id.ll_drop2_tip, "field 'mLlDrop2Tip'");
    target.mLlDrop2Tip = finder.castView(view, R.id.ll_drop2_tip, "field 'mLlDrop2Tip'");
    view = finder.findRequiredView(source, R.id.tv_time_tag, "field 'mTvTimeTag'");
    target.mTvTimeTag = finder.castView(view, R.id.tv_time_tag, "field 'mTvTimeTag'");
    view = finder.findRequiredView(source, R.id.tv_time_clip, "field 'mTvTimeClip'");
    target.mTvTimeClip = finder.castView(view, R.id.tv_time_clip, "field 'mTvTimeClip'");
    view = finder.findRequiredView(source, R.id.tv_clip_tips, "field 'mTvClipTips'");
    target.mTvClipTips = finder.castView(view, R.id.tv_clip_tips, "field 'mTvClipTips'");
    view = finder.findRequiredView(source, R.id.iv_arrow_up, "field 'mIvArrowUp'");
    target.mIvArrowUp = finder.castView(view, R.id.iv_arrow_up, "field 'mIvArrowUp'");
    view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'mIvArrowDown'");
    target.mIvArrowDown = finder.castView(view, R.id.iv_arrow_down, "field 'mIvArrowDown'");
    view = finder.findRequiredView(source, R.id.ll_paid, "field 'mLlPaid'");
    target.mLlPaid = finder.castView(view, R.id.ll_paid, "field 'mLlPaid'");
    // tv_paid is looked up only to receive a click listener and is stored nowhere, so unbind has
    // no field to clear for it.
    view = finder.findRequiredView(source, R.id.tv_paid, "method 'onClick'");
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
    // Only the fields are cleared. The click listeners remain on the views and keep a reference to
    // target until the views themselves are released.
    target.mTvTotalTime = null;
    target.mLlTime = null;
    target.mTvTime = null;
    target.mViewBackThirtySec = null;
    target.mViewForwardThirtySec = null;
    target.mRlRotation = null;
    target.mIvSmallBee = null;
    target.mRotationVp = null;
    target.mIvScissors = null;
    target.mIvTagLine = null;
    target.mRlLine = null;
    target.mIvLine = null;
    target.mLlClipCount = null;
    target.mAtvClipCount = null;
    target.mMtvMusicName = null;
    target.mRlDotBg = null;
    target.mAivDot = null;
    target.mDragLayout = null;
    target.mRlDrag = null;
    target.mTvDrag = null;
    target.mRlDrop1 = null;
    target.mTvDrop1 = null;
    target.mLlDrop1Tip = null;
    target.mRlDrop2 = null;
    target.mTvDrop2 = null;
    target.mLlDrop2Tip = null;
    target.mTvTimeTag = null;
    target.mTvTimeClip = null;
    target.mTvClipTips = null;
    target.mIvArrowUp = null;
    target.mIvArrowDown = null;
    target.mLlPaid = null;
  }
}
