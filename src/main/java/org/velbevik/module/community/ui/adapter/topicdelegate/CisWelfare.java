/*
 * Renders type-2 topics with the welfare layout when they have no video or are pinned;
 * CisWelfareVideo takes the remaining non-pinned video ones. convert runs the parent binding
 * first. It then shows either a large banner for a pinned topic or the common container, filled
 * line by line through inherited helpers.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class CisWelfare extends ZisDefault {

    public CisWelfare(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_welfare;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 2 == item.getTopicType2()
                && (!item.hasVideo() || item.isTop());
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        // Unlike AisNormal, the common branch here binds no latest-reply line.
        if (!item.isTop()) {
            holder.setVisible(R.id.community_topic_welfare_layout, false);
            holder.setVisible(R.id.community_common_topic_container, true);
            setUserLine(holder, item);
            setContentLine(holder, item);
            setBottomLine(holder, item);
            setRecordLine(holder, item);
            setPhotoLine(holder, item);
            setAudioLine(holder, item);
            setCalendarLine(holder, item);
            setMStoreCouponLine(holder, item);
        } else {
            // A pinned welfare topic shows only its subject and thread image; no user, content or
            // bottom line is bound in this branch.
            holder.setVisible(R.id.community_common_topic_container, false);
            holder.setVisible(R.id.community_topic_welfare_layout, true);
            holder.setText(R.id.comunity_fuli_subject, item.getSubject());
            AImageView bigImageView = holder.getView(R.id.community_fuli_image);
            bigImageView.setImageUrl(item.getThread_imgpath(), 1080, 80, "jpg");
        }
    }
}
