/*
 * Reuses AisNormal's layout and binding for topics of type 6. A non-pinned one gets the common
 * block and a pinned one gets the top block.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class GisBottom extends AisNormal {

    public GisBottom(CommunityTopicAdapterListener adapterListener, VideoHelper helper) {
        super(adapterListener, helper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 6 == item.getTopicType2();
    }
}
