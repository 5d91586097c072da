/*
 * Binds type-2 topics that have no video, or are pinned, using the welfare layout. Unpinned type-2
 * topics with video go to CisWelfareVideo instead. After the base convert, a pinned topic shows a
 * welfare banner with its subject, thread image and bottom line. An unpinned one fills the normal
 * stack of lines.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class CisWelfare extends ZisDefault {
    public CisWelfare(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_welfare;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 2 == topic.getTopicType2() && (!topic.hasVideo() || topic.isTop());
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        Topic t = topic.getTopic();

        // Each branch sets both containers, so a recycled holder never shows the banner and the
        // normal stack together.
        if (!t.isTop()) {
            holder.setVisible(R.id.ll_topic_welfare, false);
            holder.setVisible(R.id.ll_topic_normal, true);

            setContentLine(holder, t);
            setRecordLine(holder, t);
            setPhotoLine(holder, t);
            setAudioLine(holder, t);
            setCalendarLine(holder, t);
            setMStoreCouponLine(holder, t);
            setBottomLine(holder, t);
        } else {
            holder.setVisible(R.id.ll_topic_normal, false);
            holder.setVisible(R.id.ll_topic_welfare, true);
            holder.setText(R.id.tv_welfare_subject, topic.getTopic().getSubject());

            AImageView welfareImg = (AImageView) holder.getView(R.id.aiv_welfare);
            // The thread image path feeds the banner. A pinned topic with video also lands in this
            // branch, and its video is not bound.
            welfareImg.setImageUrl(t.getThread_imgpath(), 1080, 80, "webp");
            setBottomLine(holder, t);
        }
    }
}
