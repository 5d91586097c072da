/*
 * Binds the chat row for items whose isShareAction flag is set. The portrait, invite tag, role
 * tag, name and text color follow the same rules as the follow-action row. The share button is
 * routed to the listener's onClickShare. convert skips super.convert and returns early when the
 * item has no behavior info.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.view.View
import com.belnoro.android.base.utils.ColorUtils
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo

class ItemDelegateShareAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isShareAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        val behaviorInfo = item.behavior ?: return
        val skin = liveRoomSkin
        val crownPortraitView = holder.getView<CrownPortraitView>(R.id.aiv_crown)
        holder.getView<View>(R.id.rl_message).setBackgroundResource(skin.cellBgResId)
        // The crown flag is true only when viprights equals "1" in any letter case, and the item's
        // ban state is passed with it.
        crownPortraitView.showSmallImage(behaviorInfo.uimgPath, behaviorInfo.viprights.equals("1", ignoreCase = true), item.isBan)
        crownPortraitView.setOnClickListener { mListener?.onClickPortrait(item.userId, behaviorInfo.username) }
        crownPortraitView.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
        // True only when the local user is the phone presenter and the row's user can LM but is
        // not the presenter; the next line also hides the tag for banned users.
        val isAnchor = ILiveRoomImpl.getInstance().isPhonePresenter&&item.isCanLM && !item.isPresenter
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && isAnchor)
        // Presenter outranks LM; 0 means no tag is passed to setRichText.
        var tagId = 0
        if (item.isPresenter) {
            tagId = R.mipmap.live_room_tag_presenter
        } else if (item.isLMing) {
            tagId = R.mipmap.live_room_tag_lm
        }
        val atvName = holder.getView<ATextView>(R.id.atv_name)
        atvName.setRichText(behaviorInfo.username, tagId, 2)
        atvName.setTextColor(skin.cellNameColor)
        val atvChat = holder.getView<ATextView>(R.id.atv_chat)
        // The per-message txtColor is used unless it is the default marker, in which case the
        // skin's content color applies.
        if (ColorUtils.isDefaultColor(item.txtColor)) {
            atvChat.setTextColor(skin.cellContentColor)
        } else {
            atvChat.setTextColor(item.txtColor)
        }
        // Only the tv_share view gets a click handler here; the row itself has no long-press
        // handler in this binding.
        holder.setOnClickListener(R.id.tv_share) { mListener?.onClickShare() }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_share_action
    }
}
