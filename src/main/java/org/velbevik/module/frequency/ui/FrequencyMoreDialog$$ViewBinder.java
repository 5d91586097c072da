/*
 * Looks up the three TextViews of the dialog layout by id and stores them in the dialog's
 * package-visible fields. unbind sets those fields back to null so the dialog stops holding the
 * views once they are torn down.
 */
package org.velbevik.module.frequency.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class FrequencyMoreDialog$$ViewBinder<T extends FrequencyMoreDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // only labels that failure.
    view = finder.findRequiredView(source, R.id.share_text, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.share_text, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.private_message, "field 'privateMessage'");
    target.privateMessage = finder.castView(view, R.id.private_message, "field 'privateMessage'");
    view = finder.findRequiredView(source, R.id.cancle_text, "field 'cancleText'");
    target.cancleText = finder.castView(view, R.id.cancle_text, "field 'cancleText'");
  }

  @Override
  public void unbind(T target) {
    target.shareText = null;
    target.privateMessage = null;
    target.cancleText = null;
  }
}
