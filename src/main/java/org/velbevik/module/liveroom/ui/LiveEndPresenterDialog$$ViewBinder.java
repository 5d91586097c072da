/*
 * Binds the live-end dialog's views to its fields and wires its click handling; each required view
 * is looked up in the source, cast to the field's type and assigned to the target. The three
 * clickable views all share one forwarding path into the dialog's onClick, and unbind clears every
 * field that bind set, so the two calls are used as a pair around the view's lifetime.
 */
package org.velbevik.module.liveroom.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import com.belnoro.android.base.view.SingleLayoutListView;

public class LiveEndPresenterDialog$$ViewBinder<T extends LiveEndPresenterDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // string names the field and method in that failure message.
    view = (View) finder.findRequiredView(source, R.id.live_time_text, "field 'liveTimeText' and method 'onClick'");
    target.liveTimeText = (TextView) finder.castView(view, R.id.live_time_text, "field 'liveTimeText'");
    // The debouncing listener drops rapid repeat taps; each accepted tap is first reported to
    // ClickAgent and then passed to target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_finish_back, "field 'liveFinishBack' and method 'onClick'");
    target.liveFinishBack = (TextView) finder.castView(view, R.id.live_finish_back, "field 'liveFinishBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_finish_back_only, "field 'liveFinishBackOnly' and method 'onClick'");
    target.liveFinishBackOnly = (TextView) finder.castView(view, R.id.live_finish_back_only, "field 'liveFinishBackOnly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_end_listview, "field 'liveEndListview'");
    target.liveEndListview = (SingleLayoutListView) finder.castView(view, R.id.live_end_listview, "field 'liveEndListview'");
    view = (View) finder.findRequiredView(source, R.id.live_time_title, "field 'liveTimeTitle'");
    target.liveTimeTitle = (TextView) finder.castView(view, R.id.live_time_title, "field 'liveTimeTitle'");
    view = (View) finder.findRequiredView(source, R.id.live_time_line, "field 'liveTimeLine'");
    // Plain View fields need no cast, so the found view is assigned directly.
    target.liveTimeLine = view;
    view = (View) finder.findRequiredView(source, R.id.live_time_total_hint, "field 'liveTimeTotalHint'");
    target.liveTimeTotalHint = (TextView) finder.castView(view, R.id.live_time_total_hint, "field 'liveTimeTotalHint'");
    view = (View) finder.findRequiredView(source, R.id.live_time_line2, "field 'liveTimeLine2'");
    target.liveTimeLine2 = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing all eight references lets the dialog outlive its view hierarchy without holding on
    // to destroyed views.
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
