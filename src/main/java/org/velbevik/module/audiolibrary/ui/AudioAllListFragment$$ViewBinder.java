/*
 * Connects three views of an AudioAllListFragment layout to that fragment's fields, and clears
 * them again. bind finds each required view by id in the source and casts it to the field's type,
 * so a missing id or a wrong view class fails at bind time. unbind sets the same three fields to
 * null, and the fragment's async callbacks test for that null before touching the UI.
 */
package org.velbevik.module.audiolibrary.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;

public class AudioAllListFragment$$ViewBinder<T extends AudioAllListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // 绑定控件
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (NestedSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycle_view, "field 'mArvAudio'");
    target.mArvAudio = (AutoRecyclerView) finder.castView(view, R.id.recycle_view, "field 'mArvAudio'");
    view = (View) finder.findRequiredView(source, R.id.tv_empty_tips, "field 'emptyView'");
    target.emptyView = (ImageView) finder.castView(view, R.id.tv_empty_tips, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mArvAudio = null;
    target.emptyView = null;
  }

}
