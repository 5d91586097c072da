/*
 * Binds one play-history entry into a recycler row for a multi-type adapter. Audio entries show
 * their duration, program name and a progress ring, while program entries show the play time
 * instead. The play icon reflects what the audio agents report at bind time. Each click hands the
 * callback a Gson-made copy of the item in the base PlayHistory type, together with the bound
 * position.
 */
package com.belnoro.android.feature.mine.history.ui;

import android.view.View;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.history.model.PlayHistory;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PlayHistoryDelegate implements ItemViewDelegate<PlayHistory> {

    /**
     * May be null; each click handler checks it before forwarding.
     */
    private PlayHistoryAdapter.PlayHistoryCallBack callBack;

    public PlayHistoryDelegate(PlayHistoryAdapter.PlayHistoryCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_play_histroy;
    }

    @Override
    public boolean isForViewType(PlayHistory item, int position) {
        // Accepts every item, so no entry is left without a layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final PlayHistory item, final int position) {
        // A null item returns before binding, leaving whatever a recycled view last showed.
        if (item == null) {
            return;
        }
        boolean isAudio = item.isAudio();
        CircleProgress cpProgress = holder.getView(R.id.history_progress);
        if (isAudio) {
            boolean isPlay = VoiceAgent.isPlay(item.getPhId());
            holder.setImageResource(R.id.history_play, isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            holder.setText(R.id.history_subject, item.getSubject());
            // Audio time is in seconds and is scaled to milliseconds before formatting as
            // HH:mm:ss, so "90" is passed as 90000; two spaces then separate it from the program
            // name.
            holder.setText(R.id.history_time, String.format("%s  %s", TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(item.getAudioTime()) * 1000), item.getProgramName()));
            cpProgress.setSubCurProgress(NumberUtil.getPercentage(item.getPlayedTime(), item.getAudioTime()));
            cpProgress.setVisibility(View.VISIBLE);
        } else {
            // Non-audio entries ask BrandAgent whether this brand and program are playing now,
            // with the program id parsed from its string.
            boolean isPlay = new BrandAgent.Checker()
                    .setBrandId(item.getBrandId())
                    .setProgramId(NumberUtil.stringToLong(item.getProgramId()))
                    .isPlay();
            holder.setImageResource(R.id.history_play, isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            holder.setText(R.id.history_subject, item.getProgramName());
            cpProgress.setVisibility(View.GONE);
            holder.setText(R.id.history_time, String.format("%s播放", item.getPlayTime()));
        }
        // Applies to both branches: channel type 1 hides the play button whatever the play state.
        holder.setVisible(R.id.history_play, item.getChannelType() != 1);
        AImageView imgHistory = holder.getView(R.id.history_images);
        imgHistory.showSmallImage(item.getImgPath());
        holder.setOnClickListener(R.id.history_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (callBack != null) {
                    // The Gson round trip copies the feature-level item into the base PlayHistory
                    // type by matching JSON field names; position is the one captured at bind
                    // time.
                    callBack.onItemPlayClick(position, new Gson().fromJson(new Gson().toJson(item), com.belnoro.android.base.bean.PlayHistory.class));
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onItemClick(position, new Gson().fromJson(new Gson().toJson(item), com.belnoro.android.base.bean.PlayHistory.class));
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The program's callback has no long click; the history page that has one gets it.
                if (callBack instanceof PlayHistoryDetailFragment) {
                    ((PlayHistoryDetailFragment) callBack).onItemLongClick(position, item);
                }
                // Returning true consumes the long press even when no handler ran, so a normal
                // click does not follow it.
                return true;
            }
        });
    }
}
