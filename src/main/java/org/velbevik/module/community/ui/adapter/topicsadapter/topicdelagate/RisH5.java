/*
 * Draws an H5 card row with the vote card's layout, showing the card's subject and pushing an
 * ExhibitionFragment for its link when tapped.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;

/**
 * Row delegate for H5 cards (type 17): the row shows the subject and opens the card's link page on
 * tap, as the H5 vote card beside it does.
 */
public class RisH5 implements ItemViewDelegate<TopicItem> {
    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public RisH5(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_vote;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Which rows are H5 cards is decided in one place, TopicsAdapter.getTopicType, so a new
        // card type changes there and not here.
        return TopicsAdapter.Topictype.RisH5 == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(final ViewHolder holder, final TopicItem topic, int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        // The listener is set again on every bind, so a recycled row always opens the link of the
        // topic it shows now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(
                        ExhibitionFragment.newInstance(StringUtils.getStringData(topic.getLinkData().getLinkUrl())), "");
            }
        });
    }
}
