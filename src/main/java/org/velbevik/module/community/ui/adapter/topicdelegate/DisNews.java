/*
 * Renders topics of type 3 with the news layout. The parent binding runs first, and then the
 * subject text is written into the news subject view.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class DisNews extends ZisDefault {

    public DisNews(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_news;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // Type-3 topics without a video, or pinned ones, also satisfy AisNormal's test.
        return 3 == item.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, Topic topic, int position) {
        super.convert(holder, topic, position);
        holder.setText(R.id.community_top_news_subject, topic.getSubject());
    }

}
