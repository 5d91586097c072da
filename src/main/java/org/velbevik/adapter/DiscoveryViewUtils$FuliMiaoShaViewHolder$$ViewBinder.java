/*
 * Fills the six view fields of the FuliMiaoSha holder from views found by id under a source, and
 * nulls them in unbind. bind must run before the holder reads its fields, and unbind ends that
 * period.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$FuliMiaoShaViewHolder$$ViewBinder<T extends DiscoveryViewUtils.FuliMiaoShaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up one id and casts the view to the target field's type. A missing id or a
    // view of the wrong class raises an error naming the quoted field, and the later fields are
    // left unassigned.
    view = finder.findRequiredView(source, R.id.discovery_fuli_image, "field 'discoveryFuliImage'");
    target.discoveryFuliImage = finder.castView(view, R.id.discovery_fuli_image, "field 'discoveryFuliImage'");
    view = finder.findRequiredView(source, R.id.discovery_fuli_more, "field 'discoveryFuliMore'");
    target.discoveryFuliMore = finder.castView(view, R.id.discovery_fuli_more, "field 'discoveryFuliMore'");
    view = finder.findRequiredView(source, R.id.discovery_fuli_subject, "field 'discoveryFuliSubject'");
    target.discoveryFuliSubject = finder.castView(view, R.id.discovery_fuli_subject, "field 'discoveryFuliSubject'");
    view = finder.findRequiredView(source, R.id.discovery_fuli_miaosha_layout, "field 'discoveryFuliMiaoShaLayout'");
    target.discoveryFuliMiaoShaLayout = finder.castView(view, R.id.discovery_fuli_miaosha_layout, "field 'discoveryFuliMiaoShaLayout'");
    view = finder.findRequiredView(source, R.id.discovery_fuli_miaosha_last_time, "field 'discoveryFuliMiaoShaLastTime'");
    target.discoveryFuliMiaoShaLastTime = finder.castView(view, R.id.discovery_fuli_miaosha_last_time, "field 'discoveryFuliMiaoShaLastTime'");
    view = finder.findRequiredView(source, R.id.discovery_fuli_miaosha_last_time_hint, "field 'discoveryFuliMiaoShaLastTimeHint'");
    target.discoveryFuliMiaoShaLastTimeHint = finder.castView(view, R.id.discovery_fuli_miaosha_last_time_hint, "field 'discoveryFuliMiaoShaLastTimeHint'");
  }

  /**
   * Sets the same six fields back to null in bind's order. A field added to bind needs a matching
   * line here, or the holder keeps referencing its view after unbind.
   */
  @Override public void unbind(T target) {
    target.discoveryFuliImage = null;
    target.discoveryFuliMore = null;
    target.discoveryFuliSubject = null;
    target.discoveryFuliMiaoShaLayout = null;
    target.discoveryFuliMiaoShaLastTime = null;
    target.discoveryFuliMiaoShaLastTimeHint = null;
  }
}
