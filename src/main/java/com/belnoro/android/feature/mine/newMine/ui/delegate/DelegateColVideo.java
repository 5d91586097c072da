/*
 * Binds one collection-list row in the item_mine_video layout for video albums and single videos.
 * convert fills title, count or duration text and cover, taking them from the album fields or from
 * the first video attachment. It then sets the producer line and wires row click, long click and
 * producer click to the shared OnCollectDelegateListener. The isMine flag, fixed at construction,
 * decides whether colors follow the app's dark mode setting.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectVideo;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class DelegateColVideo implements ItemViewDelegate<CollectItem> {

    /**
     * May be null; the click handlers then only record the tap or consume the long press.
     */
    private OnCollectDelegateListener listListener;
    /**
     * Unboxed in convert on every bind; when false, the title color and divider background are
     * left as the layout defines them.
     */
    private Boolean isMine;

    public DelegateColVideo(OnCollectDelegateListener listener , Boolean isMine) {
        this.listListener = listener;
        this.isMine = isMine;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_video;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item != null && ( item.isAlbumVideo() || item.isVideo());
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {
        // Without a CollectVideo nothing is bound, so a recycled row keeps the values of the item
        // it showed before.
        if (item == null || item.getCollectVideo() == null) {
            return;
        }

        AImageView aivVideoImage = holder.getView(R.id.aiv_video_image);
        if (isMine){
            aivVideoImage.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            holder.setTextColor(R.id.tv_video_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));

        }else{
            aivVideoImage.setPlaceholderImage(R.mipmap.pic_default);
        }

        CollectVideo collectVideo = item.getCollectVideo();

        if (item.getTopicType() == 21) {//视频专辑
            holder.setText(R.id.tv_video_name, item.getSubject());
            // The count is inserted with %s, so a count of 12 renders as "12个视频".
            holder.setText(R.id.tv_video_time_count, String.format(Locale.CHINA, "%s个视频", collectVideo.getCount()));
            aivVideoImage.showSmallImage(item.getContentAttach().getFirstUrl());
        } else {//视频
            // Only the first attachment is used; each branch sets title, time text and image so a
            // reused row gets new values for all three.
            if (ListUtil.exist(collectVideo.getVideoAttachList())) {
                VideoAttach videoAttach = collectVideo.getVideoAttachList().get(0);
                holder.setText(R.id.tv_video_name, videoAttach.getTitle());
                // The duration is narrowed to int before TimeUtils.exChangeTime formats it.
                holder.setText(R.id.tv_video_time_count, TimeUtils.exChangeTime((int) videoAttach.getDuration()));
                aivVideoImage.showSmallImage(videoAttach.getShowImage());
            } else {
                aivVideoImage.showSmallImage("");
                holder.setText(R.id.tv_video_name, item.getSubject());
                holder.setText(R.id.tv_video_time_count, TimeUtils.exChangeTime(0));
            }
        }

        if (item.isFromManagerBackstage()) {
            holder.setText(R.id.tv_video_producer, item.getPublisher().getNick());
        } else {
            holder.setText(R.id.tv_video_producer, item.getProducer());
        }

        // Returning true consumes the long press even without a listener, so no ordinary click
        // follows it.
        holder.getConvertView().setOnLongClickListener(v -> {
            if (listListener == null) {
                return true;
            }
            listListener.onCollectItemLongClick(item);
            return true;
        });

        holder.getConvertView().setOnClickListener(v -> {
            if (listListener != null) {
                // The video upload log flag is set only when a listener exists, and before that
                // listener runs.
                AVListeningLogManager.getInstance().setUploadVideoLog(true);
                listListener.onCollectItemClick(item);
            }
            ClickTracker.trackViewOnClick(v);
        });


        // The producer view has its own handler, so a tap on it reaches onCollectItemNameClick
        // rather than the row click.
        holder.getView(R.id.tv_video_producer).setOnClickListener(v -> {
            if (listListener != null) {
                listListener.onCollectItemNameClick(item);
            }
            ClickTracker.trackViewOnClick(v);
        });

    }
}
