/*
 * Binds the slider holder's pager and circle layout from the fragment_home ids, and clears both on
 * unbind.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$SliderViewHolder$$ViewBinder<T extends HomeUtils.SliderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // If the pager id is missing, this lookup throws and the circle layout field is never
        // assigned.
        view = finder.findRequiredView(source, R.id.fragment_home_view_pager, "field 'homeViewPager'");
        target.homeViewPager = finder.castView(view, R.id.fragment_home_view_pager, "field 'homeViewPager'");
        view = finder.findRequiredView(source, R.id.fragment_home_circle_layout, "field 'homeCircleLayout'");
        target.homeCircleLayout = finder.castView(view, R.id.fragment_home_circle_layout, "field 'homeCircleLayout'");
    }

    @Override
    public void unbind(T target) {
        target.homeViewPager = null;
        target.homeCircleLayout = null;
    }
}
