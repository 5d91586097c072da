/*
 * Connects a PrivacyClauseDialog's five view fields to views in its layout. Each lookup is
 * required, so a missing id fails binding with the quoted field name in the message. No click
 * listeners are set here; the dialog attaches its own after binding.
 */
package org.velbevik.user.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PrivacyClauseDialog$$ViewBinder<T extends org.velbevik.user.ui.PrivacyClauseDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field is looked up and cast in a single expression, because none of these views
        // needs a click listener from the binder.
        target.agreeTextView = finder.castView((View) finder.findRequiredView(source, R.id.privacy_agree, "field 'agreeTextView'"), R.id.privacy_agree, "field 'agreeTextView'");
        target.ivReadImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_read_image, "field 'ivReadImage'"), R.id.iv_read_image, "field 'ivReadImage'");
        target.readTextView = finder.castView((View) finder.findRequiredView(source, R.id.iv_read_text, "field 'readTextView'"), R.id.iv_read_text, "field 'readTextView'");
        target.exitTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_exit, "field 'exitTextView'"), R.id.tv_exit, "field 'exitTextView'");
        target.ivContentImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_content_image, "field 'ivContentImage'"), R.id.iv_content_image, "field 'ivContentImage'");
    }

    /**
     * Clears only the fields; the listeners the dialog set on these views stay attached.
     */
    @Override
    public void unbind(T target) {
        target.agreeTextView = null;
        target.ivReadImage = null;
        target.readTextView = null;
        target.exitTextView = null;
        target.ivContentImage = null;
    }
}
