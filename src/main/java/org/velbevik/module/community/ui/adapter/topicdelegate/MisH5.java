package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.belnoro.android.base.bean.TopicType;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

/**
 * H5 topics (type 17): drawn as the default row, whose layout holds the H5 type icon.
 */
public class MisH5 extends ZisDefault {

    public MisH5(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return TopicType.H5 == item.getTopicType2();
    }
}
