/*
 * Fills ReplyDetailView's toolbar, refresh layout and comment RecyclerView fields from the
 * inflated layout through ButterKnife's finder, and clears them on unbind. Each lookup is required
 * and cast to the field's type, so a missing id or a wrong view type fails during bind instead of
 * leaving a null field.
 */
package org.velbevik.comment.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;

public class ReplyDetailView$$ViewBinder<T extends org.velbevik.comment.ui.view.ReplyDetailView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
        target.mCustomBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recy_comment, "field 'mRecyComment'");
        target.mRecyComment = (RecyclerView) finder.castView(view, R.id.recy_comment, "field 'mRecyComment'");
    }

    /**
     * Nulls the same three fields so the target stops referencing the views.
     */
    @Override
    public void unbind(T target) {
        target.mCustomBar = null;
        target.mRefreshLayout = null;
        target.mRecyComment = null;
    }
}
