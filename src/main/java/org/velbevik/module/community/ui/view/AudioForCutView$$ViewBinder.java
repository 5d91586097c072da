/*
 * Connects the four view fields of AudioForCutView to children of its layout and later releases
 * them. bind does one find-then-cast pair per field. findRequiredView fails when the ID is absent
 * from source, and castView converts the found view to the field's declared type. Both calls carry
 * the quoted field name for their error message.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class AudioForCutView$$ViewBinder<T extends AudioForCutView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
    target.customBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'customBar'");
    view = (View) finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    target.recycleView = (AutoRecyclerView) finder.castView(view, R.id.recycle_view, "field 'recycleView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = (ImageView) finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the four fields that bind sets, so a new bound field needs a line in both
    // methods.
    target.customBar = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
  }
}
