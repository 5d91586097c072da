/*
 * Binds the views of ProgramFormSub1Fragment's layout into the fragment's fields and clears them
 * again. bind looks up each id in source through the finder, casts it to the field's type and
 * assigns it. It also wires both arrow images to the fragment's onClick. unbind nulls the same
 * eleven fields, so the fragment must not use them between unbind and the next bind.
 */
package org.velbevik.brand.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class ProgramFormSub1Fragment$$ViewBinder<T extends ProgramFormSub1Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description if the id is absent from source, so
        // every listed id must exist in the inflated layout. The string only names the field in
        // that error.
        target.mTvProgramName = finder.castView((View) finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'"), R.id.tv_program_name, "field 'mTvProgramName'");
        target.mTvProgramProducer = finder.castView((View) finder.findRequiredView(source, R.id.tv_program_producer, "field 'mTvProgramProducer'"), R.id.tv_program_producer, "field 'mTvProgramProducer'");
        target.mTvProgramInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_program_info, "field 'mTvProgramInfo'"), R.id.tv_program_info, "field 'mTvProgramInfo'");
        target.mTvSchedule = finder.castView((View) finder.findRequiredView(source, R.id.tv_schedule, "field 'mTvSchedule'"), R.id.tv_schedule, "field 'mTvSchedule'");
        target.mTvReplaySchedule = finder.castView((View) finder.findRequiredView(source, R.id.tv_replay_schedule, "field 'mTvReplaySchedule'"), R.id.tv_replay_schedule, "field 'mTvReplaySchedule'");
        target.mTvRank = finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank'"), R.id.tv_rank, "field 'mTvRank'");
        View view;
        // The arrow view is kept in a local so one lookup serves both the field assignment and the
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so quick taps on an arrow
        // reach onClick once rather than stepping through several tabs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
        target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabs'"), R.id.tabs, "field 'mTabs'");
        target.mIvEmpty = finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'"), R.id.iv_empty, "field 'mIvEmpty'");
        target.mRecy = finder.castView((View) finder.findRequiredView(source, R.id.recy, "field 'mRecy'"), R.id.recy, "field 'mRecy'");
    }

    @Override
    public void unbind(T target) {
        // Only the view references are cleared here; the click listeners set in bind stay on the
        // views.
        target.mTvProgramName = null;
        target.mTvProgramProducer = null;
        target.mTvProgramInfo = null;
        target.mTvSchedule = null;
        target.mTvReplaySchedule = null;
        target.mTvRank = null;
        target.mIvLeft = null;
        target.mIvRight = null;
        target.mTabs = null;
        target.mIvEmpty = null;
        target.mRecy = null;
    }
}
