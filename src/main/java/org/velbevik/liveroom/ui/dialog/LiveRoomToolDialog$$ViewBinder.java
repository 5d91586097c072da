/*
 * Connects a LiveRoomToolDialog to its inflated layout. bind finds each required view under source
 * and stores it, casting where the field type needs it. The five clickable views also get a
 * debouncing listener that forwards the tapped view to target.onClick, which then branches on the
 * view id. The three separator lines and the tools layout are only stored. unbind nulls all nine
 * fields.
 */
package org.velbevik.liveroom.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class LiveRoomToolDialog$$ViewBinder<T extends org.velbevik.liveroom.ui.dialog.LiveRoomToolDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable lookup so the same view can both fill the field and
    // receive the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.live_room_tools_click, "field 'liveRoomToolsClick' and method 'onClick'");
    // liveRoomToolsClick is a plain View, so no castView check is needed.
    target.liveRoomToolsClick = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one. A quick double tap therefore cannot dismiss and then act a
    // second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.liveRoomToolsLayout = finder.castView((View) finder.findRequiredView(source, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'"), R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
    view = (View) finder.findRequiredView(source, R.id.change_skin, "field 'changeSkin' and method 'onClick'");
    target.changeSkin = finder.castView(view, R.id.change_skin, "field 'changeSkin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.changeSkinLine = (View) finder.findRequiredView(source, R.id.change_skin_line, "field 'changeSkinLine'");
    view = (View) finder.findRequiredView(source, R.id.enter_community, "field 'enterCommunity' and method 'onClick'");
    target.enterCommunity = finder.castView(view, R.id.enter_community, "field 'enterCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.enterCommunityLine = (View) finder.findRequiredView(source, R.id.enter_community_line, "field 'enterCommunityLine'");
    view = (View) finder.findRequiredView(source, R.id.tv_change_font, "field 'tvChangeFont' and method 'onClick'");
    target.tvChangeFont = finder.castView(view, R.id.tv_change_font, "field 'tvChangeFont'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.changeFontLine = (View) finder.findRequiredView(source, R.id.change_font_line, "field 'changeFontLine'");
    view = (View) finder.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'onClick'");
    target.cancelText = finder.castView(view, R.id.cancel_text, "field 'cancelText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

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
