/*
 * Binds the ten annotated view fields of LiveRoomToolDialog from an inflated view tree and wires
 * six of those views to the dialog's single onClick method. bind must run after the layout is
 * inflated, because every lookup is required. unbind clears the same ten fields, so the dialog
 * keeps no view references after its view is destroyed. Each click listener first reports the
 * click to ClickAgent and then passes the same view to target.onClick, which dispatches on the
 * view id.
 */
package org.velbevik.module.liveroom.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class LiveRoomToolDialog$$ViewBinder<T extends LiveRoomToolDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a layout missing one of these ids breaks binding instead of leaving a null
        // field. castView then checks the view against the declared field type.
        view = (View) finder.findRequiredView(source, R.id.tv_change_font, "field 'tvChangeFont' and method 'onClick'");
        target.tvChangeFont = (TextView) finder.castView(view, R.id.tv_change_font, "field 'tvChangeFont'");
        // ButterKnife's debouncing listener ignores a repeat click that arrives before the
        // previous one has been handled, so a fast double tap is acted on once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // ClickAgent sees the click before the dialog acts on it. The same two-step body
                // is repeated for each clickable view below.
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'onClick'");
        target.cancelText = (TextView) finder.castView(view, R.id.cancel_text, "field 'cancelText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_text, "field 'shareText' and method 'onClick'");
        target.shareText = (TextView) finder.castView(view, R.id.share_text, "field 'shareText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.enter_community, "field 'enterCommunity' and method 'onClick'");
        target.enterCommunity = (TextView) finder.castView(view, R.id.enter_community, "field 'enterCommunity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        // The three divider lines are bound as plain Views, with no cast and no listener. The
        // dialog only changes their visibility and background colour.
        view = (View) finder.findRequiredView(source, R.id.enter_community_line, "field 'enterCommunityLine'");
        target.enterCommunityLine = view;
        view = (View) finder.findRequiredView(source, R.id.change_skin_line, "field 'changeSkinLine'");
        target.changeSkinLine = view;
        view = (View) finder.findRequiredView(source, R.id.change_font_line, "field 'changeFontLine'");
        target.changeFontLine = view;
        view = (View) finder.findRequiredView(source, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
        target.liveRoomToolsLayout = (RelativeLayout) finder.castView(view, R.id.live_room_tools_layout, "field 'liveRoomToolsLayout'");
        // This area is bound as a plain View but still gets a click listener. In onClick its id is
        // handled like the cancel text and only dismisses.
        view = (View) finder.findRequiredView(source, R.id.live_room_tools_click, "field 'liveRoomToolsClick' and method 'onClick'");
        target.liveRoomToolsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.change_skin, "field 'changeSkin' and method 'onClick'");
        target.changeSkin = (TextView) finder.castView(view, R.id.change_skin, "field 'changeSkin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; the listeners set in bind are not removed from the views.
        target.tvChangeFont = null;
        target.cancelText = null;
        target.shareText = null;
        target.enterCommunity = null;
        target.enterCommunityLine = null;
        target.changeSkinLine = null;
        target.changeFontLine = null;
        target.liveRoomToolsLayout = null;
        target.liveRoomToolsClick = null;
        target.changeSkin = null;
    }
}
