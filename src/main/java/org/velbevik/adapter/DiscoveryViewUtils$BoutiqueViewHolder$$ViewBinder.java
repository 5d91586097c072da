/*
 * Fills the eight view fields of the boutique holder with views found by id under a source, and
 * clears them again in unbind. ButterKnife calls bind with a Finder that knows how to search the
 * source. The holder's fields are the only state the two methods share. Lookups run top to bottom,
 * and each must succeed before the next one starts.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$BoutiqueViewHolder$$ViewBinder<T extends DiscoveryViewUtils.BoutiqueViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than return null when the id is absent under source, and the
    // quoted field text goes into that error. Fields assigned earlier in this method stay set when
    // that happens.
    view = finder.findRequiredView(source, R.id.discovery_boutique_item, "field 'discoveryBoutiqueItem'");
    // castView converts the view to the type the target field expects, and throws with the same
    // text if the view found is of another class.
    target.discoveryBoutiqueItem = finder.castView(view, R.id.discovery_boutique_item, "field 'discoveryBoutiqueItem'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_image, "field 'discoveryBoutiqueItemImage'");
    target.discoveryBoutiqueItemImage = finder.castView(view, R.id.discovery_boutique_item_image, "field 'discoveryBoutiqueItemImage'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_play_image, "field 'discoveryBoutiqueItemPlayImage'");
    target.discoveryBoutiqueItemPlayImage = finder.castView(view, R.id.discovery_boutique_item_play_image, "field 'discoveryBoutiqueItemPlayImage'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_play_pause_image, "field 'discoveryBoutiqueItemPlayPauseImage'");
    target.discoveryBoutiqueItemPlayPauseImage = finder.castView(view, R.id.discovery_boutique_item_play_pause_image, "field 'discoveryBoutiqueItemPlayPauseImage'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_producer, "field 'discoveryBoutiqueItemProducer'");
    target.discoveryBoutiqueItemProducer = finder.castView(view, R.id.discovery_boutique_item_producer, "field 'discoveryBoutiqueItemProducer'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_name, "field 'discoveryBoutiqueItemName'");
    target.discoveryBoutiqueItemName = finder.castView(view, R.id.discovery_boutique_item_name, "field 'discoveryBoutiqueItemName'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_intro, "field 'discoveryBoutiqueItemIntro'");
    target.discoveryBoutiqueItemIntro = finder.castView(view, R.id.discovery_boutique_item_intro, "field 'discoveryBoutiqueItemIntro'");
    view = finder.findRequiredView(source, R.id.discovery_boutique_item_tagname, "field 'discoveryBoutiqueItemTagName'");
    target.discoveryBoutiqueItemTagName = finder.castView(view, R.id.discovery_boutique_item_tagname, "field 'discoveryBoutiqueItemTagName'");
  }

  @Override public void unbind(T target) {
    // Drops each reference so the holder no longer keeps the views alive. Nothing is looked up
    // here, and the fields read null until bind runs again.
    target.discoveryBoutiqueItem = null;
    target.discoveryBoutiqueItemImage = null;
    target.discoveryBoutiqueItemPlayImage = null;
    target.discoveryBoutiqueItemPlayPauseImage = null;
    target.discoveryBoutiqueItemProducer = null;
    target.discoveryBoutiqueItemName = null;
    target.discoveryBoutiqueItemIntro = null;
    target.discoveryBoutiqueItemTagName = null;
  }
}
