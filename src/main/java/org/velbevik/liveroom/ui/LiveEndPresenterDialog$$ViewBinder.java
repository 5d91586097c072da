/*
 * Binds the views of the end-of-live dialog layout to the dialog's package-visible fields and
 * sends clicks on three of them to the dialog's onClick. In bind, each view is looked up by id and
 * cast to the type of its field. ButterKnife's findRequiredView throws when an id is absent from
 * the layout, so the layout must contain all eight ids. The dialog calls bind from onCreateView
 * through ButterKnife.bind. It calls unbind from onDestroyView, which clears the same eight
 * fields.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.SingleLayoutListView;

import org.velbevik.R;

public class LiveEndPresenterDialog$$ViewBinder<T extends LiveEndPresenterDialog> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears in ButterKnife's error message if the view is missing. It
        // names both the field and the click method that depend on this id.
        view = (View)finder.findRequiredView(source, R.id.live_time_text, "field 'liveTimeText' and method 'onClick'");
        target.liveTimeText = (TextView)finder.castView(view, R.id.live_time_text, "field 'liveTimeText'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap triggers only one onClick. This matters because onClick can
        // open a confirmation dialog or navigate away.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.live_finish_back, "field 'liveFinishBack' and method 'onClick'");
        target.liveFinishBack = (TextView)finder.castView(view, R.id.live_finish_back, "field 'liveFinishBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.live_finish_back_only, "field 'liveFinishBackOnly' and method 'onClick'");
        target.liveFinishBackOnly = (TextView)finder.castView(view, R.id.live_finish_back_only, "field 'liveFinishBackOnly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are display-only and get no listener. The two line views keep the plain View
        // type, so they need no cast.
        target.liveEndListview = (SingleLayoutListView)finder.castView((View)finder.findRequiredView(source, R.id.live_end_listview, "field 'liveEndListview'"), R.id.live_end_listview, "field 'liveEndListview'");
        target.liveTimeTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.live_time_title, "field 'liveTimeTitle'"), R.id.live_time_title, "field 'liveTimeTitle'");
        target.liveTimeLine = (View)finder.findRequiredView(source, R.id.live_time_line, "field 'liveTimeLine'");
        target.liveTimeTotalHint = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.live_time_total_hint, "field 'liveTimeTotalHint'"), R.id.live_time_total_hint, "field 'liveTimeTotalHint'");
        target.liveTimeLine2 = (View)finder.findRequiredView(source, R.id.live_time_line2, "field 'liveTimeLine2'");
    }

    /**
     * Clears exactly the fields set in bind. A bound view must not outlive the dialog's destroyed
     * view hierarchy.
     */
    public void unbind(T target) {
        target.liveTimeText = null;
        target.liveFinishBack = null;
        target.liveFinishBackOnly = null;
        target.liveEndListview = null;
        target.liveTimeTitle = null;
        target.liveTimeLine = null;
        target.liveTimeTotalHint = null;
        target.liveTimeLine2 = null;
    }
}
