/*
 * Connects the ranking row holder's three fields to the views of an inflated item layout: bind
 * looks each one up by id and casts it to the field's type, and unbind clears the same fields.
 */
package org.velbevik.liveroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class RankingTotalAdapter$RankTotalViewHolder$$ViewBinder<T extends RankingTotalAdapter.RankTotalViewHolder> implements ButterKnife.ViewBinder<T> {
    public RankingTotalAdapter$RankTotalViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field if the layout lacks that
        // id, so the item layout must contain all three ids.
        View view = (View)finder.findRequiredView(source, R.id.live_end_award_image, "field 'liveEndAwardImage'");
        target.liveEndAwardImage = (AImageView)finder.castView(view, R.id.live_end_award_image, "field 'liveEndAwardImage'");
        view = (View)finder.findRequiredView(source, R.id.live_end_award_name, "field 'liveEndAwardName'");
        target.liveEndAwardName = (TextView)finder.castView(view, R.id.live_end_award_name, "field 'liveEndAwardName'");
        view = (View)finder.findRequiredView(source, R.id.live_end_award_num, "field 'liveEndAwardNum'");
        target.liveEndAwardNum = (TextView)finder.castView(view, R.id.live_end_award_num, "field 'liveEndAwardNum'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the holder drop its view references once it is unbound.
        target.liveEndAwardImage = null;
        target.liveEndAwardName = null;
        target.liveEndAwardNum = null;
    }
}
