/*
 * Binds album-type CollectItems in the favorites RecyclerView list. Each row shows the cover, the
 * subject, a line with publisher name and audio count, and a play or pause icon taken from
 * AlbumAgent's playback state. Taps on the play icon, the intro line and the whole row, plus long
 * presses, are forwarded to the OnFavTopicClickListener. Each tap is first reported to ClickAgent
 * and then to the analytics probe.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class DelegateColAlbum implements ItemViewDelegate<CollectItem> {

    private OnFavTopicClickListener mListener;

    public DelegateColAlbum(OnFavTopicClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_album;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, final int position) {
        if (item == null) return;
        AImageView albumImage = holder.getView(R.id.collect_album_item_image);
        // getCollectAlbum is dereferenced without a null check, so album items must carry album
        // data.
        albumImage.showBigImage(item.getCollectAlbum().getAlbumBigImg());

        holder.setText(R.id.collect_album_item_subject, item.getSubject());
        String userName;
        // Items from the management backend show the publisher's nick. Other items show the item's
        // own name.
        if (item.isFromManagerBackstage()) {
            userName = item.getPublisher().getNick();
        } else {
            userName = item.getName();
        }
        // The trailing spaces separate the name from the count. With name "A" and count 12, the
        // line reads "A   12条"; with an empty name, it is just the count.
        if (!TextUtils.isEmpty(userName)) {
            userName = String.format(Locale.CHINA, "%s   ", userName);
        } else {
            userName = "";
        }
        String userAudioCount = String.format("%s%s条", userName, item.getCollectAlbum().getAudioCount() + "");
        holder.setText(R.id.collect_album_item_intro, userAudioCount);

        // The icon reflects playback state only at bind time, so the row must be rebound to show a
        // change after play toggles.
        holder.setImageResource(R.id.collect_album_item_play, AlbumAgent.isPlay(item.getPhId()) ?
                R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

        holder.setOnClickListener(R.id.collect_album_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    // position is passed so the listener can locate and refresh this row.
                    mListener.onTopicPlayItemClick(item, position);
                }
                try {
                    // Any Throwable from the analytics probe is swallowed, so it cannot break
                    // click handling.
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        holder.setOnClickListener(R.id.collect_album_item_intro, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemClick(item);
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even without a listener, which consumes the long press so the row's
                // click does not also fire.
                if (mListener == null) return true;
                mListener.onTopicItemLongClick(item);
                return true;
            }
        });
    }

}
