/*
 * Finds the four views the program-form fragment uses in its inflated layout, casts each to its
 * field's type and assigns it, then clears those fields again on unbind.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ProgramFormFragment$$ViewBinder<T extends ProgramFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
    target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.vp_program_form, "field 'mVpProgramForm'");
    target.mVpProgramForm = finder.castView(view, R.id.vp_program_form, "field 'mVpProgramForm'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
  }

  @Override public void unbind(T target) {
    target.mAivBg = null;
    target.mIndicator = null;
    target.mVpProgramForm = null;
    target.mIvClose = null;
  }
}
