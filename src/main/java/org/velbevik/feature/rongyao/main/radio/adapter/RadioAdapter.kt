/*
 * Binds radio station items into rows whose square icon size depends on the screen mode:
 * multi-window, landscape or portrait. The ViewHolder records the layout's own sizes and margins
 * for the playing animation and play control when it is created. convert shrinks those views in
 * multi-window mode and writes the recorded values back otherwise, so a recycled holder never
 * keeps stale sizes. setList and changePlayingLogo both ask isPlaying whether an item's channel
 * matches the current frequency agent while media is playing, and store the answer in each item's
 * isPlaying flag, which convert then renders.
 */
package org.velbevik.feature.rongyao.main.radio.adapter

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.velbevik.feature.rongyao.ext.horizontalHotRadioWidth
import org.velbevik.feature.rongyao.ext.multiWindowHotRadioWidth
import org.velbevik.feature.rongyao.ext.portraitHotRadioWidth
import org.velbevik.feature.rongyao.ext.loadImage
import org.velbevik.feature.rongyao.ext.showOrHidePlayingAnimation
import org.velbevik.feature.rongyao.widget.RoundDrawable
import org.velbevik.honor.main.radio.bean.RadioBean

class RadioAdapter() :
    BaseQuickAdapter<RadioBean, RadioAdapter.ViewHolder>(R.layout.radio_station_item_layout, ArrayList()) {

    /**
     * The default fields are read once, from the layout's params, before convert changes them;
     * convert's non-multi-window branch restores them.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivRadioIcon = getView<ImageView>(R.id.ivRadioStationIcon)
        val ivRadioIconCover = getView<ImageView>(R.id.ivRadioStationIconCover)
        val tvRadioName = getView<TextView>(R.id.tvRadioStationName)
        val ivHotRadioPlayingAnimation = getView<ImageView>(R.id.ivRadioStationPlayingAnimation)
        val ivHotRadioPlayControl = getView<ImageView>(R.id.ivRadioStationPlayControl)
        val defaultAnimationWidth = ivHotRadioPlayingAnimation.layoutParams.width
        val defaultAnimationHeight = ivHotRadioPlayingAnimation.layoutParams.height
        val defaultAnimationRightMargin =
            (ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin
        val defaultControlWidth = ivHotRadioPlayControl.layoutParams.width
        val defaultControlHeight = ivHotRadioPlayControl.layoutParams.height
        val defaultControlLeftMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin
        val defaultControlBottomMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
    }

    override fun convert(holder: ViewHolder, item: RadioBean) {
        // The icon's own params object is resized and then given to both the cover and the icon,
        // so the two views share one params instance and always have the same square size.
        val iconLayoutParams = holder.ivRadioIcon.layoutParams
        // Multi-window mode is checked first and wins over orientation; any orientation other than
        // landscape uses the portrait width.
        var radioWidth = if (ScreenSize.isInMultiWindowMode) {
            multiWindowHotRadioWidth()
        } else {
            if (ScreenSize.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                horizontalHotRadioWidth()
            } else {
                portraitHotRadioWidth()
            }
        }
        iconLayoutParams.width = radioWidth
        iconLayoutParams.height = radioWidth

        holder.ivRadioIconCover.visibility = View.VISIBLE
        holder.ivRadioIconCover.layoutParams = iconLayoutParams
        holder.ivRadioIconCover.setImageDrawable(
            RoundDrawable(
                10,
                context.resources.getColor(R.color.icon_cover)
            )
        )

        holder.ivRadioIcon.layoutParams = iconLayoutParams
        holder.ivRadioIcon.loadImage(
            item.imgPath,
            R.mipmap.ic_radio_station_default, 10
        )

        holder.tvRadioName.text = item.name

        // The animation and play-control sizes are shrunk in multi-window mode and restored to
        // the layout's own sizes and margins otherwise.
        if (ScreenSize.isInMultiWindowMode) {
            // The sizes scale with the icon width: for radioWidth 200, the animation is 40 px
            // square and the control is 200 / 3.45 = 57.97, truncated by toInt to 57 px.
            val playingAnimationWidth = radioWidth / 5
            holder.ivHotRadioPlayingAnimation.layoutParams.width = playingAnimationWidth
            holder.ivHotRadioPlayingAnimation.layoutParams.height = playingAnimationWidth

            (holder.ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin =
                context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
            (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
            (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                context.resources.getDimensionPixelOffset(R.dimen.x_9_00)

            val playControlWidth = (radioWidth / 3.45).toInt()
            holder.ivHotRadioPlayControl.layoutParams.width = playControlWidth
            holder.ivHotRadioPlayControl.layoutParams.height = playControlWidth
        } else {
            // Restoring every size and margin here matters because holders are reused; without it,
            // a row first bound in multi-window mode would keep the shrunken values.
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

        // Both the animation and the control icon follow item.isPlaying, so they only update when
        // setList or changePlayingLogo has changed that flag and the row is rebound.
        holder.ivHotRadioPlayingAnimation.showOrHidePlayingAnimation(item.isPlaying)

        holder.ivHotRadioPlayControl.setImageResource(if (item.isPlaying) R.mipmap.ic_list_playing else R.mipmap.ic_list_pause)
    }

    /**
     * Before the list reaches the adapter, each item found playing is flagged true; items not
     * playing keep whatever flag they already carry.
     */
    override fun setList(list: Collection<RadioBean>?) {
        list?.forEach {
            if (isPlaying(it)) {
                it.isPlaying = true
            }
        }
        super.setList(list)
    }

    /**
     * Call this after playback changes. Only items whose stored flag differs from the live state
     * are flipped and notified. For example, if the station at index 2 stops and the one at index
     * 5 starts, only rows 2 and 5 are rebound.
     */
    fun changePlayingLogo() {
        data.forEachIndexed { index, radioBean ->
            if (isPlaying(radioBean)) {
                if (!radioBean.isPlaying) {
                    radioBean.isPlaying = true
                    notifyItemChanged(index)
                }
            } else if (radioBean.isPlaying) {
                radioBean.isPlaying = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Returns true only when the current MediaAgent is a FrequencyAgent tuned to this item's
     * channelId and the media status reports play. If mediaContext or mediaStatus is null, isPlay
     * is null, which is not equal to true, so the result is false.
     */
    private fun isPlaying(radioBean: RadioBean): Boolean {
        val currentAgent = BaseAgent.currentAgent(MediaAgent::class.java)
        val isPlay = MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay()
        if (currentAgent is FrequencyAgent) {
            if (currentAgent.isSameFrequency(radioBean.channelId) && isPlay == true) {
                return true
            }
        }
        return false
    }

}
