/*
 * Binds a comment-history row for album topics in the item_mine_album layout. convert themes
 * placeholder, title and divider by dark mode. It then fills cover, title, sound count and a play
 * or pause icon from the first album attachment, falling back to the topic subject with a count of
 * zero. Three click targets, the play icon, the producer text and the whole row, forward to the
 * shared OnCommentHistoryDelegateListener, and each records the click with ClickTracker whether or
 * not a listener is set.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class DelegateCommentHisAlbum implements ItemViewDelegate<BrandTopic> {



    /**
     * Shared by every row this delegate binds; when null, taps are only recorded.
     */
    private OnCommentHistoryDelegateListener mListener;

    public DelegateCommentHisAlbum(OnCommentHistoryDelegateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_album;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        return item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic item, int position) {
        if (item == null) {
            return;
        }

        AImageView aivAlbumImage = holder.getView(R.id.aiv_album_image);
        aivAlbumImage.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        holder.setTextColor(R.id.tv_album_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
        holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));


        if (ListUtil.exist(item.getAlbumAttach())) {
            AudioAttach audioAttach = item.getAlbumAttach().get(0);
            // The album cover goes through showBigImage, while the empty fallback uses
            // showSmallImage.
            aivAlbumImage.showBigImage(audioAttach.getImageUrl());
            holder.setText(R.id.tv_album_name, audioAttach.getSubject());
            holder.setText(R.id.tv_album_count, String.format("%s个声音", audioAttach.getAudioCount()));
            // The icon reflects whether AlbumAgent reports this album's phId as playing at bind
            // time; it changes only when the row is bound again.
            holder.setImageResource(R.id.iv_album_play, AlbumAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        } else {
            aivAlbumImage.showSmallImage("");
            holder.setText(R.id.tv_album_name, item.getSubject());
            // With no attachment the row shows a zero count and the play icon, so a recycled row
            // never keeps a pause icon from its previous item.
            holder.setText(R.id.tv_album_count, "0个声音");
            holder.setImageResource(R.id.iv_album_play, R.mipmap.aj_audio_play_icon);
        }

        String producer;

        // Items from the manager backstage show the publisher's nickname instead of the producer
        // field.
        if (item.isFromManagerBackstage()) {
            producer = item.getPublisher().getNick();
        } else {
            producer = item.getProducer();
        }

        if (!TextUtils.isEmpty(producer)) {
            producer = String.format(Locale.CHINA, "%s", producer);
        }

        holder.setText(R.id.tv_album_producer, producer);

        // position is the index captured in this bind, so the listener receives the row's position
        // as of the last convert call.
        holder.setOnClickListener(R.id.iv_album_play, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryPlayItemClick(item, position);
            ClickTracker.trackViewOnClick(v);
        });

        holder.setOnClickListener(R.id.tv_album_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });
    }
}
