/*
 * Fills a PlugsDialog's pager, two layouts, tab container, horizontal scroll view and divider from
 * the views found under source, and clears them again. All six ids are looked up with
 * findRequiredView. Every field except the divider is cast to its declared type, so changing a
 * view's class in the layout must match the field in PlugsDialog.
 */
package org.velbevik.dialogs.liveroom;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlugsDialog$$ViewBinder<T extends PlugsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'");
    target.mianlayout = finder.castView(view, R.id.mianlayout, "field 'mianlayout'");
    view = finder.findRequiredView(source, R.id.tabcontain, "field 'tabcontain'");
    target.tabcontain = finder.castView(view, R.id.tabcontain, "field 'tabcontain'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    // The divider field is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Nulls all six fields so nothing keeps views alive after the dialog's view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.linearLayout2 = null;
    target.mianlayout = null;
    target.tabcontain = null;
    target.scrollview = null;
    target.line = null;
  }
}
