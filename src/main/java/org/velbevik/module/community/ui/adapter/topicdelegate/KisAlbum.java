/*
 * Renders type-10 topics whose audio attachment is not chargeable, using the album layout. After
 * the parent binding, convert fills the user, content, audio, latest-reply and bottom lines in
 * that order.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class KisAlbum extends ZisDefault {

    public KisAlbum(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_album;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // KisAlbumPaid takes the chargeable case, so every type-10 topic matches exactly one of
        // the two.
        return 10 == item.getTopicType2() && !item.isAudioAttachChargeable();
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        setUserLine(holder, item);
        setContentLine(holder, item);
        setAudioLine(holder, item);
        setLatestReplyLine(holder, item);
        setBottomLine(holder, item);
    }
}
