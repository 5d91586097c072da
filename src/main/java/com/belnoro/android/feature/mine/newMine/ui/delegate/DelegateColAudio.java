/*
 * Binds a comment-audio or voice row in the favorites list. The title starts as the row's subject
 * and is overwritten by the first audio attachment's subject when one exists. That attachment also
 * supplies the cover, the duration, and the play or pause icon and label from VoiceAgent. A clip
 * icon and a different title width mark one topic type and subtype. Tapping the row both plays and
 * opens the item, a long press goes to the listener, and there is no separate play-button
 * listener.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 收藏的评论声音
 */
public class DelegateColAudio implements ItemViewDelegate<CollectItem> {

    private OnCollectDelegateListener mListener;
    private Boolean isMine;

    public DelegateColAudio(OnCollectDelegateListener listener,Boolean isMine) {
        this.mListener = listener;
        this.isMine = isMine;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_audio;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Accepts both review and voice rows, so both share this layout.
        return item != null && (item.isReview() || item.isVoice());
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {
        if (item == null)
            return;
        AImageView imageView = (AImageView) holder.getView(R.id.aiv_audio_image);
        if (isMine){
            imageView.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            holder.setTextColor(R.id.tv_audio_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));
        }else {
            imageView.setPlaceholderImage(R.mipmap.pic_default);
        }
        TextView tv_audio_name = (TextView) holder.getView(R.id.tv_audio_name);
        // Set here and set again below from the attachment or the subject, so the later call
        // decides the text.
        holder.setText(R.id.tv_audio_name, item.getSubject());

        String realName = "";
        if(item.isFromManagerBackstage()){
            realName = item.getPublisher().getNick();
        } else {
            realName = item.getProducer();
        }
        holder.setText(R.id.tv_audio_producer, realName);

        boolean isClip = false;
        // The icon and the label are both chosen from the VoiceAgent.isPlay check for the
        // attachment's phId: pause while it plays, play otherwise.
        if (ListUtil.exist(item.getCollectAudio().getAudioAttach())) {
            AudioAttach attach = item.getCollectAudio().getAudioAttach().get(0);
            tv_audio_name.setText(attach.getSubject());
            imageView.showSmallImage(attach.getImageUrl());
            holder.setText(R.id.tv_audio_time, TimeUtils.exChangeTime(attach.getTime()));
            holder.setImageResource(R.id.iv_audio_play, VoiceAgent.isPlay(attach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
            holder.setText(R.id.play_word, holder.getConvertView().getResources().getString(VoiceAgent.isPlay(attach.getPhId()) ? R.string.tb_pause : R.string.tb_play));
        } else {
            tv_audio_name.setText(item.getSubject());
            imageView.showSmallImage("");
            // With no attachment, the duration is formatted from 0 and the idle play state is
            // shown.
            holder.setText(R.id.tv_audio_time, TimeUtils.exChangeTime(0L));
            holder.setImageResource(R.id.iv_audio_play, R.mipmap.aj_audio_play_icon);
            holder.setText(R.id.play_word, holder.getConvertView().getResources().getString(R.string.tb_play));
        }
        // Type 8 with subtype 1 marks a clip; any other pair leaves isClip false and hides the
        // clip icon.
        if (item.getTopicType() == 8 && item.getSubType() == 1) {
            isClip = true;
        }
        holder.setVisible(R.id.iv_clip_audio, isClip);
        // The title's max width is the screen width minus x_155_00 for clips and minus x_122_00
        // otherwise, recomputed on each bind because holders are reused.
        tv_audio_name.setMaxWidth(ScreenSize.width - holder.getConvertView().getResources().getDimensionPixelOffset(isClip ? R.dimen.x_155_00 : R.dimen.x_122_00));

        holder.setOnClickListener(R.id.tv_audio_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        // Play is requested before the item click, using the position captured at bind time; with
        // no listener the tap is only tracked.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            // 同时触发播放和条目点击
            mListener.onCollectPlayItemClick(item, position);
            mListener.onCollectItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        // Returning true consumes the long press even without a listener.
        holder.getConvertView().setOnLongClickListener(v -> {
            if (mListener == null) {
                return true;
            }
            mListener.onCollectItemLongClick(item);
            return true;
        });
    }

}
