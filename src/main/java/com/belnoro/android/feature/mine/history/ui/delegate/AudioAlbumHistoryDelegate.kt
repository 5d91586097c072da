/*
 * Renders the audio-album entries of the play history as list rows for the multi-type adapter. The
 * adapter asks isForViewType to pick this delegate and then binds the row in convert. Clicks on
 * the play icon and on the whole row go to the shared PlayHistoryCallBack, together with the
 * position the row was bound at.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class AudioAlbumHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_audio_album_play_history
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        // A null item is never claimed by this delegate.
        return item?.isAudioAlbum() ?: false

    }

    override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {

        if (playHistory == null) return

        val tvHistorySubject = holder.getView<TextView>(R.id.tv_history_subject)

        // The icon is read once at bind time, so it changes only when the row is bound again.
        val isPlay = AlbumAgent.isPlay(NumberUtil.stringToLong(playHistory.getPhId()))
        holder.setImageResource(
            R.id.iv_history_play,
            if (isPlay) R.mipmap.aj_audio_pause_icon else R.mipmap.aj_audio_play_icon
        )
        tvHistorySubject.setText(playHistory.getSubject())
        // The stored audio time is multiplied by 1000 before formatting, so a value of 125 becomes
        // 125000 and is then formatted with the HH:mm:ss pattern.
        holder.setText(
            R.id.tv_audio_time,
            String.format("%s", TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(playHistory.getAudioTime()) * 1000))
        )
        holder.setText(R.id.tv_audio_subject, playHistory.getAudioSubject())
        val historyImages = holder.getView<AImageView>(R.id.aiv_history_image)
        //历史记录中的图片都是小图，按照小图方式进行展示
        historyImages.showSmallImage(playHistory.getImgPath())
        holder.setOnClickListener(R.id.iv_history_play) {
            callBack?.onItemPlayClick(position,playHistory)
        }
        holder.getConvertView().setOnClickListener {
            callBack?.onItemClick(position, playHistory)
        }
    }
}
