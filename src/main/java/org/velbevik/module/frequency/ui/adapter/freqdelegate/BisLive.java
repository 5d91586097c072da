/*
 * Sends type-1 topics to the AisNormal layout and binding with no video or top check, so a pinned,
 * non-special type-1 row still gets AisNormal's top-topic block.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class BisLive extends AisNormal {
    public BisLive(ArrayList<LcTopic> datas, FrequencyAdapter.AdapterListener adapterListener) {
        super(datas, adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 1 == topic.getTopicType2();
    }
}
