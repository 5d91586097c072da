/*
 * Renders ordinary and news-type topic rows in the community list with the normal topic layout,
 * choosing between a pinned-topic block and the full common block. isForViewType decides which
 * topics reach this class. convert runs the parent binding first, then toggles the two containers
 * and fills the chosen one through helpers inherited from ZisDefault.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class AisNormal extends ZisDefault {

    public AisNormal(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_normal;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // sticked topic show as top-type, no matter whether it has any viewable attachment
        return (item.getTopicType2() == 0 || 3 == item.getTopicType2())
                && (!item.hasVideo() || item.isTop());
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        // Only a non-pinned topic whose type is not 3 gets the full common block. For example, a
        // pinned type-0 topic with a video passes isForViewType through isTop() and lands in the
        // else branch, as does any type-3 topic.
        if (!item.isTop() && item.getTopicType2() != 3) {
            holder.setVisible(R.id.community_top, false);
            holder.setVisible(R.id.community_common_topic_container, true);
            setUserLine(holder, item);
            setContentLine(holder, item);
            setLatestReplyLine(holder, item);
            setBottomLine(holder, item);
            setRecordLine(holder, item);
            setPhotoLine(holder, item);
            setAudioLine(holder, item);
            setCalendarLine(holder, item);
            setMStoreCouponLine(holder, item);
        } else {
            holder.setVisible(R.id.community_top, true);
            holder.setVisible(R.id.community_common_topic_container, false);
            setTopTopic(holder, item);
        }
    }
}
