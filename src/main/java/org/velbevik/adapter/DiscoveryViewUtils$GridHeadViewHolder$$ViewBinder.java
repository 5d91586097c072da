/*
 * Binds the grid holder's single view field to the view with the grid id under the given source,
 * and clears it on unbind.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$GridHeadViewHolder$$ViewBinder<T extends DiscoveryViewUtils.GridHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_item_gridview, "field 'discoveryItemGridview'");
    target.discoveryItemGridview = finder.castView(view, R.id.discovery_item_gridview, "field 'discoveryItemGridview'");
  }

  /**
   * Only this one field is nulled, and the finder is not consulted.
   */
  @Override public void unbind(T target) {
    target.discoveryItemGridview = null;
  }
}
