/*
 * Binds PlayListData rows into item_play_list views: the playing row shows its logo and highlight
 * background, and other rows may be dimmed. ViewHolder looks up the views once and records the
 * layout's own right margins when the holder is created. convert swaps those margins for fixed
 * dimensions in multi-window mode and puts the recorded ones back otherwise, so a recycled row
 * never keeps the wrong set.
 */
package org.velbevik.feature.rongyao.player.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.velbevik.feature.rongyao.player.bean.PlayListData
import org.velbevik.feature.rongyao.player.bean.PlayListDataType

/**
 *    desc   : 播放器播放列表 Adapter
 */
class PlayListAdapter : BaseQuickAdapter<PlayListData, PlayListAdapter.ViewHolder>(R.layout.item_play_list, ArrayList()) {

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        val viewBack = getView<View>(R.id.iv_playing_back)
        val ivPlayingLogo = getView<ImageView>(R.id.iv_playing_logo)
        val tvSubject = getView<TextView>(R.id.tv_subject)
        val tvTime = getView<TextView>(R.id.tv_time)
        /**
         * If the params are not RelativeLayout params, the safe cast falls back to a margin of 0.
         */
        val timeRightMargin = (tvTime.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin ?: 0
        val subjectRightMargin = (tvSubject.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin ?: 0

    }

    override fun convert(holder: ViewHolder, item: PlayListData) {
        holder.ivPlayingLogo.visibility = if (item.isPlay) View.VISIBLE else View.INVISIBLE
        holder.viewBack.visibility = if (item.isPlay) View.VISIBLE else View.INVISIBLE
        holder.tvSubject.text = item.title
        // Only a non-playing program row is dimmed to 0.5; voice rows and the playing row stay at
        // full opacity.
        holder.tvSubject.alpha = if (!item.isPlay && item.type != PlayListDataType.PLAY_DATA_VOICE) 0.5f else 1f
        holder.tvTime.text = item.time

        // 分屏模式
        if (ScreenSize.isInMultiWindowMode) {
            // Both margins are written into the existing params objects, and every bind sets them
            // in one branch or the other, because holders are reused across positions.
            val timeParams = holder.tvTime.layoutParams as RelativeLayout.LayoutParams
            // Outside multi-window mode the margins are restored to the values the holder was
            // created with.
            timeParams.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.x_12_00)
            val subjectParams = holder.tvSubject.layoutParams as RelativeLayout.LayoutParams
            subjectParams.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        } else {
            (holder.tvTime.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin = holder.timeRightMargin
            (holder.tvSubject.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin = holder.subjectRightMargin
        }
    }
}
