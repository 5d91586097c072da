/*
 * Fills a PlugsDialog's four view fields from its layout and nulls them on unbind. Each lookup is
 * required and cast to the field's type, so a missing id or a mismatched view type stops binding
 * with an error naming the field.
 */
package org.velbevik.liveroom.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlugsDialog$$ViewBinder<T extends org.velbevik.liveroom.ui.dialog.PlugsDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.linearLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'"), R.id.linearLayout2, "field 'linearLayout2'");
    target.mianlayout = finder.castView((View) finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'"), R.id.mianlayout, "field 'mianlayout'");
    // tabLayout and viewPager are read from the live_room_activity_menu and
    // live_room_activity_viewpager ids, not from ids matching their field names.
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.live_room_activity_menu, "field 'tabLayout'"), R.id.live_room_activity_menu, "field 'tabLayout'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.live_room_activity_viewpager, "field 'viewPager'"), R.id.live_room_activity_viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.linearLayout2 = null;
    target.mianlayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
