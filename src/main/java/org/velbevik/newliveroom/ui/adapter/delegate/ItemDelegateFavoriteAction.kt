/*
 * Binds a follow notice from LcMsgInfo.behavior: the follower's name on one line and a "followed
 * ..." phrase on the next. Both lines take the base font size.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue

import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateFavoriteAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_favorite_action
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isFavoriteAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        // Items without a behavior payload leave the row unbound.
        val cmd = item.behavior ?: return

        val subTitleView = holder.getView<ATextView>(R.id.live_room_attention)
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(subTitleView.context).toFloat())

        val messageSubTitleView = holder.getView<ATextView>(R.id.live_room_attention_subTitle)
        messageSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(messageSubTitleView.context).toFloat())

        subTitleView.text = cmd.username

        // Phone rooms, viewer or presenter, say the host was followed, while other rooms say the
        // programme; for example, a phone viewer room yields 关注了主播.
        val subtitle = String.format(Locale.CHINA, "关注了%s", if (isPhoneViewer || isPhonePresenter) "主播" else "节目")

        messageSubTitleView.text = subtitle
    }
}
