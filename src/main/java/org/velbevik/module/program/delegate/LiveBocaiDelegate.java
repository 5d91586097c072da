/*
 * Binds a live-room row for LocalBocaiHistory items of type 2 from the item's BoCaiBean: presenter
 * name and portrait, subject, program banner image and a fixed local icon. A click first records a
 * live-room statistic for the program. It then enters the live room for the bean's phId through a
 * new ILiveRoomPresenterImpl.
 */
package org.velbevik.module.program.delegate;

import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.newprogram.bean.LocalBocaiHistory;
import com.example.ajhttp.retrofit.module.radiolive.bean.BoCaiBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;

public class LiveBocaiDelegate implements ItemViewDelegate<LocalBocaiHistory> {

    public LiveBocaiDelegate() {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_liveroom;
    }

    @Override
    public boolean isForViewType(LocalBocaiHistory item, int position) {
        // Type 2 selects this delegate.
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, LocalBocaiHistory t, int position) {
        if (t != null) {
            final BoCaiBean boCaiBean = t.getBoCaiBean();
            // The type label of the shared community live-room layout is always hidden in this
            // list.
            holder.setVisible(R.id.community_liveroom_type, false);
            holder.setText(R.id.community_liveroom_username,
                    boCaiBean.getPresenter().getPresenterName());
            holder.setText(R.id.community_liveroom_subject, "话题:" + boCaiBean.getSubject());
            AImageView backImg = holder.getView(R.id.community_liveroom_image);
            AImageView userImg = holder.getView(R.id.community_liveroom_portrait_image);
            // AvatarUrl.avatarUrlBuildSimple builds the banner URL from the program image path
            // plus fixed size and format arguments.
            backImg.setImageUrl(
                    AvatarUrl.avatarUrlBuildSimple(boCaiBean.getProgramImgPath(), 965, 325, 70, "jpg"));
            userImg.setImageUrl(boCaiBean.getPresenter().getPresenterImgPath());
            AImageView imageView = holder.getView(R.id.weiguan_image);
            imageView.setLocalRes(R.drawable.weiguan);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The statistic is pushed before entering, so every click sends one. The
                    // context comes from the clicked view.
                    StatisticManager.getInstance()
                            .pushLiveRoomStatistics("com", "lvrm", boCaiBean.getProgramId());
                    new ILiveRoomPresenterImpl().enter(v.getContext(),
                            new LiveStatus(boCaiBean.getPhId()));
                }
            });
        }
    }
}
