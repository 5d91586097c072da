/*
 * Binds type-10 topics whose audio attachment is not chargeable, using the album layout.
 * Chargeable ones go to KisAlbumPaid, whose test is the exact complement. After the base convert
 * it fills the content, audio and bottom lines, with no pinned branch or container toggling.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class KisAlbum extends ZisDefault {
    public KisAlbum(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_album;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 10 == topic.getTopicType2() && !topic.isAudioAttachChargeable();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);

        setContentLine(holder, topic.getTopic());
        setAudioLine(holder, topic.getTopic());
        setBottomLine(holder, topic.getTopic());
    }
}
