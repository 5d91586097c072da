/*
 * Binds a comment-history row for video albums and video topics in the shared item_mine_video
 * layout. convert themes the row by dark mode and fills title, count or duration and cover, either
 * from the album fields or from the first video attachment. It then sets the producer and forwards
 * producer and row taps to the shared listener, with ClickTracker recording each tap.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class DelegateCommentHisVideo implements ItemViewDelegate<BrandTopic> {


    /**
     * May be null; the handlers then only record the tap.
     */
    private OnCommentHistoryDelegateListener listListener;

    public DelegateCommentHisVideo(OnCommentHistoryDelegateListener listener) {
        this.listListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_video;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        return item != null && ( item.isVideoAlbum() || item.isVideoTopic());
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic item, int position) {
        if (item == null) {
            return;
        }

        AImageView aivVideoImage = holder.getView(R.id.aiv_video_image);
        aivVideoImage.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        holder.setTextColor(R.id.tv_video_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
        holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));


        if (item.getTopicType() == 21) {//视频专辑
            holder.setText(R.id.tv_video_name, item.getSubject());
            // The count comes straight from the BrandTopic, so a count of 5 renders as "5个视频".
            holder.setText(R.id.tv_video_time_count, String.format(Locale.CHINA, "%s个视频", item.getCount()));
            aivVideoImage.showSmallImage(item.getContentAttach().getFirstUrl());
        } else {//视频
            // Only the first attachment is used; each branch sets name, time text and image so a
            // reused row gets fresh values for all three.
            if (ListUtil.exist(item.getVideoAttachList())) {
                VideoAttach videoAttach = item.getVideoAttachList().get(0);
                holder.setText(R.id.tv_video_name, videoAttach.getTitle());
                // Duration is narrowed to int before TimeUtils.exChangeTime formats it.
                holder.setText(R.id.tv_video_time_count, TimeUtils.exChangeTime((int) videoAttach.getDuration()));
                aivVideoImage.showSmallImage(videoAttach.getShowImage());
            } else {
                holder.setText(R.id.tv_video_name, item.getSubject());
                holder.setText(R.id.tv_video_time_count, TimeUtils.exChangeTime(0));
                aivVideoImage.showSmallImage("");
            }
        }

        if (item.isFromManagerBackstage()) {
            holder.setText(R.id.tv_video_producer, item.getPublisher().getNick());
        } else {
            holder.setText(R.id.tv_video_producer, item.getProducer());
        }

        // The producer view has its own listener, so taps on it go to onHistoryItemNameClick
        // rather than the row's onHistoryItemClick.
        holder.getView(R.id.tv_video_producer).setOnClickListener(v -> {
            if (listListener != null) {
                listListener.onHistoryItemNameClick(item);
            }
            ClickTracker.trackViewOnClick(v);
        });

        holder.getConvertView().setOnClickListener(v -> {
            if (listListener != null) {
                listListener.onHistoryItemClick(item);
            }
            ClickTracker.trackViewOnClick(v);
        });

    }
}
