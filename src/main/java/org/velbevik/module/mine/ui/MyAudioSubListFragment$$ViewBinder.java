/*
 * Connects a MyAudioSubListFragment's four view fields to views in its layout, then clears them
 * again. bind looks up each id in source, casts the view to the field's type and uses the quoted
 * field name in the message if a view is missing. unbind sets every field back to null, so the
 * target stops holding those views.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyAudioSubListFragment$$ViewBinder<T extends MyAudioSubListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'mTvNotice'");
    target.mTvNotice = finder.castView(view, R.id.tv_notice, "field 'mTvNotice'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
  }

  @Override
  public void unbind(T target) {
    target.mCustomToolBar = null;
    target.mTvNotice = null;
    target.mRefreshLayout = null;
    target.mRecy = null;
  }
}
