/*
 * Binds type-0 topics that carry video and are not pinned, which is the exact complement of the
 * AisNormal test, using the same normal layout. After the base convert it fills the content line,
 * the bottom line and the video data.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class AisNormalVideo extends ZisDefault {

    public AisNormalVideo(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_normal;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 0 == topic.getTopicType2() && topic.hasVideo() && !topic.isTop();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        Topic t = topic.getTopic();

        // Both containers are set on every bind because a recycled holder keeps the visibility
        // from its previous bind.
        holder.setVisible(R.id.rl_topic_top, false);
        holder.setVisible(R.id.ll_topic_normal, true);
        setContentLine(holder, t);
        setBottomLine(holder, t);
        setVideoData(holder, t);
    }

}
