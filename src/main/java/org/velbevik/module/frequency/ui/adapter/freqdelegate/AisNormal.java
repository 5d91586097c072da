/*
 * Binds feed rows whose topic has type 0 and either carries no video or is pinned as top, using
 * the normal topic layout. The list given to the constructor is kept by reference, not copied, and
 * is handed to setTopTopic with the row position. Binding runs the base class's convert first. It
 * then shows either the top-topic block or the stack of content lines. BisLive, DisNews and
 * GisBottom reuse this layout and binding with their own type tests.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class AisNormal extends ZisDefault {
    protected ArrayList<LcTopic> mDatas;

    public AisNormal(ArrayList<LcTopic> datas, FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_normal;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 0 == topic.getTopicType2() && (!topic.hasVideo() || topic.isTop());
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        Topic t = topic.getTopic();

        // Type 3 also counts as top here. Rows that DisNews sends to this binding therefore take
        // the top-topic block unless they are marked special.
        boolean isTopic = t.isTop() || t.getTopicType2() == 3;
        if (isTopic && !t.isSpecial()) {
            holder.setVisible(R.id.rl_topic_top, true);
            holder.setVisible(R.id.ll_topic_normal, false);
            setTopTopic(holder, mDatas, position + 0);
        } else {
            holder.setVisible(R.id.rl_topic_top, false);
            holder.setVisible(R.id.ll_topic_normal, true);
            holder.setVisible(R.id.line, true);
            setContentLine(holder, t);
            setRecordLine(holder, t);
            setPhotoLine(holder, t);
            setAudioLine(holder, t);
            setCalendarLine(holder, t);
            setMStoreCouponLine(holder, t);
            setBottomLine(holder, t);
        }
    }

}
