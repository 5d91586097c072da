/*
 * Binds the slider holder's pager and circle-layout fields to views found by id under the source,
 * casting each to its field's type, and nulls both on unbind.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$SliderViewHolder$$ViewBinder<T extends DiscoveryViewUtils.SliderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager is bound first. If its id is missing, bind throws before the circle layout is
    // looked up.
    view = finder.findRequiredView(source, R.id.new_fragment_home_view_pager, "field 'homeViewPager'");
    target.homeViewPager = finder.castView(view, R.id.new_fragment_home_view_pager, "field 'homeViewPager'");
    view = finder.findRequiredView(source, R.id.new_fragment_home_circle_layout, "field 'homeCircleLayout'");
    target.homeCircleLayout = finder.castView(view, R.id.new_fragment_home_circle_layout, "field 'homeCircleLayout'");
  }

  @Override public void unbind(T target) {
    target.homeViewPager = null;
    target.homeCircleLayout = null;
  }
}
