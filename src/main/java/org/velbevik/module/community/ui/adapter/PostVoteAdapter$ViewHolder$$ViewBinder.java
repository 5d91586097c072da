/*
 * Connects a PostVoteAdapter.ViewHolder to its row view. bind looks up the option text field and
 * the delete icon by resource id and casts each into the holder. unbind clears the same two fields
 * so the holder stops referring to the views.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PostVoteAdapter$ViewHolder$$ViewBinder<T extends PostVoteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the row, and
    // the quoted field name appears in that failure's message.
    view = finder.findRequiredView(source, R.id.vote_option_txt, "field 'voteOptionTxt'");
    target.voteOptionTxt = finder.castView(view, R.id.vote_option_txt, "field 'voteOptionTxt'");
    view = finder.findRequiredView(source, R.id.vote_option_delete, "field 'voteOptionDelete'");
    target.voteOptionDelete = finder.castView(view, R.id.vote_option_delete, "field 'voteOptionDelete'");
  }

  @Override public void unbind(T target) {
    target.voteOptionTxt = null;
    target.voteOptionDelete = null;
  }
}
