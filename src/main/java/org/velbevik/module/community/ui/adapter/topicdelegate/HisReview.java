/*
 * Renders type-7 topics with the review layout. After the parent binding, convert fills the user,
 * audio, latest-reply and bottom lines; no content, photo or video line is bound. IisVoice
 * inherits this binding and layout for another type.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class HisReview extends ZisDefault {

    public HisReview(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_review;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // Subclasses override only this test, so changing convert or the layout here changes them
        // too.
        return 7 == item.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        setUserLine(holder, item);
        setAudioLine(holder, item);
        setLatestReplyLine(holder, item);
        setBottomLine(holder, item);
    }
}
