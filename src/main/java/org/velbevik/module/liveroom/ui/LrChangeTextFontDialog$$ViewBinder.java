/*
 * Wires LrChangeTextFontDialog to its inflated layout. bind finds each view by id, casts it where
 * the field type needs it, and stores it in the target's package-private fields. It also attaches
 * click listeners to the dismiss area and to the three size rows. unbind nulls the same seventeen
 * fields, so the views are usable only between the two calls. One local, view, is reused for every
 * lookup, so each setOnClickListener call lands on the view found just before it. Both methods are
 * reached through ButterKnife.bind and ButterKnife.unbind in the dialog's onCreateView and
 * onDestroyView.
 */
package org.velbevik.module.liveroom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class LrChangeTextFontDialog$$ViewBinder<T extends org.velbevik.module.liveroom.ui.LrChangeTextFontDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The quoted description only
    // feeds that error message, naming the field and the click method the view also serves.
    view = finder.findRequiredView(source, R.id.live_room_tools_click, "field 'liveRoomToolsClick' and method 'onClick'");
    target.liveRoomToolsClick = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // runs doClick once. ClickAgent.onClick is called first, then the dialog's shared
    // onClick(View), which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_font_standard_circle, "field 'changeFontStandardCircle'");
    // castView converts to the declared field type, here WhiteCircleView, and reports the same
    // description if the layout holds a view of another type.
    target.changeFontStandardCircle = finder.castView(view, R.id.change_font_standard_circle, "field 'changeFontStandardCircle'");
    view = finder.findRequiredView(source, R.id.change_font_standard, "field 'changeFontStandard' and method 'onClick'");
    target.changeFontStandard = finder.castView(view, R.id.change_font_standard, "field 'changeFontStandard'");
    // Same listener shape as above; the view passed on carries R.id.change_font_standard, which
    // the dialog maps to size type 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_font_big_circle, "field 'changeFontBigCircle'");
    target.changeFontBigCircle = finder.castView(view, R.id.change_font_big_circle, "field 'changeFontBigCircle'");
    view = finder.findRequiredView(source, R.id.change_font_big, "field 'changeFontBig' and method 'onClick'");
    target.changeFontBig = finder.castView(view, R.id.change_font_big, "field 'changeFontBig'");
    // Passes the big row, which the dialog maps to type 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_font_huge_circle, "field 'changeFontHugeCircle'");
    target.changeFontHugeCircle = finder.castView(view, R.id.change_font_huge_circle, "field 'changeFontHugeCircle'");
    view = finder.findRequiredView(source, R.id.change_font_huge, "field 'changeFontHuge' and method 'onClick'");
    target.changeFontHuge = finder.castView(view, R.id.change_font_huge, "field 'changeFontHuge'");
    // Passes the huge row, which the dialog maps to type 3.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // Plain View fields take the found view with no cast, since any view type fits.
    view = finder.findRequiredView(source, R.id.change_font_line, "field 'changeFontLine'");
    target.changeFontLine = view;
    view = finder.findRequiredView(source, R.id.change_font_standard_view, "field 'changeFontStandardView'");
    target.changeFontStandardView = view;
    view = finder.findRequiredView(source, R.id.change_font_big_view, "field 'changeFontBigView'");
    target.changeFontBigView = view;
    view = finder.findRequiredView(source, R.id.change_font_huge_view, "field 'changeFontHugeView'");
    target.changeFontHugeView = view;
    view = finder.findRequiredView(source, R.id.change_font_standard_text_view, "field 'changeFontStandardTextView'");
    target.changeFontStandardTextView = finder.castView(view, R.id.change_font_standard_text_view, "field 'changeFontStandardTextView'");
    view = finder.findRequiredView(source, R.id.change_font_big_text_view, "field 'changeFontBigTextView'");
    target.changeFontBigTextView = finder.castView(view, R.id.change_font_big_text_view, "field 'changeFontBigTextView'");
    view = finder.findRequiredView(source, R.id.change_font_huge_text_view, "field 'changeFontHugeTextView'");
    target.changeFontHugeTextView = finder.castView(view, R.id.change_font_huge_text_view, "field 'changeFontHugeTextView'");
    // The field name lineView differs from the id live_room_tools_line; the id, not the name,
    // decides which view is found.
    view = finder.findRequiredView(source, R.id.live_room_tools_line, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
    target.liveRoomToolsLayout = finder.castView(view, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
    view = finder.findRequiredView(source, R.id.live_room_tools_hint, "field 'liveRoomToolsHint'");
    target.liveRoomToolsHint = finder.castView(view, R.id.live_room_tools_hint, "field 'liveRoomToolsHint'");
  }

  @Override
  public void unbind(T target) {
    // Only the dialog's references are cleared here; the listeners attached in bind stay on the
    // views, and the order of these assignments does not matter.
    target.liveRoomToolsClick = null;
    target.changeFontStandardCircle = null;
    target.changeFontStandard = null;
    target.changeFontBigCircle = null;
    target.changeFontBig = null;
    target.changeFontHugeCircle = null;
    target.changeFontHuge = null;
    target.changeFontLine = null;
    target.changeFontStandardView = null;
    target.changeFontBigView = null;
    target.changeFontHugeView = null;
    target.changeFontStandardTextView = null;
    target.changeFontBigTextView = null;
    target.changeFontHugeTextView = null;
    target.lineView = null;
    target.liveRoomToolsLayout = null;
    target.liveRoomToolsHint = null;
  }
}
