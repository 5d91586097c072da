/*
 * Shows type-15 topics with MisH5's layout and binding, then swaps in a vote icon.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class LisH5Vote extends MisH5 {

    public LisH5Vote(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return 15 == item.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, Topic topic, int position) {
        super.convert(holder, topic, position);
        // This runs after super.convert, so this icon is the last image written to the type view
        // and replaces any image the parent binding put there.
        holder.setImageResource(R.id.community_html_type, R.mipmap.icon_toupiao);
    }
}
