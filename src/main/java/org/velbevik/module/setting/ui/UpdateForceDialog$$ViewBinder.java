/*
 * Wires an UpdateForceDialog to its layout the same way as the optional dialog's binder, with two
 * differences: the tv_click view is both stored in mTvClick and given the listener that calls
 * click, and the close listener sits on iv_close. Each listener reports the click to ClickAgent
 * before calling the target. unbind nulls the six view fields only; the listeners set in bind stay
 * attached.
 */
package org.velbevik.module.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class UpdateForceDialog$$ViewBinder<T extends org.velbevik.module.setting.ui.UpdateForceDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_first, "field 'mRlFirst'");
        target.mRlFirst = finder.castView(view, R.id.rl_first, "field 'mRlFirst'");
        view = finder.findRequiredView(source, R.id.ll_downloading, "field 'mLlDownloading'");
        target.mLlDownloading = finder.castView(view, R.id.ll_downloading, "field 'mLlDownloading'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised if the id is missing.
        view = finder.findRequiredView(source, R.id.tv_click, "field 'mTvClick' and method 'click'");
        target.mTvClick = finder.castView(view, R.id.tv_click, "field 'mTvClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                ClickAgent.onClick(this, view);
                target.click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
        target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
        // Debounced, so a rapid double tap calls close only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                ClickAgent.onClick(this, view);
                target.close(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRlFirst = null;
        target.mLlDownloading = null;
        target.mIvBg = null;
        target.mTvClick = null;
        target.mTvProgress = null;
        target.mProgressBar = null;
    }
}
