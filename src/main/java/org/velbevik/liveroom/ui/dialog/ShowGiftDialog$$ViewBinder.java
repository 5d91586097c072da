/*
 * Wires ShowGiftDialog's two required views. bind finds relative_container and gift_box in the
 * source and casts each into its field. unbind nulls both so the dialog drops these view
 * references after its view is destroyed.
 */
package org.velbevik.liveroom.ui.dialog;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ShowGiftDialog$$ViewBinder<T extends ShowGiftDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.relativeContainer = finder.castView(finder.findRequiredView(source, R.id.relative_container, "field 'relativeContainer'"), R.id.relative_container, "field 'relativeContainer'");
        target.giftBox = finder.castView(finder.findRequiredView(source, R.id.gift_box, "field 'giftBox'"), R.id.gift_box, "field 'giftBox'");
    }

    @Override
    public void unbind(T target) {
        target.relativeContainer = null;
        target.giftBox = null;
    }
}
