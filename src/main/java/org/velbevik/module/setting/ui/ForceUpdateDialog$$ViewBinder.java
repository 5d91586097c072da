/*
 * Binds the views of ForceUpdateDialog's layout to its fields and wires its two click handlers,
 * using ButterKnife. bind looks up each view by id in source, casts it to the field's type and
 * stores it on the target, so the target's layout must already be inflated. unbind clears the six
 * view fields.
 */
package org.velbevik.module.setting.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class ForceUpdateDialog$$ViewBinder<T extends ForceUpdateDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.rl_first, "field 'mRlFirst'");
        target.mRlFirst = finder.castView(view, R.id.rl_first, "field 'mRlFirst'");
        view = finder.findRequiredView(source, R.id.ll_downloading, "field 'mLlDownloading'");
        target.mLlDownloading = finder.castView(view, R.id.ll_downloading, "field 'mLlDownloading'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
        // tv_click serves both as a field and as the trigger for click, so one lookup feeds the
        // cast and the listener.
        view = finder.findRequiredView(source, R.id.tv_click, "field 'mTvClick' and method 'click'");
        target.mTvClick = finder.castView(view, R.id.tv_click, "field 'mTvClick'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap cannot start two downloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
        target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        // iv_close has no field, only a listener for close, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    /**
     * Only fields are nulled. The listeners stay on the views and still hold the target.
     */
    @Override public void unbind(T target) {
        target.mRlFirst = null;
        target.mLlDownloading = null;
        target.mIvBg = null;
        target.mTvClick = null;
        target.mTvProgress = null;
        target.mProgressBar = null;
    }
}
