/*
 * Assigns UICompareListView's search field, search icon, refresh layout and list by id, and fails
 * through findRequiredView if any of them is missing. It also makes the search icon call the
 * target's onClickSearch. unbind nulls all four fields. The target must declare these fields and
 * onClickSearch with at least package access in the same package.
 */
package org.velbevik.main.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;

import org.velbevik.R;

public class UICompareListView$$ViewBinder<T extends UICompareListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
    target.mEdtSearch = finder.castView(view, R.id.edt_search, "field 'mEdtSearch'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClickSearch'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    // The debounced listener drops rapid repeat taps, so a double tap triggers one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.arv_list, "field 'mArvList'");
    target.mArvList = finder.castView(view, R.id.arv_list, "field 'mArvList'");
  }

  @Override
  public void unbind(T target) {
    target.mEdtSearch = null;
    target.mIvSearch = null;
    target.mRefreshLayout = null;
    target.mArvList = null;
  }
}
