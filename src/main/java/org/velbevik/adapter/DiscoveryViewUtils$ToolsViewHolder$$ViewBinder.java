/*
 * Binds the single LinearLayout with id new_discovery_tools_items into a ToolsViewHolder and nulls
 * that field in unbind; bind fails with a message naming the field if that view is missing or is
 * not a LinearLayout.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$ToolsViewHolder$$ViewBinder<T extends DiscoveryViewUtils.ToolsViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiscoveryViewUtils$ToolsViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.new_discovery_tools_items, "field \'newDiscoveryToolsItems\'");
        target.newDiscoveryToolsItems = (LinearLayout)finder.castView(view, R.id.new_discovery_tools_items, "field \'newDiscoveryToolsItems\'");
    }

    public void unbind(T target) {
        target.newDiscoveryToolsItems = null;
    }
}
