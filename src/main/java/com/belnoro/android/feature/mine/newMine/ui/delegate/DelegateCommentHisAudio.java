/*
 * Binds a comment-history row for review and voice topics in the item_mine_audio layout. convert
 * themes the row by dark mode. It then sets title, cover, duration and a play or pause icon with a
 * matching label, from the first audio attachment or from the topic itself. Finally it marks clips
 * and limits the title width. A row tap both requests playback and opens the item, a producer tap
 * goes to the name callback, and every tap is recorded with ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DelegateCommentHisAudio implements ItemViewDelegate<BrandTopic> {



    private OnCommentHistoryDelegateListener mListener;

    public DelegateCommentHisAudio(OnCommentHistoryDelegateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_audio;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        return item.isReview() || item.isVoice();
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic item, int position) {
        if (item == null) {
            return;
        }

        AImageView aivAudioImage = holder.getView(R.id.aiv_audio_image);
        aivAudioImage.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        holder.setTextColor(R.id.tv_audio_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
        holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));
        TextView name = holder.getView(R.id.tv_audio_name);
        holder.setText(R.id.tv_audio_name, item.getSubject());

        if (item.isFromManagerBackstage()) {
            holder.setText(R.id.tv_audio_producer, item.getPublisher().getNick());
        } else {
            holder.setText(R.id.tv_audio_producer, item.getProducer());
        }

        // Set true only for topic type 8 with sub type 1; it drives both the clip icon's
        // visibility and the title width.
        boolean isClip = false;

        if (ListUtil.exist(item.getAudioAttach())) {
            // only the first attached audio is shown
            AudioAttach audioAttach = item.getAudioAttach().get(0);
            name.setText(audioAttach.getSubject());
            aivAudioImage.showSmallImage(audioAttach.getImageUrl());
            holder.setText(R.id.tv_audio_time, TimeUtils.exChangeTime(audioAttach.getTime() ));
            // Icon and label use the same VoiceAgent.isPlay check on the attachment's phId, so
            // they show pause together while that voice plays.
            holder.setImageResource(R.id.iv_audio_play, VoiceAgent.isPlay(audioAttach.getPhId())  ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon );
            holder.setText(R.id.play_word, holder.getConvertView().getResources().getString(VoiceAgent.isPlay(audioAttach.getPhId()) ? R.string.tb_pause : R.string.tb_play));
        } else {
            name.setText(item.getSubject());
            aivAudioImage.showSmallImage("");
            // Without an attachment the row shows zero time and the play state.
            holder.setText(R.id.tv_audio_time, TimeUtils.exChangeTime( 0 ));
            holder.setImageResource(R.id.iv_audio_play, R.mipmap.aj_audio_play_icon);
            holder.setText(R.id.play_word, holder.getConvertView().getResources().getString(R.string.tb_play));
        }

        if (item.getTopicType() == 8 && item.getSubType() == 1) {
            isClip = true;
        }

        holder.setVisible(R.id.iv_clip_audio, isClip);

        // A clip reserves the larger x_155_00 offset instead of x_122_00, so the title's maximum
        // width shrinks to leave room while the clip icon is visible.
        name.setMaxWidth(ScreenSize.width - holder.getConvertView().getResources().getDimensionPixelOffset(isClip ? R.dimen.x_155_00 : R.dimen.x_122_00));

        holder.setOnClickListener(R.id.tv_audio_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        // Unlike the album row, a tap anywhere on this row starts playback: onHistoryPlayItemClick
        // runs first with the bind-time position, then onHistoryItemClick.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryPlayItemClick(item , position);
            mListener.onHistoryItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });
    }
}
