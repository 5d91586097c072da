/*
 * Sends type-3 topics to the AisNormal layout and binding. AisNormal's convert treats type 3 as
 * top, so these rows show the top-topic block unless the topic is marked special.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class DisNews extends AisNormal {
    public DisNews(ArrayList<LcTopic> datas, FrequencyAdapter.AdapterListener adapterListener) {
        super(datas, adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 3 == topic.getTopicType2();
    }
}
