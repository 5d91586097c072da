/*
 * Binds one play-history entry into a list row and forwards taps on it to a callback supplied by
 * the owning adapter. isForViewType accepts every entry, and convert then fills the play/pause
 * icon, title, time line, progress ring and cover for the row being shown. convert installs new
 * listeners on each bind, so a recycled row reports its current entry. Audio entries and program
 * entries differ in which id is checked against the player and in what the time line and progress
 * ring show.
 */
package org.velbevik.module.mine.ui.adapter;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.mypage.bean.PlayHistory;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.feature.mine.history.ui.CircleProgress;

public class PlayHistoryDelegate implements ItemViewDelegate<PlayHistory> {

    /**
     * May be null. Every listener checks it before calling, so taps are then only recorded by the
     * click agent.
     */
    private PlayHistoryAdapter.PlayHistoryCallBack callBack;

    public PlayHistoryDelegate(PlayHistoryAdapter.PlayHistoryCallBack callBack){
        this.callBack=callBack;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_play_histroy;
    }

    @Override
    public boolean isForViewType(PlayHistory item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final PlayHistory playHistory,final int position) {
        // A null entry binds nothing, so the row keeps whatever it showed before.
        if(playHistory==null) return;

        boolean isAudio=playHistory.isAudio();
        CircleProgress progress=holder.getView(R.id.history_progress);

        // The icon reflects RadioManager's state only at bind time and changes when the row is
        // bound again. Audio entries are looked up by phId and program entries by program id.
        if (isAudio){
            holder.setImageResource(R.id.history_play, RadioManager.getInstance()
                    .isPlaying(NumberUtil.stringToLong(playHistory.getPhId()))
                    ?R.mipmap.community_pause:R.mipmap.community_play);
            holder.setText(R.id.history_subject,playHistory.getSubject());
            // Audio time is read as seconds and scaled to milliseconds for the HH:mm:ss pattern,
            // so "125" becomes 125000. The program name follows after two spaces.
            holder.setText(R.id.history_time,String.format("%s  %s",
                    TimeUtils.parseTime("HH:mm:ss",NumberUtil.stringToLong(playHistory.getAudioTime())*1000),
                    playHistory.getProgramName()));
            progress.setSubCurProgress(NumberUtil.getPercentage(playHistory.getPlayedTime(),playHistory.getAudioTime()));
            progress.setVisibility(View.VISIBLE);
        }
        else {
            holder.setImageResource(R.id.history_play,RadioManager.getInstance()
                    .isProgramPlaying(NumberUtil.stringToLong(playHistory.getProgramId()))
                    ?R.mipmap.community_pause:R.mipmap.community_play);
            holder.setText(R.id.history_subject,playHistory.getProgramName() );
            // Programs hide the ring, and their time line shows the play time followed by 播放.
            progress.setVisibility(View.GONE);
            holder.setText(R.id.history_time,String.format("%s播放",playHistory.getPlayTime()));
        }

        AImageView icon=holder.getView(R.id.history_images);
        icon.setImageUrl(playHistory.getImgPath(),200,80,"png");

        holder.setOnClickListener(R.id.history_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if(callBack!=null)
                    callBack.onItemPlayClick(position,playHistory);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if(callBack!=null)
                    callBack.onItemClick(position,playHistory);
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(callBack!=null)
                    callBack.onItemLongClick(position,playHistory);
                // Returning true consumes the long press, so the row's click listener doesn't also
                // fire.
                return true;
            }
        });
    }
}
