/*
 * Binds play-history entries to radio station cards in a list and keeps each card's playing
 * indicator in step with the media player. convert does a full bind only when an item's
 * isPlayChange flag is clear, sizing a square icon for multi-window, landscape or portrait mode.
 * changePlayingLogo sets that flag before notifying a row, so the rebind only swaps the playing
 * animation and play control icon. isPlaying decides playback by matching the item's frequency,
 * hot radio or album id against the current media agent, and setList uses it to mark items before
 * they are shown.
 */
package org.velbevik.feature.rongyao.main.mine.adapter

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.drawable.RoundDrawable
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.velbevik.feature.rongyao.ext.horizontalHotRadioWidth
import org.velbevik.feature.rongyao.ext.loadImage
import org.velbevik.feature.rongyao.ext.multiWindowHotRadioWidth
import org.velbevik.feature.rongyao.ext.portraitHotRadioWidth
import org.velbevik.feature.rongyao.ext.showOrHidePlayingAnimation
import org.velbevik.feature.rongyao.main.mine.bean.PlayHistoryBean

class PlayHistoryAdapter : BaseQuickAdapter<PlayHistoryBean, PlayHistoryAdapter.ViewHolder>(R.layout.radio_station_item_layout, ArrayList()) {
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivHistoryIcon: ImageView = getView(R.id.ivRadioStationIcon)
        val ivHistoryIconCover: ImageView = getView(R.id.ivRadioStationIconCover)
        val tvHistoryName: TextView = getView(R.id.tvRadioStationName)
        val ivHotRadioPlayingAnimation: ImageView =
            getView(R.id.ivRadioStationPlayingAnimation)
        val ivHotRadioPlayControl: ImageView = getView(R.id.ivRadioStationPlayControl)
        /**
         * These defaults are read from the inflated layout when the holder is made, before convert
         * changes any params. A recycled holder can then be put back to its layout sizes after a
         * multi-window bind.
         */
        val defaultAnimationWidth = ivHotRadioPlayingAnimation.layoutParams.width
        val defaultAnimationHeight = ivHotRadioPlayingAnimation.layoutParams.height
        val defaultAnimationRightMargin =
            (ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin
        val defaultControlWidth = ivHotRadioPlayControl.layoutParams.width
        val defaultControlHeight = ivHotRadioPlayControl.layoutParams.height
        val defaultControlLeftMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin
        val defaultControlBottomMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
    }

    override fun convert(holder: ViewHolder, item: PlayHistoryBean) {
        if (!item.isPlayChange) {
            // The icon's own LayoutParams object is resized and then given to the cover as well,
            // so both views share one instance and stay the same square size.
            val itemRadioParams: ViewGroup.LayoutParams = holder.ivHistoryIcon.layoutParams
            // 多窗口的处理
            val hotRadioWidth = if (ScreenSize.isInMultiWindowMode) {
                multiWindowHotRadioWidth()
            } else {
                if (ScreenSize.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    horizontalHotRadioWidth()
                } else {
                    portraitHotRadioWidth()
                }
            }
            itemRadioParams.width = hotRadioWidth
            itemRadioParams.height = hotRadioWidth
            holder.ivHistoryIconCover.visibility = View.VISIBLE
            holder.ivHistoryIconCover.layoutParams = itemRadioParams
            holder.ivHistoryIconCover.setImageDrawable(
                RoundDrawable(
                    10,
                    context.resources.getColor(R.color.icon_cover)
                )
            )
            holder.ivHistoryIcon.layoutParams = itemRadioParams
            holder.ivHistoryIcon.loadImage(item.imgPath, R.mipmap.ic_radio_station_default, 10)
            holder.tvHistoryName.text = item.subject
            if (ScreenSize.isInMultiWindowMode) {
                // In multi-window mode the overlays scale with the icon: a width of 345 px gives a
                // 69 px animation and a 100 px control, from 345 / 3.45.
                holder.ivHotRadioPlayingAnimation.layoutParams.width = hotRadioWidth / 5
                holder.ivHotRadioPlayingAnimation.layoutParams.height = hotRadioWidth / 5
                (holder.ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
                (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
                (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
                holder.ivHotRadioPlayControl.layoutParams.width = (hotRadioWidth / 3.45).toInt()
                holder.ivHotRadioPlayControl.layoutParams.height = (hotRadioWidth / 3.45).toInt()
            } else {
                // Outside multi-window mode the captured defaults are restored, undoing any scaled
                // sizes and margins left on a reused holder.
                holder.ivHotRadioPlayingAnimation.layoutParams.width = holder.defaultAnimationWidth
                holder.ivHotRadioPlayingAnimation.layoutParams.height = holder.defaultAnimationHeight
                (holder.ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin =
                    holder.defaultAnimationRightMargin
                (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                    holder.defaultControlLeftMargin
                (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    holder.defaultControlBottomMargin
                holder.ivHotRadioPlayControl.layoutParams.width = holder.defaultControlWidth
                holder.ivHotRadioPlayControl.layoutParams.height = holder.defaultControlHeight
            }
        }
        // This part runs on every bind, so a rebind caused by changePlayingLogo only refreshes the
        // play state. Clearing isPlayChange afterwards makes the next ordinary bind do the full
        // layout again.
        holder.ivHotRadioPlayingAnimation.showOrHidePlayingAnimation(item.isPlaying)
        holder.ivHotRadioPlayControl.setImageResource(if (item.isPlaying) R.mipmap.ic_list_playing else R.mipmap.ic_list_pause)
        item.isPlayChange = false
    }

    /**
     * Items are only ever switched on here; an item that is not playing keeps whatever isPlaying
     * value it already carries.
     */
    override fun setList(list: Collection<PlayHistoryBean>?) {
        list?.forEach {
            if (isPlaying(it)) {
                it.isPlaying = true
            }
        }
        super.setList(list)
    }

    /**
     * 更新播放标志
     */
    fun changePlayingLogo() {
        // Only rows whose flag disagrees with the player are marked with isPlayChange and
        // notified, so unchanged rows are not rebound.
        data.forEachIndexed { index, item ->
            if (isPlaying(item)) {
                // 当前正在播放 但列表项还未标记为播放
                if (!item.isPlaying) {
                    item.isPlaying = true
                    item.isPlayChange = true
                    notifyItemChanged(index)
                }
            } else {
                // 列表项标记为播放 但已不在播放
                if (item.isPlaying) {
                    item.isPlaying = false
                    item.isPlayChange = true
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Returns true only when the player reports isPlay as true and the item's id matches the agent
     * currently in use; a null media status counts as not playing.
     */
    private fun isPlaying(item: PlayHistoryBean): Boolean {
        val mediaAgent = BaseAgent.currentAgent(MediaAgent::class.java)
        val isPlay = MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay
        // Which id is compared depends on the agent's type. For a FrequencyAgent, an item with a
        // frequencyId of zero or less falls through to false.
        if (mediaAgent is FrequencyAgent) {
            // 频率Id必须大于0
            if (item.frequencyId > 0) {
                return mediaAgent.isSameFrequency(item.frequencyId) && (isPlay == true)
            }
        } else if (mediaAgent is HotRadioFlowAgent && item.playBackMode == 2 && item.hotRadioId > 0) {
            // A hot radio item must also have playBackMode 2, and the agent's id is widened to
            // Long before it is compared with the item's id.
            return item.hotRadioId == mediaAgent.hotRadioId.toLong() && (isPlay == true)
        } else if (mediaAgent is AlbumAgent && item.albumId > 0) {
            return item.albumId == mediaAgent.albumId.toLong() && (MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay == true)
        }
        return false
    }
}
