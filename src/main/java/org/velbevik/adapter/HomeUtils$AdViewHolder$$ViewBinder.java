/*
 * Wires the ten view fields of the ad holder to views found in a layout source, and clears them
 * again. bind looks up each id through the finder, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same ten fields back to null. bind must run before the
 * holder reads any field, and after unbind every field is null.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$AdViewHolder$$ViewBinder<T extends HomeUtils.AdViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One View local is reused for every lookup. Each value is read only by the castView call
        // right after it.
        View view;
        // findRequiredView throws an exception quoting the field description when the id is
        // absent. A layout missing any of these ids stops bind midway: earlier fields stay set and
        // later ones stay untouched.
        view = finder.findRequiredView(source, R.id.ads_layout_parent, "field 'adsParentLayout'");
        target.adsParentLayout = finder.castView(view, R.id.ads_layout_parent, "field 'adsParentLayout'");
        view = finder.findRequiredView(source, R.id.ads_layout_1, "field 'adsLayout1'");
        target.adsLayout1 = finder.castView(view, R.id.ads_layout_1, "field 'adsLayout1'");
        view = finder.findRequiredView(source, R.id.ads_1_image, "field 'adsimage_1'");
        target.adsimage_1 = finder.castView(view, R.id.ads_1_image, "field 'adsimage_1'");
        view = finder.findRequiredView(source, R.id.ads_layout_2, "field 'adsLayout2'");
        target.adsLayout2 = finder.castView(view, R.id.ads_layout_2, "field 'adsLayout2'");
        // Image numbering runs across the three groups, not within them. Group 2's first and
        // second images fill adsimage_2 and adsImage_3, and group 3's three images fill adsImage_4
        // to adsImage_6.
        view = finder.findRequiredView(source, R.id.ads_2_image_1, "field 'adsimage_2'");
        target.adsimage_2 = finder.castView(view, R.id.ads_2_image_1, "field 'adsimage_2'");
        view = finder.findRequiredView(source, R.id.ads_2_image_2, "field 'adsImage_3'");
        target.adsImage_3 = finder.castView(view, R.id.ads_2_image_2, "field 'adsImage_3'");
        view = finder.findRequiredView(source, R.id.ads_layout_3, "field 'adsLayout3'");
        target.adsLayout3 = finder.castView(view, R.id.ads_layout_3, "field 'adsLayout3'");
        view = finder.findRequiredView(source, R.id.ads_3_image_1, "field 'adsImage_4'");
        target.adsImage_4 = finder.castView(view, R.id.ads_3_image_1, "field 'adsImage_4'");
        view = finder.findRequiredView(source, R.id.ads_3_image_2, "field 'adsImage_5'");
        target.adsImage_5 = finder.castView(view, R.id.ads_3_image_2, "field 'adsImage_5'");
        view = finder.findRequiredView(source, R.id.ads_3_image_3, "field 'adsImage_6'");
        target.adsImage_6 = finder.castView(view, R.id.ads_3_image_3, "field 'adsImage_6'");
    }

    /**
     * Nulls exactly the fields bind assigned, so the holder keeps no view references after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.adsParentLayout = null;
        target.adsLayout1 = null;
        target.adsimage_1 = null;
        target.adsLayout2 = null;
        target.adsimage_2 = null;
        target.adsImage_3 = null;
        target.adsLayout3 = null;
        target.adsImage_4 = null;
        target.adsImage_5 = null;
        target.adsImage_6 = null;
    }
}
