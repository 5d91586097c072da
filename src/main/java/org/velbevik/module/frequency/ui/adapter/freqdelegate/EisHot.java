/*
 * Reuses ZisDefault's row and claims only rows whose topic has TopicType.HOTS as its second type.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.belnoro.android.base.bean.TopicType;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

/**
 * Picked topics (type 4): drawn as the default row.
 */
public class EisHot extends ZisDefault {

    public EisHot(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int position) {
        Topic topic = lcTopic.getTopic();
        // Rows of this list may hold no topic; those are never claimed here and fall to another
        // delegate.
        return null != topic && TopicType.HOTS == topic.getTopicType2();
    }
}
