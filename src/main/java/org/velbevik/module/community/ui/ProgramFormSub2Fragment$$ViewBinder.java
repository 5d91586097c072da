/*
 * Wires the program-schedule fragment's fields to its layout and its seven day buttons to the
 * fragment's day handler. bind looks up each view by id in the given source, casts it to the
 * field's type and stores it on the target. For the seven radio buttons it also attaches a click
 * listener that reports the click to ClickAgent and then calls onClickWeekdays with the clicked
 * view. unbind clears every field it set, and the fragment relies on this when a late network
 * reply checks mRecy for null.
 */
package org.velbevik.module.community.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class ProgramFormSub2Fragment$$ViewBinder<T extends ProgramFormSub2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is missing from the layout, the finder throws, and the
    // quoted text names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.rbt_1, "field 'mRbt1' and method 'onClickWeekdays'");
    target.mRbt1 = finder.castView(view, R.id.rbt_1, "field 'mRbt1'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread has run
    // the re-enable step posted by the first, so a quick double tap requests the day once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The click is handed to ClickAgent before the fragment sees it; all seven buttons share
        // one handler, which tells the days apart by view id.
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_2, "field 'mRbt2' and method 'onClickWeekdays'");
    target.mRbt2 = finder.castView(view, R.id.rbt_2, "field 'mRbt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_3, "field 'mRbt3' and method 'onClickWeekdays'");
    target.mRbt3 = finder.castView(view, R.id.rbt_3, "field 'mRbt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_4, "field 'mRbt4' and method 'onClickWeekdays'");
    target.mRbt4 = finder.castView(view, R.id.rbt_4, "field 'mRbt4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_5, "field 'mRbt5' and method 'onClickWeekdays'");
    target.mRbt5 = finder.castView(view, R.id.rbt_5, "field 'mRbt5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_6, "field 'mRbt6' and method 'onClickWeekdays'");
    target.mRbt6 = finder.castView(view, R.id.rbt_6, "field 'mRbt6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbt_7, "field 'mRbt7' and method 'onClickWeekdays'");
    target.mRbt7 = finder.castView(view, R.id.rbt_7, "field 'mRbt7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClickWeekdays(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'mTvSubTitle'");
    target.mTvSubTitle = finder.castView(view, R.id.tv_sub_title, "field 'mTvSubTitle'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView; from then on mRecy is
    // null, which the reply handler in getWeekList checks before touching the list.
    target.mTvName = null;
    target.mRecy = null;
    target.mRbt1 = null;
    target.mRbt2 = null;
    target.mRbt3 = null;
    target.mRbt4 = null;
    target.mRbt5 = null;
    target.mRbt6 = null;
    target.mRbt7 = null;
    target.mTvSubTitle = null;
  }
}
