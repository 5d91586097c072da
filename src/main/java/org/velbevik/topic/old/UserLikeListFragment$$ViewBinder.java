/*
 * Binds the three views of UserLikeListFragment's layout to its fields and clears them again. bind
 * looks up each id in source and casts it to the field's type; a missing view makes
 * findRequiredView fail with the quoted field name. unbind nulls the fields so the fragment drops
 * its view references.
 */
package org.velbevik.topic.old;

import android.view.View;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;

public class UserLikeListFragment$$ViewBinder<T extends org.velbevik.topic.old.UserLikeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = (AutoRecyclerView) finder.castView(view, R.id.recy, "field 'mRecy'");
  }

  @Override
  public void unbind(T target) {
    // Reached from the fragment's onDestroyView through ButterKnife.unbind; the fields stay null
    // until the next bind.
    target.mCustomBar = null;
    target.mRefreshLayout = null;
    target.mRecy = null;
  }
}
