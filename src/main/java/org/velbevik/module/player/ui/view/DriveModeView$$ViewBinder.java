/*
 * Binds DriveModeView's name, producer and play-state views into its fields, and puts debounced
 * click listeners on the close and change buttons. Both buttons call the same target.onClick,
 * which tells them apart by view id, and each click is first reported to ClickAgent. unbind clears
 * the three view fields but leaves the listeners on the buttons.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class DriveModeView$$ViewBinder<T extends DriveModeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");

        view = (View) finder.findRequiredView(source, R.id.tv_producer, "field 'mTvProducer'");
        target.mTvProducer = (TextView) finder.castView(view, R.id.tv_producer, "field 'mTvProducer'");

        view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
        target.mIvPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'mIvPlay'");

        // The string names the bound member in the error raised when this id is missing from the
        // inflated layout.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        // DebouncingOnClickListener ignores a repeat click that arrives too soon after the last
        // one, so rapid taps give one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this,p0);
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.iv_change, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this,p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
        target.mTvProducer = null;
        target.mIvPlay = null;
    }
}
