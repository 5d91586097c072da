/*
 * Binds an announcement row by putting the first of the topic's announcements into an
 * auto-scrolling text view.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.myview.autoscroll.AutoVerticalScrollTextView;

public class VisAnnounce implements ItemViewDelegate<TopicItem> {
    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;
    private int number;
    /**
     * Holds the view from the most recent convert call only. Each bind overwrites it, so it refers
     * to whichever row was bound last.
     */
    private AutoVerticalScrollTextView autoVerticalScrollTextView;

    public VisAnnounce(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_annotice;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.VisAnnounce == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, TopicItem topic, int position) {
        autoVerticalScrollTextView = holder.getView(R.id.topic_type);

        // Only element 0 is shown, so the announcement list must be non-empty. Concatenating ""
        // turns the element into a String, and a null element becomes "null".
        autoVerticalScrollTextView.setText(topic.getAllAnnouence().get(0) + "");

    }

}
