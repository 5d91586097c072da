/*
 * Binds an album row of the favorites list: cover, name, track count and play state come from the
 * row's first album attachment, and when there is none the row's own subject is shown with an
 * empty cover. The author label shows the publisher's nick or the producer. The play button,
 * author label, row tap and long press forward the item to the shared listener, and each tap is
 * also reported to ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

/**
 * 收藏的专辑
 */
public class DelegateColAlbum implements ItemViewDelegate<CollectItem> {

    /**
     * Receives play, author, row and long-press events; when it is null, taps are only tracked.
     */
    private OnCollectDelegateListener mListener;
    private Boolean isMine;

    public DelegateColAlbum(OnCollectDelegateListener listener, Boolean isMine) {
        this.mListener = listener;
        this.isMine = isMine;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_album;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item != null && item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {
        if (item == null)
            return;
        AImageView imageView = ((AImageView) holder.getView(R.id.aiv_album_image));
        // Dark-mode placeholder, title colour and divider colour are applied only on the user's
        // own page; otherwise only the default placeholder is set. isMine is unboxed here, so it
        // must not be null.
        if (isMine){
            imageView.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            holder.setTextColor(R.id.tv_album_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));
        } else {
            imageView.setPlaceholderImage(R.mipmap.pic_default);
        }
        // Only the first attachment is read. The play icon reflects AlbumAgent.isPlay for its phId
        // at bind time, so it changes only when the row is bound again.
        if (ListUtil.exist(item.getCollectAlbum().getAlbumAttach())) {
            AudioAttach attach = item.getCollectAlbum().getAlbumAttach().get(0);
            imageView.showBigImage(attach.getImageUrl());
            holder.setText(R.id.tv_album_name, attach.getSubject());
            holder.setText(R.id.tv_album_count, String.format("%s个声音", attach.getAudioCount()));
            holder.setImageResource(R.id.iv_album_play, AlbumAgent.isPlay(attach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        } else {
            // Without an attachment the count reads 0 and the icon always shows play.
            imageView.showSmallImage("");
            holder.setText(R.id.tv_album_name, item.getSubject());
            holder.setText(R.id.tv_album_count, "0个声音");
            holder.setImageResource(R.id.iv_album_play, R.mipmap.aj_audio_play_icon);
        }

        String realName = "";
        // Rows from the manager backstage show the publisher's nick; other rows show the producer
        // field.
        if(item.isFromManagerBackstage()){
            realName = item.getPublisher().getNick();
        } else {
            realName = item.getProducer();
        }
        if (!TextUtils.isEmpty(realName)) {
            realName = String.format(Locale.CHINA, "%s", realName);
        }
        holder.setText(R.id.tv_album_producer, realName);

        // Listeners are set on every bind because holders are reused, and each one captures this
        // bind's item and position.
        holder.setOnClickListener(R.id.iv_album_play, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectPlayItemClick(item, position);
            ClickTracker.trackViewOnClick(v);
        });

        holder.setOnClickListener(R.id.tv_album_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        // Returning true consumes the long press even with no listener, so no tap fires after it.
        holder.getConvertView().setOnLongClickListener(v -> {
            if (mListener == null) {
                return true;
            }
            mListener.onCollectItemLongClick(item);
            return true;
        });
    }

}
