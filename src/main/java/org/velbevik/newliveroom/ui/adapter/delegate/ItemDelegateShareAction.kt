/*
 * Binds the share-action row for messages flagged isShareAction. It shows the behaviour's username
 * beside a fixed title and sends only taps on the share view to the listener. It does not call the
 * base convert, and it returns early when behavior is null.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue

import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateShareAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isShareAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        val behaviorInfo = item.behavior ?: return

        // 标题
        val mTitle = holder.getView(R.id.live_room_title) as ATextView
        val mFixedTitle = holder.getView(R.id.live_room_fixedTitle) as ATextView

        // Font-size types 1, 2 and 3 cap the username width at x_75_00, x_56_00 and x_35_00. Any
        // other value leaves maxWidth unchanged.
        when (getFontSizeType()) {
            2 -> {
                mTitle.maxWidth = mTitle.resources.getDimensionPixelOffset(R.dimen.x_56_00)
            }
            3 -> {
                mTitle.maxWidth = mTitle.resources.getDimensionPixelOffset(R.dimen.x_35_00)
            }
            1 -> {
                mTitle.maxWidth = mTitle.resources.getDimensionPixelOffset(R.dimen.x_75_00)
            }
        }
        mTitle.text = behaviorInfo.username

        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(mTitle.context).toFloat())
        mFixedTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getFontSize(
                mFixedTitle.context
            ).toFloat()
        )

        // Only the share view is clickable here. With no listener the tap is still tracked.
        holder.setOnClickListener(R.id.live_room_share) { v ->
            mListener?.onClickShare()
            com.quick.qt.analytics.autotrack.ClickTracker.trackViewOnClick(v)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_share_action
    }
}
