/*
 * Fills the nine view fields of a VoteOptionAdapter.ViewHolder from an inflated vote option row,
 * matching each resource id to one field. bind looks up each id as a required view and casts it to
 * the field's type, passing the field name as the description used in error messages. unbind sets
 * the same nine fields back to null. VoteOptionAdapter.ViewHolder's constructor runs this through
 * ButterKnife.bind, so the fields can be read only after construction.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class VoteOptionAdapter$ViewHolder$$ViewBinder<T extends VoteOptionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail and a view of the wrong class makes castView fail, so
   * the row layout must contain all nine ids with matching view types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vote_option_container_layout, "field 'voteContainerLayout'");
    target.voteContainerLayout = finder.castView(view, R.id.vote_option_container_layout, "field 'voteContainerLayout'");
    view = finder.findRequiredView(source, R.id.vote_option_image, "field 'voteOptionImage'");
    target.voteOptionImage = finder.castView(view, R.id.vote_option_image, "field 'voteOptionImage'");
    view = finder.findRequiredView(source, R.id.vote_option_title, "field 'voteOptionTitle'");
    target.voteOptionTitle = finder.castView(view, R.id.vote_option_title, "field 'voteOptionTitle'");
    view = finder.findRequiredView(source, R.id.vote_option_sub_title, "field 'voteOptionSubTitle'");
    target.voteOptionSubTitle = finder.castView(view, R.id.vote_option_sub_title, "field 'voteOptionSubTitle'");
    view = finder.findRequiredView(source, R.id.vote_option_count, "field 'voteOptionCount'");
    target.voteOptionCount = finder.castView(view, R.id.vote_option_count, "field 'voteOptionCount'");
    view = finder.findRequiredView(source, R.id.vote_option_check, "field 'voteOptionCheck'");
    target.voteOptionCheck = finder.castView(view, R.id.vote_option_check, "field 'voteOptionCheck'");
    view = finder.findRequiredView(source, R.id.vote_option_status, "field 'voteOptionStatus'");
    target.voteOptionStatus = finder.castView(view, R.id.vote_option_status, "field 'voteOptionStatus'");
    view = finder.findRequiredView(source, R.id.vote_option_sort, "field 'voteOptionSort'");
    target.voteOptionSort = finder.castView(view, R.id.vote_option_sort, "field 'voteOptionSort'");
    view = finder.findRequiredView(source, R.id.vote_option_right_layout, "field 'voteOptionRightLayout'");
    target.voteOptionRightLayout = finder.castView(view, R.id.vote_option_right_layout, "field 'voteOptionRightLayout'");
  }

  /**
   * Drops the holder's references to the row's views, leaving every field null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.voteContainerLayout = null;
    target.voteOptionImage = null;
    target.voteOptionTitle = null;
    target.voteOptionSubTitle = null;
    target.voteOptionCount = null;
    target.voteOptionCheck = null;
    target.voteOptionStatus = null;
    target.voteOptionSort = null;
    target.voteOptionRightLayout = null;
  }
}
