/*
 * Renders live-room topics (type 20) with the live-room layout and makes the whole row open the
 * live room. convert runs the parent binding and sets a status label chosen by getIsLiveRoom. It
 * then joins the presenter names, loads the program and portrait images, and shows the subject
 * only when it has data. Finally it installs a click listener that records statistics and then
 * enters the room.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.player.presenter.VideoHelper;

public class NisLiveRoom extends ZisDefault {


    public NisLiveRoom(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_liveroom;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 20 == item.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, final Topic topic, int position) {
        super.convert(holder, topic, position);
        // Only the value "0" selects the first label; any other value selects the second.
        holder.setText(R.id.community_liveroom_type, topic.getIsLiveRoom().equalsIgnoreCase("0") ? "正在直播中" : "播菜正在直播中");
        List<Presenter> presentList = topic.getPresenterList();
        if (ListUtil.exist(presentList)) {
            String tmp = presentList.get(0).getName();
            // Names are joined with commas and no spaces, so presenters A, B and C give "A,B,C".
            // With a single presenter the loop does not run and that name is used alone.
            for (int i = 1; i < presentList.size(); i++) {
                tmp = tmp + "," + presentList.get(i).getName();
            }
            holder.setText(R.id.community_liveroom_username, tmp);
        } else {
            holder.setText(R.id.community_liveroom_username, "");
        }

        AImageView backImg = holder.getView(R.id.community_liveroom_image);
        backImg.setImageUrl(topic.getProgramImgpath());

        AImageView userImg = holder.getView(R.id.community_liveroom_portrait_image);
        // For "0" the portrait reuses the program image. Otherwise it uses the first presenter's
        // image, and it is not set at all when that entry is null.
        if (topic.getIsLiveRoom().equalsIgnoreCase("0")) {
            userImg.setImageUrl(topic.getProgramImgpath());
        } else {
            if (presentList.size() > 0 && presentList.get(0) != null) {
                userImg.setImageUrl(presentList.get(0).getImgPath());
            }
        }
        holder.setVisible(R.id.liveroom_subject_container, !StringUtils.isEmptyData(topic.getSubject()));
        ((AImageView) holder.getView(R.id.weiguan_image)).setLocalRes(R.drawable.weiguan);
        holder.setText(R.id.community_liveroom_subject, topic.getSubject());

        // The listener is replaced on every bind so that a recycled row opens the topic it
        // currently shows. Statistics are pushed before entering the room and are keyed by program
        // id, while the room itself is identified by getPhId.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                StatisticManager.getInstance().pushLiveRoomStatistics("com", "lvrm", topic.getProgramId());
                new ILiveRoomPresenterImpl().enter(view.getContext(), new LiveStatus(topic.getPhId()));
            }
        });
    }
}
