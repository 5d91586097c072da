/*
 * Connects a RankingTotalAdapter.RankTotalViewHolder to its row view. bind looks up the award
 * image, name, amount and arrow by resource id, casts each and stores it in the holder. unbind
 * clears those same four fields.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class RankingTotalAdapter$RankTotalViewHolder$$ViewBinder<T extends RankingTotalAdapter.RankTotalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_end_award_image, "field 'liveEndAwardImage'");
    target.liveEndAwardImage = finder.castView(view, R.id.live_end_award_image, "field 'liveEndAwardImage'");
    view = finder.findRequiredView(source, R.id.live_end_award_name, "field 'liveEndAwardName'");
    target.liveEndAwardName = finder.castView(view, R.id.live_end_award_name, "field 'liveEndAwardName'");
    view = finder.findRequiredView(source, R.id.live_end_award_num, "field 'liveEndAwardNum'");
    target.liveEndAwardNum = finder.castView(view, R.id.live_end_award_num, "field 'liveEndAwardNum'");
    view = finder.findRequiredView(source, R.id.live_end_award_arrow, "field 'liveEndAwardArrow'");
    // The arrow is cast to ImageView because the adapter applies a colour filter to it.
    target.liveEndAwardArrow = finder.castView(view, R.id.live_end_award_arrow, "field 'liveEndAwardArrow'");
  }

  @Override public void unbind(T target) {
    target.liveEndAwardImage = null;
    target.liveEndAwardName = null;
    target.liveEndAwardNum = null;
    target.liveEndAwardArrow = null;
  }
}
