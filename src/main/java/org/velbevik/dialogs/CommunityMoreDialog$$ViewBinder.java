/*
 * Binds the five TextView fields of CommunityMoreDialog to their views by id and clears them
 * again. bind looks up each required view in source through the Finder and casts it to the field's
 * type. The string passed with each lookup names the field in the error raised when that id is
 * missing. unbind sets every field to null, so the fields hold views only between the two calls.
 */
package org.velbevik.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CommunityMoreDialog$$ViewBinder<T extends CommunityMoreDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_gift, "field 'sendGift'");
    target.sendGift = finder.castView(view, R.id.send_gift, "field 'sendGift'");
    view = finder.findRequiredView(source, R.id.program_list, "field 'programList'");
    target.programList = finder.castView(view, R.id.program_list, "field 'programList'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.share_text, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.private_message, "field 'privateMessage'");
    target.privateMessage = finder.castView(view, R.id.private_message, "field 'privateMessage'");
    view = finder.findRequiredView(source, R.id.cancle_text, "field 'cancleText'");
    target.cancleText = finder.castView(view, R.id.cancle_text, "field 'cancleText'");
  }

  @Override public void unbind(T target) {
    target.sendGift = null;
    target.programList = null;
    target.shareText = null;
    target.privateMessage = null;
    target.cancleText = null;
  }
}
