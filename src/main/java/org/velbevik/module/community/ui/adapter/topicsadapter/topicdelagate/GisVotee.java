/*
 * Binds pinned topics of the GisVotee type into the compact commu_topic_votee layout, showing only
 * the subject; GisCommonVote takes the unpinned topics of that type instead. A tap opens the topic
 * detail fragment through the hosting context, which must implement NavigateCallback.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.Topic;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;

public class GisVotee implements ItemViewDelegate<TopicItem> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_votee;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.GisVotee==TopicsAdapter.getTopicType(item)&& item.isTop();
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type,topic.getSubject());
        //item点击
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is copied into a new Topic entity and read straight back, so the fragment
                // receives the same id as topic.getTopicId().
                Topic topics = new Topic();
                topics.setTopicId(topic.getTopicId());
                ((NavigateCallback)view.getContext()).pushFragment(TopicDetailFragment.newInstance(topics.getTopicId()), "");

            }
        });
    }
}
