/*
 * Binds five view fields of the list-head holder, each looked up by id under the source and cast
 * to the field's type, and nulls them in unbind. Lookups go in the order written, so a missing id
 * stops binding with the fields before it already set.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$ListHeadViewHolder$$ViewBinder<T extends DiscoveryViewUtils.ListHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This field's view comes from the id discovery_item_title_layout_list, whose name differs
    // from the field's. The quoted text names the field, not the id, so an error here reports
    // discoveryItemTitleRightList.
    view = finder.findRequiredView(source, R.id.discovery_item_title_layout_list, "field 'discoveryItemTitleRightList'");
    target.discoveryItemTitleRightList = finder.castView(view, R.id.discovery_item_title_layout_list, "field 'discoveryItemTitleRightList'");
    view = finder.findRequiredView(source, R.id.discovery_item_title_text_list, "field 'discoveryItemTitleTextList'");
    target.discoveryItemTitleTextList = finder.castView(view, R.id.discovery_item_title_text_list, "field 'discoveryItemTitleTextList'");
    view = finder.findRequiredView(source, R.id.discovery_item_title_more_list, "field 'discoveryItemTitleMoreList'");
    target.discoveryItemTitleMoreList = finder.castView(view, R.id.discovery_item_title_more_list, "field 'discoveryItemTitleMoreList'");
    view = finder.findRequiredView(source, R.id.discovery_item_title_change_list, "field 'discoveryItemTitleChangeList'");
    target.discoveryItemTitleChangeList = finder.castView(view, R.id.discovery_item_title_change_list, "field 'discoveryItemTitleChangeList'");
    view = finder.findRequiredView(source, R.id.discovery_item_listview, "field 'discoveryItemListview'");
    target.discoveryItemListview = finder.castView(view, R.id.discovery_item_listview, "field 'discoveryItemListview'");
  }

  /**
   * Clears the five fields in bind's order.
   */
  @Override public void unbind(T target) {
    target.discoveryItemTitleRightList = null;
    target.discoveryItemTitleTextList = null;
    target.discoveryItemTitleMoreList = null;
    target.discoveryItemTitleChangeList = null;
    target.discoveryItemListview = null;
  }
}
