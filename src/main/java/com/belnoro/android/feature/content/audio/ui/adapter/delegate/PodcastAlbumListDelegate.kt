/*
 * Binds an AudioDetail into a podcast episode row with a cover, a bold title, an optional summary,
 * a duration and view-count line, and a play button. VoiceAgent's state for phId colours the title
 * and picks the play or pause icon. The play button only calls onClickAudioPlay. A tap elsewhere
 * on the row calls onClickAudioPlay and then onClickAudioItem, and both paths track the click
 * afterwards.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.AudioAlbumListAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class PodcastAlbumListDelegate(private val listener: AudioAlbumListAdapter.Listener?) : ItemViewDelegate<AudioDetail> {

    override fun getItemViewLayoutId(): Int = R.layout.item_podcast_album_episode

    override fun isForViewType(item: AudioDetail?, position: Int): Boolean = true

    override fun convert(holder: ViewHolder, item: AudioDetail, position: Int) {
        val cover = holder.getView<AImageView>(R.id.iv_podcast_episode_cover)
        val play = holder.getView<ImageView>(R.id.iv_podcast_episode_play)
        val title = holder.getView<TextView>(R.id.tv_podcast_episode_title)
        val intro = holder.getView<TextView>(R.id.tv_podcast_episode_intro)
        val meta = holder.getView<TextView>(R.id.tv_podcast_episode_meta)

        cover.showMiddleImage(item.imgPath)
        title.paint.isFakeBoldText = true
        title.text = item.subject
        title.setTextColor(if (VoiceAgent.isSame(item.phId)) Color.parseColor("#E7A000") else Color.parseColor("#1A1A1A"))

        // A blank subTitle falls back to intro, and a null intro becomes empty; when both are
        // blank the intro view is GONE, so it takes no space.
        val summary = item.subTitle?.takeIf { it.isNotBlank() } ?: item.intro.orEmpty()
        if (summary.isBlank()) {
            intro.visibility = View.GONE
        } else {
            intro.visibility = View.VISIBLE
            intro.text = summary
        }

        val duration = displayDuration(NumberUtil.stringToLong(item.audioTime))
        val hot = "${NumberUtil.getViewCountW(NumberUtil.stringToInt(item.viewCount))}阅"
        // When both parts are present the line joins them with two spaces. A view count of zero or
        // less drops the hot part, an empty duration drops the duration, and with neither the text
        // is empty.
        meta.text = when {
            duration.isNotEmpty() && NumberUtil.stringToInt(item.viewCount) > 0 -> "$duration  $hot"
            duration.isNotEmpty() -> duration
            NumberUtil.stringToInt(item.viewCount) > 0 -> hot
            else -> ""
        }

        play.setImageResource(if (VoiceAgent.isPlay(item.phId)) R.mipmap.podcast_pause else R.mipmap.podcast_play)
        // The button has its own listener, so tapping it does not also fire the row's item
        // callback.
        play.setOnClickListener {
            listener?.onClickAudioPlay(item)
            ClickTracker.trackViewOnClick(it)
        }

        holder.convertView.setOnClickListener {
            listener?.onClickAudioPlay(item)
            listener?.onClickAudioItem(item)
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Minutes are truncated to whole numbers: 45 gives 45秒, 125 gives 2分钟, and 0 or less gives an
     * empty string.
     */
    private fun displayDuration(seconds: Long): String = when {
        seconds <= 0 -> ""
        seconds < 60 -> "${seconds}秒"
        else -> "${seconds / 60}分钟"
    }
}
