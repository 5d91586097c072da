/*
 * Binds a new-follower notification row with the follower's avatar and bold nick, the follow time,
 * and a description that changes when the follow is mutual. Mutual and one-way rows toggle the
 * same views in opposite directions, so each bind fully overwrites what a recycled row showed.
 * Taps go to the Listener, then to ClickTracker.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import android.view.View
import android.widget.TextView
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class NewFollowerDelegate(private val listener: Listener?) :
    ItemViewDelegate<MessageActionBean> {

    override fun getItemViewLayoutId() = R.layout.item_new_follower

    /**
     * Same rule as LikeFavoriteDelegate: any non-null item except a history trigger.
     */
    override fun isForViewType(item: MessageActionBean?, position: Int) =
        item != null && !item.isHistoryTrigger

    override fun convert(holder: ViewHolder, item: MessageActionBean?, position: Int) {
        if (item == null) {
            return
        }

        item.user?.let {
            val aivAvatar = holder.getView<AImageView>(R.id.aiv_avatar)
            aivAvatar.visibility = View.VISIBLE
            aivAvatar.showSmallImage(it.imagePath)

            holder.setText(R.id.tv_nick, it.nick)
            val tvNick = holder.getView<TextView>(R.id.tv_nick)
            tvNick.paint.isFakeBoldText = true
        } ?: run {
            // With no user the avatar is hidden and the nick cleared, so a recycled row never keeps
            // the previous item's values.
            holder.getView<AImageView>(R.id.aiv_avatar).visibility = View.INVISIBLE
            holder.setText(R.id.tv_nick, "")
        }
        // A non-numeric actionTime becomes 0 before formatting. The result fills tv_time and, for
        // mutual follows, also goes inside the description text.
        val timeStr = TimeUtils.convertTimestampToSimpleDate(
            item.actionTime.toLongOrNull() ?: 0
        )
        // Only the exact string "1" counts as mutual. Null or any other value takes the one-way
        // branch.
        val isMutual = "1" == item.isFav
        holder.setText(R.id.tv_time, timeStr)

        // Mutual rows hide tv_time because the time already appears in the description.
        if (isMutual) {
            holder.setVisible(R.id.iv_mutual_tag, true)
            holder.setVisible(R.id.tv_time, false)
            holder.setText(R.id.tv_follow_desc, "${timeStr} 开始关注你")
        } else {
            holder.setVisible(R.id.iv_mutual_tag, false)
            holder.setVisible(R.id.tv_time, true)
            holder.setText(R.id.tv_follow_desc, "关注你了，期待你的回关")
        }


        holder.convertView.setOnClickListener {
            listener?.onClickItem(item, position)
            ClickTracker.trackViewOnClick(it)
        }
    }

    interface Listener {
        fun onClickItem(item: MessageActionBean, position: Int)
    }

}
