/*
 * Connects LiveRoomFontSizeDialogFragment to its inflated layout for ButterKnife. bind looks up
 * the three CircleView fields by id and sends clicks on six views to the fragment's onClick, and
 * unbind clears the fields again. The fragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, and those calls reach these two methods.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.view.View;

import org.velbevik.R;

/**
 * ButterKnife finds this class by the fragment's class name with the $$ViewBinder suffix, so the
 * two names have to match.
 */
public class LiveRoomFontSizeDialogFragment$$ViewBinder<T extends org.velbevik.newliveroom.ui.dialog.LiveRoomFontSizeDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.live_room_small_font, "field 'smallCircle'");
        // castView casts the found view to the field's CircleView type and reports the same
        // description if the cast fails.
        target.smallCircle = finder.castView(view, R.id.live_room_small_font, "field 'smallCircle'");
        view = finder.findRequiredView(source, R.id.live_room_middle_font, "field 'middleCircleView'");
        target.middleCircleView = finder.castView(view, R.id.live_room_middle_font, "field 'middleCircleView'");
        view = finder.findRequiredView(source, R.id.live_room_big_font, "field 'bigCircleView'");
        target.bigCircleView = finder.castView(view, R.id.live_room_big_font, "field 'bigCircleView'");
        // Each clickable view gets its own DebouncingOnClickListener that forwards to
        // target.onClick; ButterKnife's debouncing drops further clicks until its re-enable step
        // runs on the main thread, so a quick double tap reaches onClick once.
        view = finder.findRequiredView(source, R.id.live_room_font_size_view, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
        view = finder.findRequiredView(source, R.id.live_room_small_bg, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
        view = finder.findRequiredView(source, R.id.live_room_middle_bg, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
        view = finder.findRequiredView(source, R.id.live_room_big_bg, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
        view = finder.findRequiredView(source, R.id.live_room_font_size_bg, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
        // All six ids share one onClick, so the fragment's switch needs a case for each of them.
        view = finder.findRequiredView(source, R.id.rl_container, "method 'onClick'");
        view.setOnClickListener(
            new  butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.onClick(v);
                }
      });
    }
    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views and go away with the
        // view hierarchy.
        target.smallCircle = null;
        target.middleCircleView = null;
        target.bigCircleView = null;
    }
}
