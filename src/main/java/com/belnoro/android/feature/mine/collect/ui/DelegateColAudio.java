/*
 * Binds audio rows, meaning items that are reviews or voice posts, in the favorites list. Each row
 * shows the subject, a publisher name, and the first audio attachment's image and duration. A play
 * or pause icon comes from VoiceAgent, and a flag is shown for one topic type and subtype pair.
 * Taps on the name, the play icon and the row, plus long presses, go to the
 * OnFavTopicClickListener after ClickAgent sees them.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.view.View;

import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DelegateColAudio  implements ItemViewDelegate<CollectItem> {
    private OnFavTopicClickListener mListener;

    public DelegateColAudio(OnFavTopicClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_audio;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // One layout serves both review and voice items.
        return item.isReview() || item.isVoice();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, final int position) {
        if (item == null) return;
        AImageView audioImg = holder.getView(R.id.audio_fav_item_image);
        holder.setText(R.id.audio_fav_item_subject, item.getSubject());
        // Items from the management backend show the publisher's nick. Other items show the item's
        // own name.
        if (item.isFromManagerBackstage()) {
            holder.setText(R.id.audio_fav_item_name, item.getPublisher().getNick());
        } else {
            holder.setText(R.id.audio_fav_item_name, item.getName());
        }

        // Only the first attachment is used. If the list is empty or its first entry is null, the
        // default picture and a zero duration are shown. The list itself is dereferenced
        // unchecked, so it must be non-null.
        if (item.getCollectAudio().getAudioAttach().size() != 0 && item.getCollectAudio().getAudioAttach().get(0) != null) {
            audioImg.showSmallImage(item.getCollectAudio().getAudioAttach().get(0).getImgPath());
            holder.setText(R.id.audio_fav_item_time, TimeUtils.exChangeTime(item.getCollectAudio().getAudioAttach().get(0).getTime()));
        } else {
            audioImg.setImageResource(R.mipmap.pic_default);
            holder.setText(R.id.audio_fav_item_time, TimeUtils.exChangeTime(0));
        }

        if (item.getCollectAudio().getAudioAttach().size() != 0 && item.getCollectAudio().getAudioAttach().get(0) != null) {
            // Playback state is looked up by the attachment's phId, not the item's phId as in the
            // album row.
            holder.setImageResource(R.id.audio_fav_item_play, VoiceAgent.isPlay(item.getCollectAudio().getAudioAttach().get(0).getPhId()) ?
                    R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        } else {
            holder.setImageResource(R.id.audio_fav_item_play, R.mipmap.aj_audio_play_icon);
        }

        // The flag is visible only when both conditions hold, for example type 8 with subtype 1.
        // Type 7 or subtype 0 hides it.
        holder.setVisible(R.id.audio_fav_item_flag, (item.getTopicType() == 8 && item.getSubType() == 1));

        holder.setOnClickListener(R.id.audio_fav_item_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
                try {
                    // Any Throwable from the analytics probe is swallowed, so it cannot break
                    // click handling.
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        holder.setOnClickListener(R.id.audio_fav_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicPlayItemClick(item, position);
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
