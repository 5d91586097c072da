package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;

//兜底的
public class ZisDefault implements ItemViewDelegate<TopicItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Taken only when the adapter's classifier returns GG for the item.
        return TopicsAdapter.Topictype.GG == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, "todo:" + topic.getTopicType());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("hcia", "position:" + position);
            }
        });
    }
}
