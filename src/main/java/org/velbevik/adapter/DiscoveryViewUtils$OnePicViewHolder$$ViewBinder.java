/*
 * Binds the nine view fields of the one-picture holder from views looked up by id under the
 * source, and clears them in unbind. bind must complete before the holder uses its fields. Lookups
 * run in order and each throws on a missing id, so a failure leaves only the earlier fields set.
 * The last field, a line view, is stored without a cast.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$OnePicViewHolder$$ViewBinder<T extends DiscoveryViewUtils.OnePicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView returns the type the target field expects, so the assignment needs no explicit
    // cast. A view of another class makes castView throw with the quoted field text.
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one, "field 'discoveryMarellousOne'");
    target.discoveryMarellousOne = finder.castView(view, R.id.discovery_marvellous_one, "field 'discoveryMarellousOne'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_image, "field 'discoveryMarellousOneImage'");
    target.discoveryMarellousOneImage = finder.castView(view, R.id.discovery_marvellous_one_image, "field 'discoveryMarellousOneImage'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_subject, "field 'discoveryMarellousOneSubject'");
    target.discoveryMarellousOneSubject = finder.castView(view, R.id.discovery_marvellous_one_subject, "field 'discoveryMarellousOneSubject'");
    // reply1 and reply2 are separate ids bound to separate fields. Swapping the ids here would
    // swap which view each field holds.
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_reply1, "field 'discoveryMarellousOneReply1'");
    target.discoveryMarellousOneReply1 = finder.castView(view, R.id.discovery_marvellous_one_reply1, "field 'discoveryMarellousOneReply1'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_reply2, "field 'discoveryMarellousOneReply2'");
    target.discoveryMarellousOneReply2 = finder.castView(view, R.id.discovery_marvellous_one_reply2, "field 'discoveryMarellousOneReply2'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_name, "field 'discoveryMarellousOneName'");
    target.discoveryMarellousOneName = finder.castView(view, R.id.discovery_marvellous_one_name, "field 'discoveryMarellousOneName'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_time, "field 'discoveryMarellousOneTime'");
    target.discoveryMarellousOneTime = finder.castView(view, R.id.discovery_marvellous_one_time, "field 'discoveryMarellousOneTime'");
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_numbers, "field 'discoveryMarellousOneNumbers'");
    target.discoveryMarellousOneNumbers = finder.castView(view, R.id.discovery_marvellous_one_numbers, "field 'discoveryMarellousOneNumbers'");
    // Assigned without a cast, so the field takes whatever View carries this id.
    view = finder.findRequiredView(source, R.id.discovery_marvellous_one_line, "field 'discoveryMarellousOneLine'");
    target.discoveryMarellousOneLine = view;
  }

  /**
   * Clears all nine fields so the holder no longer references the views after unbind. The fields
   * read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.discoveryMarellousOne = null;
    target.discoveryMarellousOneImage = null;
    target.discoveryMarellousOneSubject = null;
    target.discoveryMarellousOneReply1 = null;
    target.discoveryMarellousOneReply2 = null;
    target.discoveryMarellousOneName = null;
    target.discoveryMarellousOneTime = null;
    target.discoveryMarellousOneNumbers = null;
    target.discoveryMarellousOneLine = null;
  }
}
