/*
 * Binds one hot-radio row, claiming non-null items flagged either as hot radio flow or as hot
 * radio. convert recolours the row for the current skin and shows the radio name. It uses
 * playback_mode to pick which agent reports the playing state, and writes a fixed label where
 * other rows show a duration. A tap on the cover asks the callback to play, and a tap on the row
 * opens the item; each is reported to ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 热点电台历史记录
 */
class HotRadioHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_hot_radio_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && (item.isHotRadioFlow || item.isHotRadio)
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        val historyImagsHav = holder.getView<AImageView>(R.id.history_images)
        val historySubjectTv= holder.getView<TextView>(R.id.history_subject)
        historyImagsHav.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        historySubjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
        historySubjectTv.text = bean.hotRadioName
        // playback_mode "2" checks HotRadioFlowAgent by hotRadioId; any other value goes to
        // FeedListAgent, which also needs the current media context from MediaManager.
        val isPlay = if (StringUtils.equals(bean.playback_mode, "2")) HotRadioFlowAgent.isPlay(bean.hotRadioId)
            else FeedListAgent.isPlay(bean.hotRadioId, MediaManager.sharedInstance().mediaContext)
        holder.setImageResource(R.id.history_play, if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
        holder.setText(R.id.history_play_word, holder.convertView.context.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))
        // This row has no duration to show, so the time slot carries a fixed text label.
        holder.setText(R.id.history_time,"热电台")
        historyImagsHav.showSmallImage(bean.imgPath)
        // Listeners are replaced on every bind and capture this bind's position and bean.
        historyImagsHav.setOnClickListener {
            callBack?.onItemPlayClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
        holder.convertView.setOnClickListener {
            callBack?.onItemClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
    }

}
