/*
 * Binds LIVEROOM_WELCOME2 messages with a fixed introduction in white at the main font size. It
 * reuses the item_chat_welcome layout and its live_room_welcome view.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateWelcome2 : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_WELCOME2
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        // 进房欢迎
        val mWelcome = holder.getView(R.id.live_room_welcome) as TextView

        // The colour is set on every bind, so a reused view always ends up white.
        mWelcome.setTextColor(Color.WHITE)

        mWelcome.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getFontSize(
                mWelcome.context
            ).toFloat()
        )

        // Nothing from the message is shown, so every row of this type reads the same.
        mWelcome.text = "哈基米是一个支持多人同时连麦对话的聊天空间，可随时在这里与房主直接对话、交流想法。"
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_welcome
    }
}
