/*
 * Binds video-album rows in the favorites list. Each row shows the album image, a video count, the
 * producer name, the subject and a marker when isTwoDayLater is true. Only row taps and long
 * presses are forwarded to the OnFavTopicClickListener; unlike the audio rows, there is no play
 * control.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.view.View;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.feature.mine.collect.model.local.CollectVideo;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class DelegateColVideoAlbum implements ItemViewDelegate<CollectItem> {

    private OnFavTopicClickListener listListener;

    public DelegateColVideoAlbum(OnFavTopicClickListener listener) {
        this.listListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_video_album;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Null items are rejected here, so this delegate never claims a null row.
        return item != null && item.isAlbumVideo();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem collectItem, int position) {
        // When video data is missing, the method returns before binding anything, so no listeners
        // are set for that row.
        if (collectItem == null || collectItem.getCollectVideo() == null) {
            return;
        }
        CollectVideo collectVideo = collectItem.getCollectVideo();
        AImageView imageView = holder.getView(R.id.video_big_image);
        imageView.showSmallImage(collectVideo.getAlbumImgPath());
        // %s accepts whatever getCount returns; a count of 5 reads "5个视频".
        String count = String.format(Locale.CHINA, "%s个视频",collectVideo.getCount());
        holder.setText(R.id.video_album_count, count);
        holder.setText(R.id.video_album_producer,collectItem.getName());
        holder.setText(R.id.video_subject,collectItem.getSubject());
        holder.setVisible(R.id.video_album_new,collectItem.isTwoDayLater());

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even without a listener, which consumes the long press so the row's
                // click does not also fire.
                if (listListener == null) return true;
                listListener.onTopicItemLongClick(collectItem);
                return true;
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listListener != null) {
                    listListener.onTopicItemClick(collectItem);
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
    }

}
