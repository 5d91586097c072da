/*
 * Copies the views of the album-detail layout onto the fragment's fields and attaches four click
 * handlers to its methods. bind looks up each id with findRequiredView, casts the view to the
 * field's type with castView and stores it. Every lookup passes a description naming the field or
 * method, so a missing or wrongly typed view fails with a readable message. Each handler reports
 * the click to ClickAgent and then calls the fragment. unbind clears the stored fields; the
 * listeners stay on the views.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

/**
 * Bound to the concrete fragment type so it can write the fragment's package-private view fields
 * directly; a renamed field or changed view type in the fragment must be matched here.
 */
public class DownloadAlbumDetailFragment$$ViewBinder<T extends org.velbevik.download.ui.DownloadAlbumDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup; it always holds the view found most recently, which
    // the setOnClickListener calls below rely on.
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.ll_program, "field 'mLlProgram'");
    target.mLlProgram = (LinearLayout) finder.castView(view, R.id.ll_program, "field 'mLlProgram'");
    view = finder.findRequiredView(source, R.id.aiv_program, "field 'mAivProgram'");
    target.mAivProgram = (AImageView) finder.castView(view, R.id.aiv_program, "field 'mAivProgram'");
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'");
    target.mTvProgramName = (TextView) finder.castView(view, R.id.tv_program_name, "field 'mTvProgramName'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTvTotalCount'");
    target.mTvTotalCount = (TextView) finder.castView(view, R.id.tv_total_count, "field 'mTvTotalCount'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'");
    target.mTvUpdateTime = (TextView) finder.castView(view, R.id.tv_update_time, "field 'mTvUpdateTime'");
    view = finder.findRequiredView(source, R.id.ll_download_operate, "field 'mLlDownloadOperate'");
    target.mLlDownloadOperate = (LinearLayout) finder.castView(view, R.id.ll_download_operate, "field 'mLlDownloadOperate'");
    // The description names both a field and a click method because this view serves both; the
    // listener below is set on this same view before view is reassigned.
    view = finder.findRequiredView(source, R.id.ll_left_all, "field 'mLlLeftAll' and method 'onClickLeftAll'");
    target.mLlLeftAll = (LinearLayout) finder.castView(view, R.id.ll_left_all, "field 'mLlLeftAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The click is reported to ClickAgent first, then the fragment method runs; all four
          // handlers keep this order.
          ClickAgent.onClick(this, v);
          target.onClickLeftAll();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.ll_right_all, "field 'mLlRightAll' and method 'onClickRightAll'");
    target.mLlRightAll = (LinearLayout) finder.castView(view, R.id.ll_right_all, "field 'mLlRightAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          ClickAgent.onClick(this, v);
          target.onClickRightAll();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'mCbChooseAll'");
    target.mCbChooseAll = (CheckBox) finder.castView(view, R.id.cb_choose_all, "field 'mCbChooseAll'");
    // The delete button is both stored, since updateChoiceStatus changes its text and colours, and
    // clickable to start the batch delete.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClickDelete'");
    target.mTvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          ClickAgent.onClick(this, v);
          target.onClickDelete();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choose_all, "field 'mTvChooseAll'");
    target.mTvChooseAll = (TextView) finder.castView(view, R.id.tv_choose_all, "field 'mTvChooseAll'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = (RelativeLayout) finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (AutoRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_remained_memory, "field 'mTvRemainedMemory'");
    target.mTvRemainedMemory = (TextView) finder.castView(view, R.id.tv_remained_memory, "field 'mTvRemainedMemory'");
    // The choose-all row only gets a click handler and no field, which is why unbind has no
    // matching line for it.
    view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          ClickAgent.onClick(this, v);
          target.choiceAll();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mCustomToolBar = null;
    target.mLlProgram = null;
    target.mAivProgram = null;
    target.mTvProgramName = null;
    target.mTvTotalCount = null;
    target.mTvUpdateTime = null;
    target.mLlDownloadOperate = null;
    target.mLlLeftAll = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLlRightAll = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mCbChooseAll = null;
    target.mTvDelete = null;
    target.mTvChooseAll = null;
    target.mRlBottom = null;
    target.mRecyclerView = null;
    target.mTvRemainedMemory = null;
  }
}
