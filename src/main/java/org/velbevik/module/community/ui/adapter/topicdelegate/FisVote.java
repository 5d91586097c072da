/*
 * Renders vote topics (type 5) with the vote layout. convert runs the parent binding, then shows
 * either the top block for a pinned topic or the vote container. The vote container is filled with
 * the user line, vote content, latest reply and bottom line.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class FisVote extends ZisDefault {

    public FisVote(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_vote;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 5 == item.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, Topic topic, int position) {
        super.convert(holder, topic, position);
        // Both containers are toggled in each branch because a recycled row may still show the
        // other container from a previous topic.
        if (topic.isTop()) {
            holder.setVisible(R.id.community_top, true);
            holder.setVisible(R.id.community_vote_topic_container, false);
            setTopTopic(holder, topic);
        } else {
            holder.setVisible(R.id.community_top, false);
            holder.setVisible(R.id.community_vote_topic_container, true);
            setUserLine(holder, topic);
            setVoteContent(holder, topic);
            setLatestReplyLine(holder, topic);
            setBottomLine(holder, topic);
        }

    }


}
