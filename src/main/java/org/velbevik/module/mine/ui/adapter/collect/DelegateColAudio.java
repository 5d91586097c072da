/*
 * Binds a favourited audio item into a favourites row and passes taps to the shared
 * OnFavTopicClickListener. The adapter chooses it for items whose isReview() or isVoice() is true.
 * convert takes the cover, duration and playing state from the first attachment of the collected
 * audio. When there is no attachment it falls back to a default picture and zero duration. It then
 * shows a flag for one topic type and subtype pair and replaces the tap handlers on each bind.
 */
package org.velbevik.module.mine.ui.adapter.collect;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

/**
 * 收藏音频和电台
 */
public class DelegateColAudio implements ItemViewDelegate<CollectItem> {
    
    /**
     * May be null. Every handler checks it before forwarding.
     */
    private OnFavTopicClickListener mListener;
    public DelegateColAudio(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.voice_review_fav_item_layout;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.isReview() || item.isVoice();
        
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, final int position) {
        // A null item binds nothing, and the recycled row keeps its old content.
        if (item == null) {
            return;
        }
        
        AImageView aImageView = (AImageView) holder.getView(R.id.audio_fav_item_image);


        holder.setText(R.id.audio_fav_item_subject, item.getSubject());
        holder.setText(R.id.audio_fav_item_name, item.getName());


        // The size check runs before get(0), so an empty attachment list takes the fallback branch
        // instead of throwing. A null first attachment also takes the fallback.
        if (item.getCollectAudio().getAudioAttach().size() != 0 && item.getCollectAudio().getAudioAttach().get(0) != null) {
      aImageView.setImageUrl(((AudioAttach) item.getCollectAudio().getAudioAttach().get(0)).getImgPath(), 150, 150, 60, "jpg");

            // The attachment's audio time string is turned into an int and formatted by
            // exChangeTime. The fallback passes 0 instead.
            holder.setText(R.id.audio_fav_item_time, TimeUtils.exChangeTime(NumberUtil.stringToInt((((AudioAttach) item.getCollectAudio().getAudioAttach().get(0)).getAudioTime()))));

        } else {
            aImageView.setImageResource(R.mipmap.pic_default);
            holder.setText(R.id.audio_fav_item_time, TimeUtils.exChangeTime(0));
        }

        // Pause is shown only when the first attachment's phId equals RadioManager's current phid
        // as of this bind. Items without an attachment always show play.
        if (item.getCollectAudio().getAudioAttach().size() != 0 && item.getCollectAudio().getAudioAttach().get(0) != null && ((AudioAttach) item.getCollectAudio().getAudioAttach().get(0)).getPhId() == RadioManager.getInstance().getCurrentPhid()) {
                        holder.setImageResource(R.id.audio_fav_item_play, R.mipmap.community_pause);
        } else {
            holder.setImageResource(R.id.audio_fav_item_play, R.mipmap.community_play);
        }

        // The flag shows only when topic type is 8 and subtype is 1. Any other pair hides it.
        holder.setVisible(R.id.audio_fav_item_flag, item.getTopicType() == 8 && item.getSubType() == 1);

        holder.setOnClickListener(R.id.audio_fav_item_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
            }
        });
        holder.setOnClickListener(R.id.audio_fav_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicPlayItemClick(item, position);
                }
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemClick(item);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTopicItemLongClick(item);
                }
                // Returning true consumes the long press, so the row's click handler doesn't also
                // fire.
                return true;
            }
        });
        
        
        
    }
}
