/*
 * Binds and releases the three views of AnounceFragment by resource id through ButterKnife's
 * Finder. bind looks up each required view in source, casts it and stores it in the same-named
 * field of target. unbind sets those fields back to null.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class AnounceFragment$$ViewBinder<T extends AnounceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
        target.recy = finder.castView(view, R.id.recy, "field 'recy'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.community_usual_head_back_1, "field 'communityUsualHeadBack1'");
        target.communityUsualHeadBack1 = finder.castView(view, R.id.community_usual_head_back_1, "field 'communityUsualHeadBack1'");
    }

    /**
     * After this runs, code that still holds target must null-check these fields, as
     * AnounceFragment's network callback does for refreshLayout.
     */
    @Override public void unbind(T target) {
        target.recy = null;
        target.refreshLayout = null;
        target.communityUsualHeadBack1 = null;
    }
}
