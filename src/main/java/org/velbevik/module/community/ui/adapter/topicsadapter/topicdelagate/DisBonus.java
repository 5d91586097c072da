/*
 * Binds rows of the DisBonus topic type into the commu_topic_bonus layout. Each row shows the
 * subject, a large image loaded from the thread image path, and a value read from the topic's vote
 * settings JSON into textView4. Tapping the row opens the topic detail fragment for its id. The
 * adapter picks this delegate with isForViewType and calls convert each time a row is shown.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class DisBonus implements ItemViewDelegate<TopicItem> {

    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public DisBonus(TopicsAdapter topicsAdapter, List<TopicItem> mTopics) {
        mTopicsAdapter = topicsAdapter;
        mDatas = mTopics;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_bonus;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.DisBonus==TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type,topic.getSubject());
        AImageView aImageView = (AImageView) holder.getView(R.id.big_image);
        aImageView.setImageUrl(topic.getThread_imgpath());
        //打赏金额
        holder.setText(R.id.textView4, "");
        // textView4 was cleared just above, so a recycled row shows nothing rather than a previous
        // topic's value when the settings are null or fail to parse.
        if (topic.getVote_setting() != null){
            try {
                // Malformed settings text throws JSONException here; the catch below handles it
                // and leaves the field empty.
                JSONObject jsonObject = new JSONObject(topic.getVote_setting());
                // getString throws JSONException when push_type is absent; the catch leaves
                // textView4 empty.
                String push_type = jsonObject.getString("push_type");
                holder.setText(R.id.textView4,push_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //item点击
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            // The tap casts the row's context to NavigateCallback, so the hosting context must
            // implement it.
            @Override
            public void onClick(View view) {
                ((NavigateCallback)view.getContext()).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "");
            }
        });
    }
}
