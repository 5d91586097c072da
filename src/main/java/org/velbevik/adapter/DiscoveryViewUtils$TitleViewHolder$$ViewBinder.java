/*
 * Binds the four views of a discovery title row (one TextView and three ImageViews) into a
 * TitleViewHolder, and unbind nulls the same four fields. bind fails with a message naming the
 * field if any id is missing from the searched view or holds a different widget type.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$TitleViewHolder$$ViewBinder<T extends DiscoveryViewUtils.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiscoveryViewUtils$TitleViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.discovery_item_title_text, "field 'discoveryItemTitleText'");
        target.discoveryItemTitleText = (TextView)finder.castView(view, R.id.discovery_item_title_text, "field 'discoveryItemTitleText'");
        view = (View)finder.findRequiredView(source, R.id.discovery_item_title_more, "field 'discoveryItemTitleMore'");
        target.discoveryItemTitleMore = (ImageView)finder.castView(view, R.id.discovery_item_title_more, "field 'discoveryItemTitleMore'");
        // The resource id is discovery_item_titlechange, with no underscore before "change", so a
        // layout must use exactly that id.
        view = (View)finder.findRequiredView(source, R.id.discovery_item_titlechange, "field 'discoveryItemTitleChange'");
        target.discoveryItemTitleChange = (ImageView)finder.castView(view, R.id.discovery_item_titlechange, "field 'discoveryItemTitleChange'");
        view = (View)finder.findRequiredView(source, R.id.discovery_item_title_image, "field 'discoveryItemTitleImage'");
        target.discoveryItemTitleImage = (ImageView)finder.castView(view, R.id.discovery_item_title_image, "field 'discoveryItemTitleImage'");
    }

    /**
     * Clears the four fields that bind assigned.
     */
    public void unbind(T target) {
        target.discoveryItemTitleText = null;
        target.discoveryItemTitleMore = null;
        target.discoveryItemTitleChange = null;
        target.discoveryItemTitleImage = null;
    }
}
