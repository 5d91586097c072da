/*
 * Handles topics of type 9 by overriding only the matching test. The layout and binding come
 * unchanged from MisH5, which LisH5Vote also extends.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class JisAdver extends MisH5 {

    public JisAdver(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 9 == item.getTopicType2();
    }
}
