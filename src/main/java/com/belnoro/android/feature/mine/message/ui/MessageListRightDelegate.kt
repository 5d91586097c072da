/*
 * Lays out messages sent by the logged-in user with the right-side layout. It matches only items
 * with a positive from_id equal to the current user's id, and it draws them through the shared
 * showMessage with no report action.
 */
package com.belnoro.android.feature.mine.message.ui

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.zhy.adapter.recyclerview.base.ViewHolder

class MessageListRightDelegate(listener: MessageListAdapter.Listener?) :
    MessageListDefaultDelegate(listener) {
    override fun getItemViewLayoutId(): Int = R.layout.item_my_message_right

    override fun isForViewType(item: PrivateMessage?, position: Int): Boolean {
        // Reads the current user on every check, so switching accounts changes which side existing
        // rows take.
        return item != null && item.from_id > 0 && item.from_id == UserCenter.getInstance().getUser().userId
    }

    override fun convert(
        holder: ViewHolder,
        message: PrivateMessage?,
        position: Int
    ) {
        message?.let {
            showMessage(holder, it, true)
        }
    }


}
