/*
 * Binds one audio-album row in a multi-type history list, claiming only non-null items flagged
 * isAudioAlbum. Each bind re-applies the current skin colours and asks AlbumAgent whether the
 * album is playing, which sets both the pause or play icon and its label. It also loads a blurred
 * backdrop and a sharp cover. A tap on the cover goes to onItemPlayClick, and a tap on the row
 * goes to onItemClick; both are reported to ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 音频专辑历史记录
 */
class AudioAlbumHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_audio_album_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && item.isAudioAlbum
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        val subjectTv = holder.getView<TextView>(R.id.tv_history_subject)
        val historyImagesAiv = holder.getView<AImageView>(R.id.aiv_history_image)
        val imageBlurAiv = holder.getView<AImageView>(R.id.aiv_image_blur)
        historyImagesAiv.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        subjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
        // phId is a string, so it is converted to a long before the playing check.
        val isPlay = AlbumAgent.isPlay(NumberUtil.stringToLong(bean.phId))
        holder.setImageResource(R.id.iv_history_play, if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
        holder.setText(R.id.history_play_word, holder.convertView.context.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))
        subjectTv.text = bean.subject
        // audioTime holds seconds; for example "90" becomes 90000 milliseconds before formatting
        // with the HH:mm:ss pattern.
        holder.setText(R.id.tv_audio_time, TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(bean.audioTime) * 1000))
        holder.setText(R.id.tv_audio_subject, bean.audioSubject)
        // Both image requests are sized to a third of the screen width, e.g. 360x360 on a
        // 1080-pixel screen; blurUrl can end up null if a step of the ?. chain returns null.
        val blurUrl = bean.imgPath.ossBuilder().resize(ScreenSize.width/3,ScreenSize.width/3)?.blur(20,20)?.url
        imageBlurAiv.setImageUrl(blurUrl)
        historyImagesAiv.setImageUrl(OssUtil.build(bean.imgPath, ScreenSize.width / 3, 0, 80, "webp"))
        // Listeners are replaced on every bind and capture this bind's position and bean.
        historyImagesAiv.setOnClickListener {
            callBack?.onItemPlayClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
        holder.convertView.setOnClickListener {
            callBack?.onItemClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
    }

}
