/*
 * Binds DownloadingListFragment's view fields and its two header click handlers to views in the
 * inflated layout, and clears those fields again on unbind. Every lookup uses findRequiredView, so
 * an id missing from the layout makes bind fail rather than leave a field null. Each click first
 * passes through a debouncing listener, then is reported to ClickAgent, then reaches the
 * fragment's handler. unbind nulls the seven view fields but leaves the click listeners attached
 * to their views.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * The type parameter lets the binder also serve subclasses of DownloadingListFragment, since it
 * only touches inherited fields and methods.
 */
public class DownloadingListFragment$$ViewBinder<T extends DownloadingListFragment> implements ButterKnife.ViewBinder<T> {
    public DownloadingListFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type; the quoted field name is only
        // used to describe a failure.
        target.mLlDownloadOperate = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_download_operate, "field 'mLlDownloadOperate'"), R.id.ll_download_operate, "field 'mLlDownloadOperate'");
        target.mIvLeft = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'"), R.id.iv_left, "field 'mIvLeft'");
        target.mTvLeft = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'"), R.id.tv_left, "field 'mTvLeft'");
        target.mIvRight = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'"), R.id.iv_right, "field 'mIvRight'");
        target.mTvRight = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'"), R.id.tv_right, "field 'mTvRight'");
        target.mRecyclerView = (AutoRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mIvEmptyTips = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_empty_tips, "field 'mIvEmptyTips'"), R.id.iv_empty_tips, "field 'mIvEmptyTips'");
        ((View)finder.findRequiredView(source, R.id.ll_left_all, "method 'onClickLeftAll'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The click is reported before the handler runs, so it is still recorded if the
                // handler throws.
                ClickAgent.onClick(this, view);
                target.onClickLeftAll();
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_right_all, "method 'onClickRightAll'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClickRightAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners set in bind stay on the views and still reference
        // the target.
        target.mLlDownloadOperate = null;
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mRecyclerView = null;
        target.mIvEmptyTips = null;
    }
}
