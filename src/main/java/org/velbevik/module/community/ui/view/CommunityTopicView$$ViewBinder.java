/*
 * Finds the refresh layout and the auto-scrolling list in the topic layout by id, casts each one
 * and stores it in the matching field of the target view.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;

public class CommunityTopicView$$ViewBinder<T extends CommunityTopicView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing, so the inflated
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
  }

  @Override
  public void unbind(T target) {
    // Once the host calls unbind, both fields read null.
    target.mRefreshLayout = null;
    target.mAutoRecy = null;
  }
}
