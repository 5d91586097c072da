/*
 * Binds private messages sent by other users, shown on the left, through the shared showMessage
 * routine. It also wires a report button that passes the message to the adapter listener before
 * click tracking.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.ui.MessageListDefaultDelegate
import com.belnoro.android.feature.mine.message.ui.adapter.MessageListAdapter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

class MessageListLeftDelegate(
    listener: MessageListAdapter.Listener?
) : MessageListDefaultDelegate(listener) {

    override fun getItemViewLayoutId() = R.layout.item_my_message_left

    // Messages sent by someone other than the current user
    override fun isForViewType(item: PrivateMessage?, position: Int): Boolean =
        item != null && item.from_id > 0 && item.from_id != UserCenter.getInstance().user.userId.toLong()


    /**
     * A null message binds nothing, so the recycled view keeps what it last showed. showMessage
     * gets false here, where MessageListRightDelegate passes true.
     */
    override fun convert(holder: ViewHolder, message: PrivateMessage?, position: Int) {
        message?.let {
            showMessage(holder, message, false)
            holder.setOnClickListener(R.id.tv_report) {
                listener?.onClickReport(message)
                ClickTracker.trackViewOnClick(it)
            }
        }
    }

}
