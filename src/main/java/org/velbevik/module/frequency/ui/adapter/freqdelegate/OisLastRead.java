/*
 * Binds the last-read marker row. Any item with its isLastRead flag set matches, whatever its
 * topic, so the test needs no null check on getTopic. Binding adds nothing beyond the base convert
 * on the last-read layout.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class OisLastRead extends ZisDefault {

    public OisLastRead(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_last_read;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        return lcTopic.isLastRead;
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
    }
}
