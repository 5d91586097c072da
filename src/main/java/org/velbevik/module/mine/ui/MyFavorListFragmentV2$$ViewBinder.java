/*
 * Wires the favourites fragment's annotated fields and click handlers to views found by id in the
 * inflated layout. Two debounced listeners forward clicks from the right button and the back icon
 * to the fragment. unbind nulls the four view fields but leaves the listeners on the views.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyFavorListFragmentV2$$ViewBinder<T extends MyFavorListFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted description when the id is absent, so a layout
    // that lacks any of these five ids cannot bind.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right_btn, "field 'mTvRightBtn' and method 'startRecyclePlay'");
    target.mTvRightBtn = finder.castView(view, R.id.tv_right_btn, "field 'mTvRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecyclePlay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.arv_my_fav, "field 'mArvMyFav'");
    target.mArvMyFav = finder.castView(view, R.id.arv_my_fav, "field 'mArvMyFav'");
    // The back icon gets only a click handler and no field, which is why unbind clears just four
    // fields.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvRightBtn = null;
    target.mRefreshLayout = null;
    target.mArvMyFav = null;
  }
}
