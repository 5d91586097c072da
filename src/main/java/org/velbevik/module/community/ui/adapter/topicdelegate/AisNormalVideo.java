/*
 * Renders non-pinned type-0 topics that carry a video, using the same layout as AisNormal. convert
 * runs the parent binding, always hides the pinned block and shows the common container, then
 * fills the user, content, latest-reply and bottom lines before the video area.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class AisNormalVideo extends ZisDefault {

    public AisNormalVideo(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_normal;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // Complements AisNormal for type 0: a pinned video topic fails here and is matched there
        // instead.
        return item.getTopicType2() == 0 && item.hasVideo() && !item.isTop();
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        holder.setVisible(R.id.community_top, false);
        holder.setVisible(R.id.community_common_topic_container, true);
        setUserLine(holder, item);
        setContentLine(holder, item);
        setLatestReplyLine(holder, item);
        setBottomLine(holder, item);
        setVideoData(holder, item);
    }
}
