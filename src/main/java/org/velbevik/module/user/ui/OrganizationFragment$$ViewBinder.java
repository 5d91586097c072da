/*
 * Attaches the organization list screen's refresh layout, recycler view and toolbar to an
 * OrganizationFragment. It also routes back-button clicks to the fragment's no-argument onClick,
 * and unbind clears the three fields again.
 */
package org.velbevik.module.user.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class OrganizationFragment$$ViewBinder<T extends OrganizationFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'mArvAudio'");
        target.mArvAudio = finder.castView(view, R.id.recycle_view, "field 'mArvAudio'");
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
        target.customBar = finder.castView(view, R.id.custom_bar, "field 'customBar'");
        // Back gets no field, only a listener that calls the parameterless onClick.
        view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // Every accepted click is reported to ClickAgent first, as elsewhere.
                ClickAgent.onClick(this, v);
                target.onClick();
            }
        });
    }

    /**
     * The listener on the back view is left in place; only the fields are nulled.
     */
    @Override public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mArvAudio = null;
        target.customBar = null;
    }
}
