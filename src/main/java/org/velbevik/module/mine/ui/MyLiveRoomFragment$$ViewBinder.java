/*
 * Connects MyLiveRoomFragment to its layout for ButterKnife. bind looks up seven views by id in
 * source, casts each one to its field's type and stores it on the target. It also wires the back
 * arrow and both tab labels to the target's onClick(View). unbind clears the same seven fields, so
 * the fragment no longer holds the views.
 */
package org.velbevik.module.mine.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class MyLiveRoomFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.MyLiveRoomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout, so every view bound here must exist in it.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has come back
    // round after the first one, so a quick double tap on back reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is a View, so this calls onClick(View) and not the fragment's onClick(int) overload.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_focused, "field 'tvFocused' and method 'onClick'");
    target.tvFocused = finder.castView(view, R.id.tv_focused, "field 'tvFocused'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_focused, "field 'ivFocused'");
    target.ivFocused = finder.castView(view, R.id.iv_focused, "field 'ivFocused'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.tvTitle = null;
    target.ivBack = null;
    target.tvFocused = null;
    target.tvMore = null;
    target.ivFocused = null;
    target.ivMore = null;
    target.viewPager = null;
  }
}
