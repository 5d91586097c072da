/*
 * Binds a DownloadVoiceFragment's view fields and click handlers to views in an inflated layout,
 * and clears those fields again. bind looks up each view by resource id through the Finder, casts
 * it into the matching target field, and attaches a DebouncingOnClickListener where a handler
 * method exists. Each listener reports the click to ClickAgent before calling the fragment method.
 * unbind is the counterpart and only nulls fields, so it should run when the fragment is done with
 * its views.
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
import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Holds no state of its own; everything it resolves is written into the target passed to bind.
 */
public class DownloadVoiceFragment$$ViewBinder<T extends org.velbevik.download.ui.DownloadVoiceFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the four views that need a listener, so the located view can both fill a field
    // and receive the click listener.
    View view;
    // ButterKnife's findRequiredView throws if the id is missing, and castView throws if the view
    // is not a LinearLayout; the quoted description names the field in that error message.
    target.mLlDownloadOperate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_download_operate, "field 'mLlDownloadOperate'"), R.id.ll_download_operate, "field 'mLlDownloadOperate'");
    // The description mentions both the field and the handler, because this one view serves as
    // mLlLeftAll and as the play-all click target.
    view = (View) finder.findRequiredView(source, R.id.ll_left_all, "field 'mLlLeftAll' and method 'onClickLeftAll'");
    target.mLlLeftAll = (LinearLayout) finder.castView(view, R.id.ll_left_all, "field 'mLlLeftAll'");
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is reported before the fragment reacts, so it is recorded even if the handler
        // throws.
        ClickAgent.onClick(this, p0);
        target.onClickLeftAll();
      }
    });
    target.mIvLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'"), R.id.iv_left, "field 'mIvLeft'");
    target.mTvLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'"), R.id.tv_left, "field 'mTvLeft'");
    target.mIvRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'"), R.id.iv_right, "field 'mIvRight'");
    target.mTvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'"), R.id.tv_right, "field 'mTvRight'");
    target.mRecyclerView = (AutoRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mCbChooseAll = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_choose_all, "field 'mCbChooseAll'"), R.id.cb_choose_all, "field 'mCbChooseAll'");
    view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClickDelete'");
    target.mTvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClickDelete();
      }
    });
    target.mTvChooseAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_choose_all, "field 'mTvChooseAll'"), R.id.tv_choose_all, "field 'mTvChooseAll'");
    target.mRlBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'"), R.id.rl_bottom, "field 'mRlBottom'");
    target.mIvEmptyTips = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_empty_tips, "field 'mIvEmptyTips'"), R.id.iv_empty_tips, "field 'mIvEmptyTips'");
    // ll_right_all and rl_choose_all only carry click handlers and fill no field, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.ll_right_all, "method 'onClickRightAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClickRightAll();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.choiceAll();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the twelve fields that bind assigned; the listeners remain on the views
    // themselves.
    target.mLlDownloadOperate = null;
    target.mLlLeftAll = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mRecyclerView = null;
    target.mCbChooseAll = null;
    target.mTvDelete = null;
    target.mTvChooseAll = null;
    target.mRlBottom = null;
    target.mIvEmptyTips = null;
  }
}
