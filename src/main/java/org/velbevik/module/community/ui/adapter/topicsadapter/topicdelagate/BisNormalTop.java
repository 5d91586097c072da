/*
 * Binds the adapter's BisNormalTop rows, a single-text layout showing only the topic's subject.
 * isForViewType asks TopicsAdapter.getTopicType. convert sets a row click that pushes the topic's
 * detail fragment through the hosting context.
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

public class BisNormalTop implements ItemViewDelegate<TopicItem> {

    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;
    public BisNormalTop(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_common_top_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.BisNormalTop == TopicsAdapter.getTopicType(item);
    }

    /**
     * The text and the listener are rebound on every call, because rows are recycled. The listener
     * captures this call's topic, so a reused row opens its current topic. The context must
     * implement NavigateCallback, and the fragment is pushed with an empty title.
     */
    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigateCallback) (view.getContext())).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "");
            }
        });
    }


}
