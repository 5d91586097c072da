/*
 * Renders type-10 topics whose audio attachment is chargeable, using the paid-album layout. After
 * the parent binding, all remaining content comes from the inherited setPaidAlbum rather than the
 * per-line helpers used by KisAlbum.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;

public class KisAlbumPaid extends ZisDefault {

    public KisAlbumPaid(CommunityTopicAdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_topic_album_paid;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // This test is the complement of KisAlbum's within type 10.
        return 10 == item.getTopicType2() && item.isAudioAttachChargeable();
    }

    @Override
    public void convert(ViewHolder holder, Topic item, int position) {
        super.convert(holder, item, position);
        setPaidAlbum(holder, item);
    }
}
