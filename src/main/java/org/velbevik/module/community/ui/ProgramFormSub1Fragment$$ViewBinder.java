/*
 * Looks up the header texts, arrow buttons, tab strip, empty image and list of the program-detail
 * fragment by id, casts each to its field and assigns it; the two arrows also get click handlers,
 * and unbind nulls every field again.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class ProgramFormSub1Fragment$$ViewBinder<T extends ProgramFormSub1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'");
    target.mTvProgramName = finder.castView(view, R.id.tv_program_name, "field 'mTvProgramName'");
    view = finder.findRequiredView(source, R.id.tv_program_producer, "field 'mTvProgramProducer'");
    target.mTvProgramProducer = finder.castView(view, R.id.tv_program_producer, "field 'mTvProgramProducer'");
    view = finder.findRequiredView(source, R.id.tv_program_info, "field 'mTvProgramInfo'");
    target.mTvProgramInfo = finder.castView(view, R.id.tv_program_info, "field 'mTvProgramInfo'");
    view = finder.findRequiredView(source, R.id.tv_schedule, "field 'mTvSchedule'");
    target.mTvSchedule = finder.castView(view, R.id.tv_schedule, "field 'mTvSchedule'");
    // The description names both the field and the method, so a missing arrow id reports that both
    // bindings failed.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    // The debouncing listener logs the click with the statistics agent first, then forwards the
    // view to the fragment's onClick, which tells the two arrows apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          ClickAgent.onClick(this, v);
          target.onClick(v);
        }
      });
    // Same wiring as the left arrow; both handlers share one onClick.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          ClickAgent.onClick(this, v);
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = finder.castView(view, R.id.iv_empty, "field 'mIvEmpty'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
  }

  /**
   * Clears every field bound above so the fragment holds no views of a destroyed layout; the
   * fragment reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mTvProgramName = null;
    target.mTvProgramProducer = null;
    target.mTvProgramInfo = null;
    target.mTvSchedule = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mTabs = null;
    target.mIvEmpty = null;
    target.mRecy = null;
  }
}
