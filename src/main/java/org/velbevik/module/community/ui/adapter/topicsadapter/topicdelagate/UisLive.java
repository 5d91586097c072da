/*
 * Binds a live-room topic row. The isLiveRoom flag picks the title text, title colour and icon.
 * Presenter names are joined with commas, and up to three presenter avatars are shown. Tapping the
 * row records a live-room statistic, then enters the room identified by the topic's phId through a
 * new ILiveRoomPresenterImpl.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.graphics.Color;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.services.communuty.model.topiclist.Presenter;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;

public class UisLive implements ItemViewDelegate<TopicItem> {
    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public UisLive(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_live_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.UisLive == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        // An isLiveRoom of 0 selects the first title and orange colour, and any other value
        // selects the second title and green colour. The same test picks the icon below.
        holder.setText(R.id.title,topic.getIsLiveRoom()==0?"正在直播中":"播菜正在直播中");
        holder.setTextColor(R.id.title,topic.getIsLiveRoom()==0?Color.parseColor("#ff8400"):Color.parseColor("#8fc31f"));
        holder.setText(R.id.textView7, "话题:" + topic.getSubject());
        AImageView head1, head2, head3;
        head1 = holder.getView(R.id.headfirst);
        head2 = holder.getView(R.id.headsecond);
        head3 = holder.getView(R.id.headthard);
        View mmm = holder.getView(R.id.mmm);

        List<Presenter> presentList = topic.getPresenterList();

        // The first name seeds the string, and the loop appends each following one. For presenters
        // A, B and C this gives "A,B,C", while an empty list clears the text.
        if(presentList.size()>0){
                String tmp=presentList.get(0).getName();
                for (int i = 0; i < presentList.size() - 1; i++) {
                    tmp = tmp +","+presentList.get(i + 1).getName();
                }
                holder.setText(R.id.names,tmp);
            }else{
                holder.setText(R.id.names,"");
        }

        // Avatar slots follow the presenter count exactly for one to three presenters. Zero or
        // more than three hide all three avatars and the mmm container together.
        if (presentList.size() == 1) {
            head1.setVisibility(View.VISIBLE);
            mmm.setVisibility(View.VISIBLE);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head1.setAutoImageUrl(presentList.get(0).getImgPath());
        } else if (presentList.size() == 2) {
            mmm.setVisibility(View.VISIBLE);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            head3.setVisibility(View.GONE);
            head1.setAutoImageUrl(presentList.get(0).getImgPath());
            head2.setAutoImageUrl(presentList.get(1).getImgPath());
        } else if (presentList.size() == 3) {
            mmm.setVisibility(View.VISIBLE);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            head1.setAutoImageUrl(presentList.get(0).getImgPath());
            head2.setAutoImageUrl(presentList.get(1).getImgPath());
            head3.setAutoImageUrl(presentList.get(2).getImgPath());
        } else {
            mmm.setVisibility(View.GONE);
            head1.setVisibility(View.GONE);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
        }

        holder.setImageResource(R.id.live_image,topic.getIsLiveRoom()==0?R.mipmap.live_topic_3x:R.mipmap.vegetable_live_3x);

        //加入点击事件
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistic is pushed with the topic's program id before entering the room, so
                // it is logged even if entering fails.
                StatisticManager.getInstance().pushLiveRoomStatistics("com","lvrm",topic.getProgramId());
                // The room is looked up by the topic's phId, not by the program id used for the
                // statistic.
                new ILiveRoomPresenterImpl().enter(v.getContext(),new LiveStatus(topic.getPhId()));

            }
        });

    }


}
