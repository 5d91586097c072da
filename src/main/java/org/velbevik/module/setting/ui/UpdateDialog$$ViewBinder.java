/*
 * Connects an UpdateDialog to its inflated layout: bind looks up each required view by id, casts
 * it into the matching field on the target, and attaches debounced click listeners that report the
 * click to ClickAgent before calling the target's close or click method. unbind only nulls the
 * five view fields, and the listeners set in bind stay on their views. bind must run after the
 * target's content view is set, because every lookup is required.
 */
package org.velbevik.module.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class UpdateDialog$$ViewBinder<T extends org.velbevik.module.setting.ui.UpdateDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field or method in the error raised when a required id is
        // absent from the layout.
        view = finder.findRequiredView(source, R.id.rl_first, "field 'mRlFirst'");
        target.mRlFirst = finder.castView(view, R.id.rl_first, "field 'mRlFirst'");
        view = finder.findRequiredView(source, R.id.ll_downloading, "field 'mLlDownloading'");
        target.mLlDownloading = finder.castView(view, R.id.ll_downloading, "field 'mLlDownloading'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
        target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.view_close, "method 'close'");
        // Debouncing collapses rapid repeated taps into one call, so a double tap does not run
        // close or click twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                ClickAgent.onClick(this, view);
                target.close(view);
            }
        });
        view = finder.findRequiredView(source, R.id.view_click, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                ClickAgent.onClick(this, view);
                target.click(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRlFirst = null;
        target.mLlDownloading = null;
        target.mIvBg = null;
        target.mTvProgress = null;
        target.mProgressBar = null;
    }
}
