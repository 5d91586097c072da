/*
 * Binds type-2 topics that carry video and are not pinned, which is the complement of the
 * CisWelfare test, using the welfare layout. Such a row is never pinned, so only the normal
 * container is shown, filled with the content line, the video data and the bottom line.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class CisWelfareVideo extends ZisDefault {
    public CisWelfareVideo(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_welfare;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 2 == topic.getTopicType2() && topic.hasVideo() && !topic.isTop();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        Topic t = topic.getTopic();

        // The banner is hidden explicitly so this shared layout never shows it in a video row.
        holder.setVisible(R.id.ll_topic_welfare, false);
        holder.setVisible(R.id.ll_topic_normal, true);
        setContentLine(holder, t);
        setVideoData(holder, t);
        setBottomLine(holder, t);
    }

}
