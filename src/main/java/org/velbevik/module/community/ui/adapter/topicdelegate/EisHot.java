/*
 * Reuses ZisDefault's row and claims only topics whose second type is TopicType.HOTS.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.belnoro.android.base.bean.TopicType;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

/**
 * Picked topics (type 4): drawn as the default row.
 */
public class EisHot extends ZisDefault {

    public EisHot(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // item is read without a null check, so every row handed to this delegate must hold a
        // topic.
        return TopicType.HOTS == item.getTopicType2();
    }
}
