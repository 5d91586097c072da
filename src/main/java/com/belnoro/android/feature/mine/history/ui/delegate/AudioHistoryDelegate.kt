/*
 * Renders plain audio entries of the play history in the shared item_play_histroy layout, and the
 * adapter picks it when an item reports isAudio. Binding sets the play or pause icon from
 * VoiceAgent, the subject, the duration and a small image. Both click targets go to the optional
 * callback.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class AudioHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_play_histroy;
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item?.isAudio() ?: false

    }

    override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {

        // A null item returns before any view is touched, so the row keeps its previous content.
        if (playHistory == null) return

        val historySubject = holder.getView<TextView>(R.id.history_subject)

        // The id is passed to VoiceAgent as the raw string, with no numeric conversion.
        val isPlay = VoiceAgent.isPlay(playHistory.getPhId())
        holder.setImageResource(
            R.id.history_play,
            if (isPlay) R.mipmap.aj_audio_pause_icon else R.mipmap.aj_audio_play_icon
        )
        historySubject.setText(playHistory.getSubject())
        // The duration is scaled by 1000 before formatting, so a value of 3600 becomes 3600000 and
        // is then formatted with the HH:mm:ss pattern.
        holder.setText(
            R.id.history_time,
            String.format("%s", TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(playHistory.getAudioTime()) * 1000))
        )
        val historyImages = holder.getView<AImageView>(R.id.history_images)
        //历史记录中的图片都是小图，按照小图方式进行展示
        historyImages.showSmallImage(playHistory.getImgPath())
        holder.setOnClickListener(R.id.history_play) {
            callBack?.onItemPlayClick(position,playHistory)
        }
        holder.getConvertView().setOnClickListener {
            callBack?.onItemClick(position, playHistory)
        }
    }
}
