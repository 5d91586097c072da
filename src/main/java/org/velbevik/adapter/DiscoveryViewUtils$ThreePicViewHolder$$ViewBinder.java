/*
 * Looks up ten child views of a three-image discovery item by resource id and stores them in the
 * fields of a ThreePicViewHolder. unbind clears the same fields. Each lookup goes through
 * findRequiredView, so a layout that lacks any of these ids makes bind fail with a message that
 * names the field. castView then checks that the view is the widget type the field declares. bind
 * must run before the holder's fields are read, and after unbind they read as null until bind runs
 * again.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * T is bounded by ThreePicViewHolder, so one binder serves that holder and any subclass of it.
 */
public class DiscoveryViewUtils$ThreePicViewHolder$$ViewBinder<T extends DiscoveryViewUtils.ThreePicViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiscoveryViewUtils$ThreePicViewHolder$$ViewBinder() {
    }

    /**
     * source is the object searched for the views, and finder decides how that search is done. The
     * single local view is reused for each of the ten lookups.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three, "field 'discoveryMarellousThree'");
        // The string passed to both calls only labels the field in error messages. Renaming the
        // holder field means changing this text and the assignment together.
        target.discoveryMarellousThree = (LinearLayout)finder.castView(view, R.id.discovery_marvellous_three, "field 'discoveryMarellousThree'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_image_1, "field 'discoveryMarellousThreeImage1'");
        target.discoveryMarellousThreeImage1 = (ImageView)finder.castView(view, R.id.discovery_marvellous_three_image_1, "field 'discoveryMarellousThreeImage1'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_image_2, "field 'discoveryMarellousThreeImage2'");
        target.discoveryMarellousThreeImage2 = (ImageView)finder.castView(view, R.id.discovery_marvellous_three_image_2, "field 'discoveryMarellousThreeImage2'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_image_3, "field 'discoveryMarellousThreeImage3'");
        target.discoveryMarellousThreeImage3 = (ImageView)finder.castView(view, R.id.discovery_marvellous_three_image_3, "field 'discoveryMarellousThreeImage3'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_reply, "field 'discoveryMarellousThreeReply'");
        target.discoveryMarellousThreeReply = (TextView)finder.castView(view, R.id.discovery_marvellous_three_reply, "field 'discoveryMarellousThreeReply'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_subject, "field 'discoveryMarellousThreeSubject'");
        target.discoveryMarellousThreeSubject = (TextView)finder.castView(view, R.id.discovery_marvellous_three_subject, "field 'discoveryMarellousThreeSubject'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_name, "field 'discoveryMarellousThreeName'");
        target.discoveryMarellousThreeName = (TextView)finder.castView(view, R.id.discovery_marvellous_three_name, "field 'discoveryMarellousThreeName'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_time, "field 'discoveryMarellousThreeTime'");
        target.discoveryMarellousThreeTime = (TextView)finder.castView(view, R.id.discovery_marvellous_three_time, "field 'discoveryMarellousThreeTime'");
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_numbers, "field 'discoveryMarellousThreeNumbers'");
        target.discoveryMarellousThreeNumbers = (TextView)finder.castView(view, R.id.discovery_marvellous_three_numbers, "field 'discoveryMarellousThreeNumbers'");
        // This field takes a plain View, so castView is not called here and any widget type with
        // this id is accepted.
        view = (View)finder.findRequiredView(source, R.id.discovery_marvellous_three_line, "field 'discoveryMarellousThreeLine'");
        target.discoveryMarellousThreeLine = view;
    }

    /**
     * Nulls every field that bind set, in the same order, so the holder no longer references the
     * item layout's views.
     */
    public void unbind(T target) {
        target.discoveryMarellousThree = null;
        target.discoveryMarellousThreeImage1 = null;
        target.discoveryMarellousThreeImage2 = null;
        target.discoveryMarellousThreeImage3 = null;
        target.discoveryMarellousThreeReply = null;
        target.discoveryMarellousThreeSubject = null;
        target.discoveryMarellousThreeName = null;
        target.discoveryMarellousThreeTime = null;
        target.discoveryMarellousThreeNumbers = null;
        target.discoveryMarellousThreeLine = null;
    }
}
