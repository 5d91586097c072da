/*
 * Connects the views of ProgramFormSub2Fragment's inflated layout to its package-visible fields
 * and routes clicks on the seven weekday radio buttons to onClickWeekdays. bind looks up each view
 * by resource id, casts it to the field's type and assigns it. unbind nulls the same twelve
 * fields. The fragment calls bind through ButterKnife.bind in onCreateView and unbind through
 * ButterKnife.unbind in onDestroyView, so these fields hold views only between those two calls.
 */
package org.velbevik.brand.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class ProgramFormSub2Fragment$$ViewBinder<T extends ProgramFormSub2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given field description when the id is
    // missing from the layout, so every id listed here must exist in fragment_program_form_sub2.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_second, "field 'secTextview'");
    target.secTextview = finder.castView(view, R.id.tv_second, "field 'secTextview'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    // The listener is attached to the view just found. All seven buttons share the same body, and
    // onClickWeekdays tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rbt_1, "field 'mRbt1' and method 'onClickWeekdays'");
    target.mRbt1 = finder.castView(view, R.id.rbt_1, "field 'mRbt1'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap on a weekday sends at most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_2, "field 'mRbt2' and method 'onClickWeekdays'");
    target.mRbt2 = finder.castView(view, R.id.rbt_2, "field 'mRbt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_3, "field 'mRbt3' and method 'onClickWeekdays'");
    target.mRbt3 = finder.castView(view, R.id.rbt_3, "field 'mRbt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_4, "field 'mRbt4' and method 'onClickWeekdays'");
    target.mRbt4 = finder.castView(view, R.id.rbt_4, "field 'mRbt4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_5, "field 'mRbt5' and method 'onClickWeekdays'");
    target.mRbt5 = finder.castView(view, R.id.rbt_5, "field 'mRbt5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_6, "field 'mRbt6' and method 'onClickWeekdays'");
    target.mRbt6 = finder.castView(view, R.id.rbt_6, "field 'mRbt6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_7, "field 'mRbt7' and method 'onClickWeekdays'");
    target.mRbt7 = finder.castView(view, R.id.rbt_7, "field 'mRbt7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'mTvSubTitle'");
    target.mTvSubTitle = finder.castView(view, R.id.tv_sub_title, "field 'mTvSubTitle'");
    // The fragment casts llBar's layout params to LinearLayout.LayoutParams, so llBar must sit
    // directly inside a LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_bar, "field 'llBar'");
    target.llBar = finder.castView(view, R.id.ll_bar, "field 'llBar'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind stay on their views.
    target.mTvName = null;
    target.secTextview = null;
    target.mRecy = null;
    target.mRbt1 = null;
    target.mRbt2 = null;
    target.mRbt3 = null;
    target.mRbt4 = null;
    target.mRbt5 = null;
    target.mRbt6 = null;
    target.mRbt7 = null;
    target.mTvSubTitle = null;
    target.llBar = null;
  }
}
