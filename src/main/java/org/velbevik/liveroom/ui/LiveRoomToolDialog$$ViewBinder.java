/*
 * Attaches LiveRoomToolDialog's views to its fields and routes their clicks to it. bind looks up
 * each view by id in source and casts it where the field type is narrower than View. It stores
 * each view on the target, and for the five clickable views it installs a debouncing listener that
 * calls ClickAgent.onClick and then target.onClick with the same view. unbind clears the nine
 * fields, so it belongs after bind; it leaves the listeners on the views.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class LiveRoomToolDialog$$ViewBinder<T extends org.velbevik.liveroom.ui.LiveRoomToolDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field and method description when an id is missing from
   * the inflated layout, so every id used here must exist in that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.live_room_tools_click, "field 'liveRoomToolsClick' and method 'onClick'");
    target.liveRoomToolsClick = view;
    // DebouncingOnClickListener calls doClick only for a click that does not follow too closely on
    // one it already accepted, so rapid repeated taps are collapsed before they reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    // The root layout has no click binding, so it is only looked up and cast.
    target.liveRoomToolsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'"), R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
    view = (View) finder.findRequiredView(source, R.id.change_skin, "field 'changeSkin' and method 'onClick'");
    target.changeSkin = (TextView) finder.castView(view, R.id.change_skin, "field 'changeSkin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    // Divider fields are typed View, so the found view is stored without a castView call.
    target.changeSkinLine = (View) finder.findRequiredView(source, R.id.change_skin_line, "field 'changeSkinLine'");
    view = (View) finder.findRequiredView(source, R.id.enter_community, "field 'enterCommunity' and method 'onClick'");
    target.enterCommunity = (TextView) finder.castView(view, R.id.enter_community, "field 'enterCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    target.enterCommunityLine = (View) finder.findRequiredView(source, R.id.enter_community_line, "field 'enterCommunityLine'");
    view = (View) finder.findRequiredView(source, R.id.tv_change_font, "field 'tvChangeFont' and method 'onClick'");
    target.tvChangeFont = (TextView) finder.castView(view, R.id.tv_change_font, "field 'tvChangeFont'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    target.changeFontLine = (View) finder.findRequiredView(source, R.id.change_font_line, "field 'changeFontLine'");
    view = (View) finder.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'onClick'");
    target.cancelText = (TextView) finder.castView(view, R.id.cancel_text, "field 'cancelText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the dialog drop its view references once its view is destroyed; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.liveRoomToolsClick = null;
    target.liveRoomToolsLayout = null;
    target.changeSkin = null;
    target.changeSkinLine = null;
    target.enterCommunity = null;
    target.enterCommunityLine = null;
    target.tvChangeFont = null;
    target.changeFontLine = null;
    target.cancelText = null;
  }
}
