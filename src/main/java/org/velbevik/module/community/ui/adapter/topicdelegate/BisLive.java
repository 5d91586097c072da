/*
 * Reuses AisNormal's layout and binding for topics of type 1. Since 1 is not 3, a non-pinned one
 * gets the common block and a pinned one gets the top block.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class BisLive extends AisNormal {

    public BisLive(CommunityTopicAdapterListener adapterListener, VideoHelper helper) {
        super(adapterListener, helper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 1 == item.getTopicType2();
    }
}
