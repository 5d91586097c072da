/*
 * Binds the nine view fields of the local-live holder from views found by id under the source, and
 * nulls them on unbind. Eight lookups are cast to their field's declared type. The last one, the
 * line view, is stored as a plain View. The fields stay set until unbind, which does no lookups.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$LocalLiveViewHolder$$ViewBinder<T extends DiscoveryViewUtils.LocalLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A lookup whose id is missing throws with the quoted field text. A layout that lacks any of
    // these nine ids therefore fails at bind time, not later when the holder reads a null field.
    view = finder.findRequiredView(source, R.id.discovery_local_live, "field 'discoveryLocalLive'");
    target.discoveryLocalLive = finder.castView(view, R.id.discovery_local_live, "field 'discoveryLocalLive'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_image, "field 'discoveryLocalLiveImage'");
    target.discoveryLocalLiveImage = finder.castView(view, R.id.discovery_local_live_image, "field 'discoveryLocalLiveImage'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_producer, "field 'discoveryLocalLiveProducer'");
    target.discoveryLocalLiveProducer = finder.castView(view, R.id.discovery_local_live_producer, "field 'discoveryLocalLiveProducer'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_name, "field 'discoveryLocalLiveName'");
    target.discoveryLocalLiveName = finder.castView(view, R.id.discovery_local_live_name, "field 'discoveryLocalLiveName'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_content, "field 'discoveryLocalLiveContent'");
    target.discoveryLocalLiveContent = finder.castView(view, R.id.discovery_local_live_content, "field 'discoveryLocalLiveContent'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_face_parent, "field 'discoveryLocalLivefaceParent'");
    target.discoveryLocalLivefaceParent = finder.castView(view, R.id.discovery_local_live_face_parent, "field 'discoveryLocalLivefaceParent'");
    view = finder.findRequiredView(source, R.id.discovery_local_live_face_layout, "field 'discoveryLocalLivefaceLayout'");
    target.discoveryLocalLivefaceLayout = finder.castView(view, R.id.discovery_local_live_face_layout, "field 'discoveryLocalLivefaceLayout'");
    // The id discovery_local_live_face_hide_image feeds the field discoveryLocalLiveHideImage.
    // Error text uses the field name, not the id.
    view = finder.findRequiredView(source, R.id.discovery_local_live_face_hide_image, "field 'discoveryLocalLiveHideImage'");
    target.discoveryLocalLiveHideImage = finder.castView(view, R.id.discovery_local_live_face_hide_image, "field 'discoveryLocalLiveHideImage'");
    // There is no castView here because the field takes the found View as it is. Any view class
    // carrying this id is accepted, and no cast error can arise.
    view = finder.findRequiredView(source, R.id.discovery_local_live_line, "field 'discoveryLocalLiveLine'");
    target.discoveryLocalLiveLine = view;
  }

  /**
   * Nulls all nine fields, including the uncast line view.
   */
  @Override public void unbind(T target) {
    target.discoveryLocalLive = null;
    target.discoveryLocalLiveImage = null;
    target.discoveryLocalLiveProducer = null;
    target.discoveryLocalLiveName = null;
    target.discoveryLocalLiveContent = null;
    target.discoveryLocalLivefaceParent = null;
    target.discoveryLocalLivefaceLayout = null;
    target.discoveryLocalLiveHideImage = null;
    target.discoveryLocalLiveLine = null;
  }
}
