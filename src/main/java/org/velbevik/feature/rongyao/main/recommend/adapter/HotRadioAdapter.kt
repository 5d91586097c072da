/*
 * Shows hot radio stations in a list, with each row's square icon sized by window mode and
 * orientation, and its playing animation and play button either scaled to the icon or reset to the
 * layout's sizes. Whether a row is playing is kept in each bean's isPlaying flag. That flag is set
 * by setList and addData as items arrive, and changePlayingLogo refreshes it for every row. The
 * private isPlaying check compares a bean with the current media agent and the global play status,
 * and convert only reads the stored flag to pick the animation and control icon.
 */
package org.velbevik.feature.rongyao.main.recommend.adapter

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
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
import org.velbevik.feature.rongyao.main.recommend.bean.HotRadioBean
import org.velbevik.feature.rongyao.widget.RoundDrawable

class HotRadioAdapter :
    BaseQuickAdapter<HotRadioBean, HotRadioAdapter.ViewHolder>(R.layout.radio_station_item_layout) {
    /**
     * Holds the layout's original overlay sizes and margins, read when the holder is created and
     * before convert changes them. A recycled holder last bound in multi-window mode can then be
     * reset to these values.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivHotRadioIcon: ImageView = getView(R.id.ivRadioStationIcon)
        val ivHotRadioIconCover: ImageView = getView(R.id.ivRadioStationIconCover)
        val tvHotRadioName: TextView = getView(R.id.tvRadioStationName)
        val ivHotRadioPlayingAnimation: ImageView = getView(R.id.ivRadioStationPlayingAnimation)
        val ivHotRadioPlayControl: ImageView = getView(R.id.ivRadioStationPlayControl)
        val defaultAnimationWidth = ivHotRadioPlayingAnimation.layoutParams.width
        val defaultAnimationHeight = ivHotRadioPlayingAnimation.layoutParams.height
        val defaultAnimationRightMargin =
            (ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin
        val defaultControlWidth = ivHotRadioPlayControl.layoutParams.width
        val defaultControlHeight = ivHotRadioPlayControl.layoutParams.height
        val defaultControlLeftMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin
        val defaultControlBottomMargin = (ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
    }

    override fun convert(holder: ViewHolder, item: HotRadioBean) {
        val tempIconParams = holder.ivHotRadioIcon.layoutParams
        // Multi-window mode is checked first, so a landscape window in split screen still takes
        // the multi-window width.
        val tempIconWidth = when {
            ScreenSize.isInMultiWindowMode -> { // 分屏模式
                multiWindowHotRadioWidth()
            }
            ScreenSize.orientation == Configuration.ORIENTATION_LANDSCAPE -> { // 横屏
                horizontalHotRadioWidth()
            }
            else -> { // 竖屏
                portraitHotRadioWidth()
            }
        }
        // Width and height both take the chosen width, so the icon is square, and the cover below
        // gets the same params so it matches the icon's size.
        tempIconParams.width = tempIconWidth
        tempIconParams.height = tempIconWidth

        // The cover is made visible again on every bind, and a RoundDrawable in the icon_cover
        // colour is set on it.
        holder.ivHotRadioIconCover.visibility = View.VISIBLE
        holder.ivHotRadioIconCover.layoutParams = tempIconParams
        holder.ivHotRadioIconCover.setImageDrawable(
            RoundDrawable(
                10,
                context.resources.getColor(R.color.icon_cover)
            )
        )
        holder.ivHotRadioIcon.layoutParams = tempIconParams
        holder.ivHotRadioIcon.loadImage(item.imgPath, R.mipmap.ic_radio_station_default, 10)

        holder.tvHotRadioName.text = item.name

        if (ScreenSize.isInMultiWindowMode) {
            // Overlay sizes scale with the icon only in multi-window mode. For example, a 345 px
            // icon gives a 69 px animation and a 100 px play control. Outside that mode, the
            // layout's own sizes and margins are restored.
            val tempAnimationSize = tempIconWidth / 5
            holder.ivHotRadioPlayingAnimation.layoutParams.width = tempAnimationSize
            holder.ivHotRadioPlayingAnimation.layoutParams.height = tempAnimationSize
            (holder.ivHotRadioPlayingAnimation.layoutParams as ConstraintLayout.LayoutParams).rightMargin = context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
            (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).leftMargin = context.resources.getDimensionPixelOffset(R.dimen.x_9_00)
            (holder.ivHotRadioPlayControl.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.x_9_00)

            // toInt() truncates, so a 300 px icon gives a 60 px animation and 86 px play control
            // (86.95 rounded down).
            val tempPlayControlSize = (tempIconWidth / 3.45).toInt()
            holder.ivHotRadioPlayControl.layoutParams.width = tempPlayControlSize
            holder.ivHotRadioPlayControl.layoutParams.height = tempPlayControlSize
        } else {
            // Without this reset, a holder scaled during a multi-window bind would keep its scaled
            // overlays after leaving that mode.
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

        // The flag is not recomputed here, so a row shows what setList, addData or
        // changePlayingLogo last stored.
        holder.ivHotRadioPlayingAnimation.showOrHidePlayingAnimation(item.isPlaying)
        holder.ivHotRadioPlayControl.setImageResource(if (item.isPlaying) R.mipmap.ic_list_playing else R.mipmap.ic_list_pause)
    }

    /**
     * Marks items that match current playback before handing the list on, so the first bind
     * already shows the right state. Flags are only raised here and never cleared, and a null list
     * goes to super unchanged.
     */
    override fun setList(list: Collection<HotRadioBean>?) {
        list?.forEach {
            if (isPlaying(it)) {
                it.isPlaying = true
            }
        }
        super.setList(list)
    }

    /**
     * Same marking as setList, done for appended items before super adds them.
     */
    override fun addData(newData: Collection<HotRadioBean>) {
        newData.forEach {
            if (isPlaying(it)) {
                it.isPlaying = true
            }
        }
        super.addData(newData)
    }

    /**
     * Checks every loaded item against current playback and notifies only the rows whose flag
     * flips, in either direction. For example, moving from radio A to album B clears A, sets B and
     * gives two notifications. Call it whenever playback or the current agent changes.
     */
    fun changePlayingLogo() {
        data.forEachIndexed { index, hotRadioBean ->
            if (isPlaying(hotRadioBean)) {
                if (!hotRadioBean.isPlaying) {
                    hotRadioBean.isPlaying = true
                    notifyItemChanged(index)
                }
            } else {
                if (hotRadioBean.isPlaying) {
                    hotRadioBean.isPlaying = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Gives true in only two cases. The first is a HotRadioFlowAgent with a bean of sceneType 1
     * and playBackMode 2 whose sceneId equals hotRadioId. The second is an AlbumAgent with a bean
     * of sceneType 7 whose sceneId equals albumId. Both also need mediaStatus.isPlay to be true,
     * so a null media context or status counts as not playing. Any other agent gives false.
     */
    private fun isPlaying(hotRadioBean: HotRadioBean): Boolean {
        val mediaAgent = BaseAgent.currentAgent(MediaAgent::class.java)
        if (mediaAgent is HotRadioFlowAgent && hotRadioBean.sceneType == 1 && hotRadioBean.playBackMode == 2) {
            if (
                hotRadioBean.sceneId == mediaAgent.hotRadioId.toLong() &&
                MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay == true
            ) {
                return true
            }
        } else if (mediaAgent is AlbumAgent && hotRadioBean.sceneType == 7) {
            if (
                hotRadioBean.sceneId == mediaAgent.albumId.toLong() &&
                MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay == true
            ) {
                return true
            }
        }
        return false
    }
}
