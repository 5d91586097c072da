/*
 * Renders non-pinned type-2 topics that have a video, sharing the welfare layout with CisWelfare.
 * convert runs the parent binding and always hides the welfare banner and shows the common
 * container. It then fills the user, content and bottom lines before the video area.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class CisWelfareVideo extends ZisDefault {

    public CisWelfareVideo(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_welfare;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // This test is the exact complement of CisWelfare's within type 2, so each type-2 topic
        // matches one of the two.
        return 2 == item.getTopicType2() && item.hasVideo() && !item.isTop();
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        holder.setVisible(R.id.community_topic_welfare_layout, false);
        holder.setVisible(R.id.community_common_topic_container, true);
        setUserLine(holder, item);
        setContentLine(holder, item);
        setBottomLine(holder, item);
        setVideoData(holder, item);
    }
}
