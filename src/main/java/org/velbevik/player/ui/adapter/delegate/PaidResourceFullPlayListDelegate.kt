/*
 * Binds each row of a paid-resource playlist and accepts every item, but convert binds only
 * PlayListItem instances and returns early for any other MediaInfo. convert first writes isPlay
 * onto the item: the item counts as playing when it is playable (isSecret, or canAudition equal to
 * "1") and PaidResourceAgent.isSame matches its itemId. setPlayUI and then setTitleUI read that
 * flag to style the row, so it must be computed before they run. Tapping the row hands the item
 * and its position to the optional listener.
 */
package org.velbevik.player.ui.adapter.delegate

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.ui.view.PaidResourceFullPlayerListView

class PaidResourceFullPlayListDelegate(
    private val listener: PaidResourceFullPlayerListView.ViewListener?
) : ItemViewDelegate<MediaInfo> {

    override fun isForViewType(item: MediaInfo?, position: Int) = true

    override fun getItemViewLayoutId() = R.layout.item_paid_resource_player_list

    override fun convert(holder: ViewHolder, mediaInfo: MediaInfo?, position: Int) {
        if (mediaInfo !is PlayListItem) {
            return
        }
        // The flag is stored on the item itself, so both helpers below read the same value.
        mediaInfo.isPlay = (mediaInfo.isSecret || mediaInfo.canAudition.equals("1"))
                && PaidResourceAgent.isSame(mediaInfo.itemId)
        //设置播放状态
        setPlayUI(holder, mediaInfo, position)
        //标题
        setTitleUI(holder, mediaInfo, position)
    }

    private fun setPlayUI(holder: ViewHolder?, playListItem: PlayListItem, position: Int) {
        // Rows that cannot be played are drawn at half opacity, but the click still reaches the
        // listener.
        val isCanPlay = playListItem.isSecret || playListItem.canAudition.equals("1")
        holder?.convertView?.alpha = if (isCanPlay) 1f else .5f
        holder?.convertView?.setOnClickListener {
            listener?.onItemPlayClick(playListItem, position)
            ClickTracker.trackViewOnClick(it)
        }

        //设置播放状态
        if (playListItem.isPlay) {
            holder?.setVisible(R.id.aiv_play, true)
            holder?.setVisible(R.id.tv_index, false)
            (holder?.getView(R.id.aiv_play) as? AImageView)?.setLocalRes(R.drawable.gif_audio_split)
        } else {
            holder?.setVisible(R.id.aiv_play, false)
            holder?.setVisible(R.id.tv_index, true)
            holder?.setText(R.id.tv_index, "${position + 1}")
        }
    }

    private fun setTitleUI(holder: ViewHolder?, item: PlayListItem, position: Int) {
        val tvTitle = holder?.getView<TextView>(R.id.tv_title)
        // The playing row gets a bold title and full-opacity duration; every other row gets a
        // normal title and a duration at 0.5 alpha.
        if (item.isPlay) {
            holder?.getView<TextView>(R.id.tv_title)?.typeface = Typeface.defaultFromStyle(
                Typeface.BOLD
            )
            holder?.getView<TextView>(R.id.tv_duration)?.alpha = 1f
        } else {
            holder?.getView<TextView>(R.id.tv_title)?.typeface = Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
            holder?.getView<TextView>(R.id.tv_duration)?.alpha = .5f
        }

        tvTitle?.text = item.showName
        val tvDuration = holder?.getView<TextView>(R.id.tv_duration)
        val playTime = TimeUtils.parsePlayTimeBySecond(item.musicTime)
        // The duration is hidden when getMusicTime() is 0 or less. The text falls back to liveTime
        // when the parsed time is blank, and one leading "00:" is removed, so "00:03:25" becomes
        // "03:25".
        tvDuration?.visibility = if (item.getMusicTime() <= 0) View.GONE else View.VISIBLE
        tvDuration?.text =
                (if (StringUtils.isBlank(playTime)) item.liveTime else playTime).removePrefix("00:")
    }
}
