/*
 * Shows type-8 topics exactly like HisReview, with the same review layout and the same user,
 * audio, latest-reply and bottom lines. Only the matching test differs.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class IisVoice extends HisReview {

    public IisVoice(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 8 == item.getTopicType2();
    }
}
