package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.belnoro.android.base.bean.TopicType;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

/**
 * H5 topics (type 17): drawn as the default row, whose layout holds the H5 type icon.
 */
public class MisH5 extends ZisDefault {

    public MisH5(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int position) {
        Topic topic = lcTopic.getTopic();
        return null != topic && TopicType.H5 == topic.getTopicType2();
    }
}
