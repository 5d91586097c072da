/*
 * Binds EisNewToday-type topics into the commu_topic_news layout, showing the subject and opening
 * the topic detail fragment on tap. Unlike its sibling delegates it takes no constructor arguments
 * and keeps no list or adapter reference. It needs only the topic passed to convert.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;

public class EisNewsToday implements ItemViewDelegate<TopicItem> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_news;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.EisNewToday==TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type,topic.getSubject());
        //item点击
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            // position is captured as final at bind time, so the click handler sees the position
            // this row had when it was last bound. It does not reflect any later change to the
            // list.
            @Override
            public void onClick(View view) {
                L.d("hcia","position:"+position);
                ((NavigateCallback)view.getContext()).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "");
            }
        });
    }
}
