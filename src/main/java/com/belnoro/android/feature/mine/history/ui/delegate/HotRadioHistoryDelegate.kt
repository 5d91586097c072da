/*
 * Renders hot-radio entries of the play history in the shared item_play_histroy layout. The
 * entry's playback mode decides which agent reports the play state. The time slot holds a fixed
 * label instead of a duration. Clicks go to the optional callback with the position the row was
 * bound at.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class HotRadioHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?):ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_play_histroy
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item?.isHotRadio() ?: false
    }

    override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {
        if (playHistory == null) return

        val historySubject = holder.getView<TextView>(R.id.history_subject)
        // The title comes from the hot-radio name, not from the subject that the audio rows use.
        historySubject.text = playHistory.getHotRadioName()
        // Mode "2" asks HotRadioFlowAgent; any other value asks FeedListAgent, which also needs
        // the MediaManager's media context.
        if (StringUtils.equals(playHistory.getPlayback_mode(), "2")) {
            holder.setImageResource(
                R.id.history_play, if (HotRadioFlowAgent.isPlay(playHistory.getHotRadioId())) R.mipmap.aj_audio_pause_icon
                else R.mipmap.aj_audio_play_icon
            )
        } else {
            holder.setImageResource(
                R.id.history_play, if (FeedListAgent.isPlay(
                        playHistory.getHotRadioId(), MediaManager.sharedInstance().getMediaContext()
                    )
                ) R.mipmap.aj_audio_pause_icon else R.mipmap.aj_audio_play_icon
            )
        }
        // A fixed label takes the place of the duration that the other delegates show.
        holder.setText(R.id.history_time, "热电台")
        val historyImages = holder.getView<AImageView>(R.id.history_images)
        //历史记录中的图片都是小图，按照小图方式进行展示
        historyImages.showSmallImage(playHistory.getImgPath())
        // Both listeners capture the position at bind time.
        holder.setOnClickListener(R.id.history_play) { callBack?.onItemPlayClick(position, playHistory)}
        holder.getConvertView().setOnClickListener {
            callBack?.onItemClick(position, playHistory)
        }
    }
}
