/*
 * Binds six views of a Zhibo discovery item (an ImageView, four TextViews and a RelativeLayout) to
 * ZhiboViewHolder fields, and unbind nulls those six fields. The lookups run in a fixed order. The
 * first missing or mistyped id ends bind with an error, so fields bound before it stay set and the
 * rest are untouched.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$ZhiboViewHolder$$ViewBinder<T extends DiscoveryViewUtils.ZhiboViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiscoveryViewUtils$ZhiboViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_image, "field \'discoveryZhiBoImage\'");
        target.discoveryZhiBoImage = (ImageView)finder.castView(view, R.id.discovery_zhibo_image, "field \'discoveryZhiBoImage\'");
        view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_fans_number, "field \'discoveryZhiBoFansNumber\'");
        target.discoveryZhiBoFansNumber = (TextView)finder.castView(view, R.id.discovery_zhibo_fans_number, "field \'discoveryZhiBoFansNumber\'");
        view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_subject, "field \'discoveryZhiBoSubject\'");
        target.discoveryZhiBoSubject = (TextView)finder.castView(view, R.id.discovery_zhibo_subject, "field \'discoveryZhiBoSubject\'");
        view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_refresh_time, "field \'discoveryZhiBoRefreshTime\'");
        target.discoveryZhiBoRefreshTime = (TextView)finder.castView(view, R.id.discovery_zhibo_refresh_time, "field \'discoveryZhiBoRefreshTime\'");
        // The field name discoveryZhiBoCotent appears both in the assignment and in the error
        // text, so renaming the holder field means changing both.
        view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_content, "field \'discoveryZhiBoCotent\'");
        target.discoveryZhiBoCotent = (TextView)finder.castView(view, R.id.discovery_zhibo_content, "field \'discoveryZhiBoCotent\'");
        view = (View)finder.findRequiredView(source, R.id.discovery_zhibo_fans_layout, "field \'discoveryZhiBoFansLayout\'");
        target.discoveryZhiBoFansLayout = (RelativeLayout)finder.castView(view, R.id.discovery_zhibo_fans_layout, "field \'discoveryZhiBoFansLayout\'");
    }

    /**
     * Clears each of the six fields, so the holder stops referencing the item layout's views after
     * unbind.
     */
    public void unbind(T target) {
        target.discoveryZhiBoImage = null;
        target.discoveryZhiBoFansNumber = null;
        target.discoveryZhiBoSubject = null;
        target.discoveryZhiBoRefreshTime = null;
        target.discoveryZhiBoCotent = null;
        target.discoveryZhiBoFansLayout = null;
    }
}
