/*
 * Sends type-9 topics to the layout and binding inherited from MisH5. Only the type test is
 * overridden; unlike LisH5Vote, it leaves the binding untouched.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class JisAdver extends MisH5 {
    public JisAdver(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 9 == topic.getTopicType2();
    }
}
