/*
 * Binds one row for a single audio item, claiming non-null items flagged isAudio. convert applies
 * the current skin colours, shows pause or play state from VoiceAgent, and fills the title,
 * duration and a small cover. Unlike the album row, the whole row is the only tap target, and it
 * fires both callbacks.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 音频历史记录
 */
class AudioHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_audio_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && item.isAudio
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        val historyImagsHav = holder.getView<AImageView>(R.id.history_images)
        val historySubjectTv= holder.getView<TextView>(R.id.history_subject)
        historyImagsHav.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        historySubjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
        // VoiceAgent takes phId as the string it is, whereas the album row converts it to a long
        // first.
        val isPlay = VoiceAgent.isPlay(bean.phId)
        holder.setImageResource(R.id.history_play,if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
        holder.setText(R.id.history_play_word, holder.convertView.context.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))
        historySubjectTv.text = bean.subject
        // audioTime is in seconds and scaled to milliseconds; e.g. "125" gives 125000 before
        // HH:mm:ss formatting.
        holder.setText(R.id.history_time,TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(bean.audioTime) * 1000))
        historyImagsHav.showSmallImage(bean.imgPath)
        // A single tap requests playback through onItemPlayClick first, then calls onItemClick, in
        // that order, before reporting the click to ClickTracker.
        holder.convertView.setOnClickListener {
            callBack?.onItemPlayClick(position, bean)
            callBack?.onItemClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
    }

}
