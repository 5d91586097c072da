/*
 * Sends type-8 topics through the review layout and binding inherited from HisReview. Only the
 * type test differs, so type-8 rows render exactly like type-7 ones.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class IisVoice extends HisReview {
    public IisVoice(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 8 == topic.getTopicType2();
    }
}
