/*
 * Binds the chat row that announces a user followed the room. It handles items whose
 * isFavoriteAction flag is set. convert takes data from the item's behavior info and colors from
 * the base class's liveRoomSkin. It fills in the portrait, the name with its role tag, and a fixed
 * action sentence. Portrait taps, and long presses on the portrait or on the whole row, go to the
 * optional OnChatClickListener. Nothing is bound when the item carries no behavior info.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.view.View
import com.belnoro.android.base.utils.ColorUtils
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo
import java.util.Locale

class ItemDelegateFavoriteAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isFavoriteAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        val behaviorInfo = item.behavior ?: return
        val skin = liveRoomSkin
        val crownPortraitView = holder.getView<CrownPortraitView>(R.id.aiv_crown)
        holder.getView<View>(R.id.rl_message).setBackgroundResource(skin.cellBgResId)
        // The crown flag is true only when viprights equals "1" in any letter case, and the item's
        // ban state is passed along with it.
        crownPortraitView.showSmallImage(behaviorInfo.uimgPath, behaviorInfo.viprights.equals("1", ignoreCase = true), item.isBan)
        crownPortraitView.setOnClickListener { mListener?.onClickPortrait(item.userId, behaviorInfo.username) }
        crownPortraitView.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
        // The invite tag shows only when all of these hold: the local user is the phone presenter,
        // the row's user can LM, that user is not the presenter, and (next line) that user is not
        // banned.
        val isAnchor = ILiveRoomImpl.getInstance().isPhonePresenter && item.isCanLM && !item.isPresenter
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && isAnchor)
        // The presenter tag takes priority over the LM tag; when neither applies, 0 is passed,
        // meaning no tag.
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
        // A message carrying the default color marker falls back to the skin's content color; any
        // other txtColor is used as is.
        if (ColorUtils.isDefaultColor(item.txtColor)) {
            atvChat.setTextColor(skin.cellContentColor)
        } else {
            atvChat.setTextColor(item.txtColor)
        }
        val fontSize = getFontSize(atvChat.context)
        atvChat.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        val instance = ILiveRoomImpl.getInstance()
        // The single placeholder is filled with one of two literal labels, chosen by isPhone.
        val text = String.format(Locale.CHINA, "关注了%s", if (instance.isPhone) "主播" else "节目")
        atvChat.text = text
        // Returning true consumes the long press, so a click does not also fire.
        holder.convertView.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_favorite_action
    }
}
