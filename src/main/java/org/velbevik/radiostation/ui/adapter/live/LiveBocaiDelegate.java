/*
 * Binds BoCaiBeanV1 entries with live status 1 into item_bocai_live rows showing the subject,
 * presenter, cover and an animated live indicator. A tap reports a live-room statistic for the
 * program, then opens the live room fragment for the entry's phId.
 */
package org.velbevik.radiostation.ui.adapter.live;

import android.view.View;
import android.widget.LinearLayout;

import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.view.UserLivingView;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;

public class LiveBocaiDelegate implements ItemViewDelegate<BoCaiBeanV1> {

    @Override
    public boolean isForViewType(BoCaiBeanV1 item, int position) {
        return item.getLiveStatus() == 1;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_bocai_live;
    }

    @Override
    public void convert(ViewHolder holder, final BoCaiBeanV1 boCaiBeanV1, int position) {
        // A null item returns early, leaving the recycled row's previous content and listener
        // untouched.
        if (boCaiBeanV1 == null) {
            return;
        }

        holder.setText(R.id.tv_suject, boCaiBeanV1.getSubject());
        holder.setText(R.id.tv_presenter, boCaiBeanV1.getPresenterName());


        ((AImageView) holder.getView(R.id.community_liveroom_image)).showBigImage(boCaiBeanV1.getCoverImg());

        UserLivingView  userLivingView = holder.getView(R.id.live_view);

        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)userLivingView.getLayoutParams());
        // A negative margin of the x_6_00 dimension pulls the indicator left. The cast requires
        // the indicator's parent to be a LinearLayout.
        layoutParams.leftMargin = -(int) userLivingView.getContext().getResources().getDimension(R.dimen.x_6_00);
        userLivingView.setLayoutParams(layoutParams);
        // Only the animated part of the indicator shows, because its text view is hidden before
        // the animation starts.
        userLivingView.getAniTextView().setVisibility(View.GONE);
        // The animation is started on every bind, including when a recycled row is rebound.
        userLivingView.startAni();


        holder.getConvertView().setOnClickListener(v -> {
            // The statistic is keyed by the program id and is pushed before navigation, while the
            // live room itself is opened by phId.
            StatisticManager.getInstance().pushLiveRoomStatistics("com", "lvrm", boCaiBeanV1.getProgramId());
            ContextUtilKt.pushFragment(v.getContext(), LiveRoomParentFragment.newInstance(boCaiBeanV1.getPhId()));

            ClickTracker.trackViewOnClick(v);
        });
    }

}
