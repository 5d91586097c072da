/*
 * Binds one AudioDetail into a row of an album audio list for a multi-type RecyclerView adapter.
 * isForViewType accepts every item, so this delegate renders every row it is asked about. convert
 * fills the title and a subtitle of view count and duration, and applies current skin colours. It
 * then switches the row between a current-track look and a numbered look based on VoiceAgent
 * state, and wires a click that forwards to the adapter listener.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail;
import com.belnoro.android.feature.content.audio.ui.adapter.AudioAlbumListAdapter;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class AlbumAudioListDelegate implements ItemViewDelegate<AudioDetail> {

    /**
     * May be null; clicks are then only reported to ClickTracker.
     */
    private AudioAlbumListAdapter.Listener listener;

    public AlbumAudioListDelegate(AudioAlbumListAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_album_audio_list;
    }

    @Override
    public boolean isForViewType(AudioDetail item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, AudioDetail data, int position) {
        TextView tvSubject = (TextView) holder.getView(R.id.tv_subject);
        tvSubject.setText(data.getSubject());
        // The view count and duration arrive as strings and are parsed to numbers by NumberUtil
        // before being formatted. Locale.CHINA fixes the format locale.
        holder.setText(R.id.tv_subtitle, String.format(Locale.CHINA, "%s阅  %s", NumberUtil.getViewCountW(NumberUtil.stringToInt(data.getViewCount())), TimeUtils.parsePlayTimeBySecond(NumberUtil.stringToLong(data.getAudioTime()))));

        AImageView aivState = holder.getView(R.id.aiv_state);
        TextView tvNumber = holder.getView(R.id.tv_number);
        ImageView ivPlay = holder.getView(R.id.iv_play);

        holder.getView(R.id.line_view).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.getPlayListPauseImgResId());

        // Rows are recycled, so each view one branch changes (visibility, colour, bold, play icon,
        // label) is set again in the other branch. Leaving one out would carry state over from a
        // previously bound item.
        if (VoiceAgent.isSame(data.getPhId())) {
            aivState.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            tvSubject.setTextColor(Color.parseColor("#e7a000"));
            tvSubject.getPaint().setFakeBoldText(true);

            // For the current track, playing shows the pause icon and label with an animated
            // indicator. Paused shows the play icon and label with a static selected icon.
            if (VoiceAgent.isPlay(data.getPhId())) {
                ivPlay.setImageResource(R.mipmap.aj_audio_list_pause);
                holder.setText(R.id.tv_play_word, ivPlay.getResources().getString(R.string.tb_pause));
                aivState.setLocalRes(R.drawable.gif_audio_split);
            } else {
                ivPlay.setImageResource(R.mipmap.aj_audio_list_play);
                holder.setText(R.id.tv_play_word, ivPlay.getResources().getString(R.string.screens_play));
                aivState.setLocalRes(R.mipmap.ic_audio_detail_list_select);
            }
        } else {
            tvSubject.getPaint().setFakeBoldText(false);
            tvSubject.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());

            ivPlay.setImageResource(R.mipmap.aj_audio_list_play);
            holder.setText(R.id.tv_play_word, ivPlay.getResources().getString(R.string.screens_play));
            aivState.setVisibility(View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
            // Numbered rows show the item's index position; the number view is hidden in the
            // branch above.
            tvNumber.setText(String.valueOf(data.getIndexPosition()));
        }

        // The listener is set on each bind so the lambda captures this row's data. Play is
        // requested before the item callback, and the click is tracked whether or not a listener
        // exists.
        holder.getConvertView().setOnClickListener(v -> {
            if(listener != null){
                listener.onClickAudioPlay(data);
                listener.onClickAudioItem(data);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
