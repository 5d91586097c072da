/*
 * Renders program and frequency entries of the play history in the shared item_play_histroy
 * layout. The play state comes from a BrandAgent.Checker built from the brand and program ids. The
 * time slot shows either a formatted duration or a fixed label, and the play icon is hidden for
 * one channel type.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ProgramHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_play_histroy
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item?.isProgramFreq() ?: false
    }

    override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {
        if (playHistory == null) return
        val historySubject = holder.getView<TextView>(R.id.history_subject)
        // The checker is built again on every bind from the entry's brand id and its program id
        // converted to a long.
        val isPlay = BrandAgent.Checker()
            .setBrandId(playHistory.getBrandId())
            .setProgramId(NumberUtil.stringToLong(playHistory.getProgramId()))
            .isPlay()
        holder.setImageResource(R.id.history_play, if (isPlay) R.mipmap.aj_audio_pause_icon else R.mipmap.aj_audio_play_icon)
        historySubject.setText(playHistory.getProgramName())

        var historyTimeStr: String? = ""
        // A duration is shown only for a non-frequency entry with a nonzero audio time, so 90
        // becomes 90000 and is formatted with HH:mm:ss. A frequency entry or a time of 0 shows the
        // fixed label.
        historyTimeStr = if (!playHistory.isFrequency() && NumberUtil.stringToLong(playHistory.getAudioTime()) != 0L) {
            String.format("%s", TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(playHistory.getAudioTime()) * 1000))
        } else {
            "直播中"
        }
        holder.setText(R.id.history_time, historyTimeStr)
        // Channel type 1 hides the play icon, and its click listener below is still attached.
        holder.setVisible(
            R.id.history_play,
            playHistory.getChannelType() != 1)

        val historyImages = holder.getView<AImageView>(R.id.history_images)
        //历史记录中的图片都是小图，按照小图方式进行展示
        historyImages.showSmallImage(playHistory.getImgPath())
        holder.setOnClickListener(R.id.history_play) {
            callBack?.onItemPlayClick(position, playHistory)
        }
        holder.getConvertView().setOnClickListener {
            callBack?.onItemClick(position, playHistory)
        }
    }

}
