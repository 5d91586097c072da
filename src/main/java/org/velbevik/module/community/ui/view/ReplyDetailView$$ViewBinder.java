/*
 * Finds the toolbar, the refresh layout and the comment list in the reply detail layout by id and
 * stores each in the target's matching field; a missing id or a wrong view type fails with the
 * quoted field name.
 */
package org.velbevik.module.community.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

public class ReplyDetailView$$ViewBinder<T extends ReplyDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recy_comment, "field 'mRecyComment'");
    target.mRecyComment = finder.castView(view, R.id.recy_comment, "field 'mRecyComment'");
  }

  @Override
  public void unbind(T target) {
    // Once the host calls unbind, all three fields read null, so later use of the toolbar, refresh
    // layout or list meets null.
    target.mCustomBar = null;
    target.mRefreshLayout = null;
    target.mRecyComment = null;
  }
}
