/*
 * Sends type-6 topics to the AisNormal layout and binding with no video or top check. Pinned,
 * non-special type-6 rows show the top-topic block, and all others show the normal stack.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class GisBottom extends AisNormal {
    public GisBottom(ArrayList<LcTopic> datas, FrequencyAdapter.AdapterListener adapterListener) {
        super(datas, adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 6 == topic.getTopicType2();
    }
}
