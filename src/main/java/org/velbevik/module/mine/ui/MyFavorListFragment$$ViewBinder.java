/*
 * Copies three views from an inflated layout into the matching fields of a MyFavorListFragment and
 * clears them again. bind fills the toolbar, the refresh layout and the recycler view by resource
 * id. unbind sets all three back to null.
 */
package org.velbevik.module.mine.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyFavorListFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.MyFavorListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the string passed along names the target field for the error
    // raised when the id is absent.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.arv_my_fav, "field 'mArvMyFav'");
    target.mArvMyFav = finder.castView(view, R.id.arv_my_fav, "field 'mArvMyFav'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment's view fields hold no view references.
    target.mCustomToolBar = null;
    target.mRefreshLayout = null;
    target.mArvMyFav = null;
  }
}
