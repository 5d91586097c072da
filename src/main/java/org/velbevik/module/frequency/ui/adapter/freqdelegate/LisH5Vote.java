/*
 * Sends type-15 topics to the MisH5 layout and binding, then swaps the type icon for the vote
 * icon.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class LisH5Vote extends MisH5 {

    public LisH5Vote(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 15 == topic.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        // Runs after super.convert, so this icon is the one left on the row whatever the inherited
        // binding set.
        holder.setImageResource(R.id.community_html_type, R.mipmap.icon_toupiao);
    }
}
