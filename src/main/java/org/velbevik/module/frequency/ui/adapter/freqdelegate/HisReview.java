/*
 * Binds type-7 topics using the review layout: after the base convert, setReview fills the row
 * from the topic. There is no pinned branch and no container toggling, so pinned and unpinned
 * type-7 topics bind the same way. IisVoice reuses this layout and binding for type 8.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class HisReview extends ZisDefault {
    public HisReview(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_review;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 7 == topic.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        setReview(holder, topic.getTopic());
    }
}
