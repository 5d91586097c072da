/*
 * Binds the views of the font-size dialog layout to the dialog's fields. Clicks on the outer tools
 * area and on the three size rows are forwarded to the dialog's onClick. Every view is fetched
 * with findRequiredView, which throws if the id is missing, so the layout must declare all
 * seventeen ids. The dialog binds in onCreateView and unbinds in onDestroyView. unbind clears the
 * same seventeen fields. Clicks use ButterKnife's debouncing listener, so a rapid second tap is
 * ignored until the first has been handled.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.CircleView;

import org.velbevik.R;

public class LrChangeTextFontDialog$$ViewBinder<T extends LrChangeTextFontDialog> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The outer click area dismisses the dialog without changing the size.
        view = (View)finder.findRequiredView(source, R.id.live_room_tools_click, "field 'liveRoomToolsClick' and method 'onClick'");
        // The field is a plain View, so no cast is needed before assignment.
        target.liveRoomToolsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each size row comes with its circle marker. The dialog toggles the markers' visibility
        // to show the current choice, and only the rows receive clicks.
        target.changeFontStandardCircle = (CircleView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_standard_circle, "field 'changeFontStandardCircle'"), R.id.change_font_standard_circle, "field 'changeFontStandardCircle'");
        // Each of the three rows shares the single onClick, which tells them apart by view id.
        view = (View)finder.findRequiredView(source, R.id.change_font_standard, "field 'changeFontStandard' and method 'onClick'");
        target.changeFontStandard = (RelativeLayout)finder.castView(view, R.id.change_font_standard, "field 'changeFontStandard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.changeFontBigCircle = (CircleView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_big_circle, "field 'changeFontBigCircle'"), R.id.change_font_big_circle, "field 'changeFontBigCircle'");
        view = (View)finder.findRequiredView(source, R.id.change_font_big, "field 'changeFontBig' and method 'onClick'");
        target.changeFontBig = (RelativeLayout)finder.castView(view, R.id.change_font_big, "field 'changeFontBig'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.changeFontHugeCircle = (CircleView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_huge_circle, "field 'changeFontHugeCircle'"), R.id.change_font_huge_circle, "field 'changeFontHugeCircle'");
        view = (View)finder.findRequiredView(source, R.id.change_font_huge, "field 'changeFontHuge' and method 'onClick'");
        target.changeFontHuge = (RelativeLayout)finder.castView(view, R.id.change_font_huge, "field 'changeFontHuge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The connecting line and the three dot views are read after layout to position the line
        // between the first and last dot.
        target.changeFontLine = (View)finder.findRequiredView(source, R.id.change_font_line, "field 'changeFontLine'");
        target.changeFontStandardView = (View)finder.findRequiredView(source, R.id.change_font_standard_view, "field 'changeFontStandardView'");
        target.changeFontBigView = (View)finder.findRequiredView(source, R.id.change_font_big_view, "field 'changeFontBigView'");
        target.changeFontHugeView = (View)finder.findRequiredView(source, R.id.change_font_huge_view, "field 'changeFontHugeView'");
        // The text views and dots are recolored from the live room skin when the dialog view is
        // created.
        target.changeFontStandardTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_standard_text_view, "field 'changeFontStandardTextView'"), R.id.change_font_standard_text_view, "field 'changeFontStandardTextView'");
        target.changeFontBigTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_big_text_view, "field 'changeFontBigTextView'"), R.id.change_font_big_text_view, "field 'changeFontBigTextView'");
        target.changeFontHugeTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.change_font_huge_text_view, "field 'changeFontHugeTextView'"), R.id.change_font_huge_text_view, "field 'changeFontHugeTextView'");
        // The divider, container and hint are skin-colored too but take no input.
        target.lineView = (View)finder.findRequiredView(source, R.id.live_room_tools_line, "field 'lineView'");
        target.liveRoomToolsLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'"), R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
        target.liveRoomToolsHint = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.live_room_tools_hint, "field 'liveRoomToolsHint'"), R.id.live_room_tools_hint, "field 'liveRoomToolsHint'");
    }

    /**
     * Mirrors bind field for field, releasing every view reference once the dialog's view is
     * destroyed.
     */
    public void unbind(T target) {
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
