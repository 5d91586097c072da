/*
 * Connects each bound field of a PostVoteFragment to its view, and later clears those fields. bind
 * looks up each id in the given source through the Finder, casts the view to the field's declared
 * type and stores it on the target. unbind sets the same eight fields back to null. bind must run
 * before the fragment reads any of these fields, and the fields must not be used after unbind.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PostVoteFragment$$ViewBinder<T extends PostVoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted field name in its message, when the layout has no
    // view with this id. castView then converts the view to the field's type, so a view of another
    // class also fails here.
    view = finder.findRequiredView(source, R.id.vote_topic_subject, "field 'voteTopicSubject'");
    target.voteTopicSubject = finder.castView(view, R.id.vote_topic_subject, "field 'voteTopicSubject'");
    view = finder.findRequiredView(source, R.id.vote_topic_subject_hint, "field 'voteTopicSubjectHint'");
    target.voteTopicSubjectHint = finder.castView(view, R.id.vote_topic_subject_hint, "field 'voteTopicSubjectHint'");
    view = finder.findRequiredView(source, R.id.post_vote_option_layout, "field 'postVoteOptionLayout'");
    target.postVoteOptionLayout = finder.castView(view, R.id.post_vote_option_layout, "field 'postVoteOptionLayout'");
    view = finder.findRequiredView(source, R.id.vote_add_option, "field 'voteAddOption'");
    target.voteAddOption = finder.castView(view, R.id.vote_add_option, "field 'voteAddOption'");
    view = finder.findRequiredView(source, R.id.vote_add_option_layout, "field 'voteAddOptionLayout'");
    target.voteAddOptionLayout = finder.castView(view, R.id.vote_add_option_layout, "field 'voteAddOptionLayout'");
    view = finder.findRequiredView(source, R.id.vote_multi, "field 'voteMulti'");
    target.voteMulti = finder.castView(view, R.id.vote_multi, "field 'voteMulti'");
    view = finder.findRequiredView(source, R.id.vote_topic_end_time, "field 'voteTopicEndTime'");
    target.voteTopicEndTime = finder.castView(view, R.id.vote_topic_end_time, "field 'voteTopicEndTime'");
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
    target.customBar = finder.castView(view, R.id.custom_bar, "field 'customBar'");
  }

  @Override
  public void unbind(T target) {
    // This list must match the fields assigned in bind so that no view reference stays on the
    // fragment after unbinding.
    target.voteTopicSubject = null;
    target.voteTopicSubjectHint = null;
    target.postVoteOptionLayout = null;
    target.voteAddOption = null;
    target.voteAddOptionLayout = null;
    target.voteMulti = null;
    target.voteTopicEndTime = null;
    target.customBar = null;
  }
}
