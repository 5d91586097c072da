/*
 * Wires the views of the inflated danmu layout into a DanmuView: it looks up the list view and
 * stores it in the target's field, and puts debounced click listeners on two views. Each click is
 * reported to ClickAgent before it reaches the target's onClick or postDanmu. unbind clears only
 * the stored list reference.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DanmuView$$ViewBinder<T extends DanmuView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the string names the
        // member in that error.
        view = (View) finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
        target.mRecy = (AutoRecyclerView) finder.castView(view, R.id.recy, "field 'mRecy'");

        view = (View) finder.findRequiredView(source, R.id.rl_parent, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this,p0);
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.iv_post, "method 'postDanmu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this,p0);
                target.postDanmu(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecy = null;
    }
}
