/*
 * Lays out messages received from other users with the left-side layout and a report button that
 * passes the message to the listener. It matches only items with a positive from_id that differs
 * from the logged-in user's id, so it never overlaps the right-side delegate.
 */
package com.belnoro.android.feature.mine.message.ui

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.zhy.adapter.recyclerview.base.ViewHolder

class MessageListLeftDelegate(listener: MessageListAdapter.Listener?) :
    MessageListDefaultDelegate(listener) {
    override fun getItemViewLayoutId(): Int = R.layout.item_my_message_left

    override fun isForViewType(item: PrivateMessage?, position: Int): Boolean {
        return item != null && item.from_id > 0 && item.from_id != UserCenter.getInstance().getUser().userId
    }

    override fun convert(
        holder: ViewHolder,
        message: PrivateMessage?,
        position: Int
    ) {
        message?.let { msg ->
            showMessage(holder, msg, false)
            // The report button exists only on received messages; own messages get no such
            // handler.
            holder.setOnClickListener(R.id.tv_report) {
                listener?.onClickReport(msg)
            }
        }
    }
}
