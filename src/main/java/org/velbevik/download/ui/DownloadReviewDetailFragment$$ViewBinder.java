/*
 * Wires DownloadReviewDetailFragment to its inflated layout: bind looks up each view by resource
 * id through the Finder, casts it to the field's type and stores it, and for four views installs a
 * debouncing click listener that reports the click to ClickAgent and then calls a fragment method.
 * unbind clears the same nineteen view fields so the fragment no longer references the view tree,
 * but it leaves the click listeners on the views. The fragment's fields and handlers have package
 * access, so this binder has to sit in the fragment's package, and bind must run before any
 * handler can fire.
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
 * T is bounded by the fragment, so any subclass can be bound with the same field assignments and
 * handler calls.
 */
public class DownloadReviewDetailFragment$$ViewBinder<T extends DownloadReviewDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, and castView fails likewise when the view is not of the cast type. A layout
        // change that renames or retypes any of these ids therefore breaks here at bind time
        // rather than later as a null field.
        target.mCustomToolBar = (CustomToolBar) finder.castView((View) finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'"), R.id.custom_bar, "field 'mCustomToolBar'");
        target.mLlProgram = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_program, "field 'mLlProgram'"), R.id.ll_program, "field 'mLlProgram'");
        target.mAivProgram = (AImageView) finder.castView((View) finder.findRequiredView(source, R.id.aiv_program, "field 'mAivProgram'"), R.id.aiv_program, "field 'mAivProgram'");
        target.mTvProgramName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'"), R.id.tv_program_name, "field 'mTvProgramName'");
        target.mTvTotalCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total_count, "field 'mTvTotalCount'"), R.id.tv_total_count, "field 'mTvTotalCount'");
        target.mTvUpdateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'"), R.id.tv_update_time, "field 'mTvUpdateTime'");
        target.mLlDownloadOperate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_download_operate, "field 'mLlDownloadOperate'"), R.id.ll_download_operate, "field 'mLlDownloadOperate'");
        // Reused for each view that gets both a field and a click handler, so one lookup feeds the
        // field assignment and setOnClickListener. Its description names both the field and the
        // method, so a missing id reports the handler too.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_left_all, "field 'mLlLeftAll' and method 'onClickLeftAll'");
        target.mLlLeftAll = (LinearLayout) finder.castView(view, R.id.ll_left_all, "field 'mLlLeftAll'");
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has run its re-enable step, so a quick double tap calls onClickLeftAll once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // The stat agent is told first, so it records every click that passes the debounce
                // even if the fragment handler then throws.
                ClickAgent.onClick(this, p0);
                target.onClickLeftAll();
            }
        });
        target.mIvLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'"), R.id.iv_left, "field 'mIvLeft'");
        target.mTvLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'"), R.id.tv_left, "field 'mTvLeft'");
        view = (View) finder.findRequiredView(source, R.id.ll_right_all, "field 'mLlRightAll' and method 'onClickRightAll'");
        target.mLlRightAll = (LinearLayout) finder.castView(view, R.id.ll_right_all, "field 'mLlRightAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                ClickAgent.onClick(this, p0);
                target.onClickRightAll();
            }
        });
        target.mIvRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'"), R.id.iv_right, "field 'mIvRight'");
        target.mTvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'"), R.id.tv_right, "field 'mTvRight'");
        target.mCbChooseAll = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_choose_all, "field 'mCbChooseAll'"), R.id.cb_choose_all, "field 'mCbChooseAll'");
        view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClickDelete'");
        target.mTvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                ClickAgent.onClick(this, p0);
                target.onClickDelete();
            }
        });
        target.mTvChooseAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_choose_all, "field 'mTvChooseAll'"), R.id.tv_choose_all, "field 'mTvChooseAll'");
        target.mRlBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'"), R.id.rl_bottom, "field 'mRlBottom'");
        target.mRecyclerView = (AutoRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mTvRemainedMemory = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_remained_memory, "field 'mTvRemainedMemory'"), R.id.tv_remained_memory, "field 'mTvRemainedMemory'");
        // rl_choose_all has no field, only a handler, which is why unbind has nothing to clear for
        // it.
        view = (View) finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                ClickAgent.onClick(this, p0);
                target.choiceAll();
            }
        });
    }

    /**
     * Nulls exactly the fields bind assigned. The fragment calls this from onDestroy, and any view
     * field access after that point dereferences null.
     */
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
