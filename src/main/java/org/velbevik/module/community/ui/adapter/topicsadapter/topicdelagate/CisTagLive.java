/*
 * Renders list rows whose topic type, as reported by TopicsAdapter.getTopicType, is CisTagLive.
 * Each such row uses the commu_topic_tag_live layout, shows only the topic subject, and opens the
 * topic's detail fragment when tapped. The adapter calls isForViewType to pick this delegate, then
 * calls convert to bind a recycled row.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;

/**
 * 系列标签和直播Type
 */
public class CisTagLive implements ItemViewDelegate<TopicItem> {

    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public CisTagLive(TopicsAdapter topicsAdapter, List<TopicItem> mTopics) {
        mTopicsAdapter = topicsAdapter;
        mDatas = mTopics;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_tag_live;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Only the topic type decides the match; the position argument is not consulted.
        return TopicsAdapter.Topictype.CisTagLive== TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type,topic.getSubject());
        //item点击
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            // The row's context is cast to NavigateCallback, so the hosting context must implement
            // it or the tap throws ClassCastException.
            @Override
            public void onClick(View view) {
                ((NavigateCallback)view.getContext()).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "");
            }
        });
    }
}
