/*
 * Connects a ProgramFormFragment's background image, pager and close button to views in its
 * layout. bind finds each required view by id and casts it to the field's type, and unbind sets
 * all three fields back to null.
 */
package org.velbevik.brand.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ProgramFormFragment$$ViewBinder<T extends org.velbevik.brand.ui.ProgramFormFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids fails here instead of
        // leaving a field null.
        view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
        target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
        view = finder.findRequiredView(source, R.id.vp_program_form, "field 'mVpProgramForm'");
        target.mVpProgramForm = finder.castView(view, R.id.vp_program_form, "field 'mVpProgramForm'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    }

    @Override
    public void unbind(T target) {
        target.mAivBg = null;
        target.mVpProgramForm = null;
        target.mIvClose = null;
    }
}
