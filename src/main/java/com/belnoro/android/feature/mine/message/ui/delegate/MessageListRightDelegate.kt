/*
 * Binds the current user's own private messages, shown on the right, through showMessage with
 * true. Unlike the left delegate, it adds no report button.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.ui.MessageListDefaultDelegate
import com.belnoro.android.feature.mine.message.ui.adapter.MessageListAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MessageListRightDelegate(
    listener: MessageListAdapter.Listener?
) : MessageListDefaultDelegate(listener) {
    override fun getItemViewLayoutId() = R.layout.item_my_message_right

    // Messages sent by the current user
    override fun isForViewType(item: PrivateMessage?, position: Int): Boolean =
        item != null && item.from_id > 0 && item.from_id == UserCenter.getInstance().user.userId.toLong()

    /**
     * A null message is skipped. A message whose from_id is zero or below fails both this
     * delegate's check and MessageListLeftDelegate's, so neither of them binds it.
     */
    override fun convert(holder: ViewHolder, message: PrivateMessage?, position: Int) {
        message?.let { showMessage(holder, message, true) }
    }


}
