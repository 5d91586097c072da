/*
 * Binds a chat row for a message whose isAudioClipAction is true: a portrait, a name with an
 * optional role tag, the message's subject text and an image whose size follows the font setting.
 * Tapping the row passes cmd.schema to the listener, and long presses on either the row or the
 * portrait report the whole item.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.view.View

import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo

class ItemDelegateAudioClipAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isAudioClipAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        val cmd = item.behavior
        // An item without behavior gets no binding at all.
        if (null == cmd) {
            return
        }
        val skin = liveRoomSkin
        val civHeadPortrait = holder.getView<CrownPortraitView>(R.id.aiv_crown)
        holder.getView<View>(R.id.rl_message).setBackgroundResource(skin.cellBgResId)
        civHeadPortrait.showSmallImage(cmd.uimgPath, cmd.viprights.equals("1", ignoreCase = true), item.isBan)
        civHeadPortrait.setOnClickListener { mListener?.onClickPortrait(item.userId, cmd.username) }
        civHeadPortrait.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
        // The invite tag shows only when ILiveRoomImpl reports isPhonePresenter, the item allows
        // LM, its sender is not the presenter and the sender is not banned.
        val isCanLM = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter
        // 连麦信号
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && isCanLM)
        // When both flags are set, the presenter tag takes precedence over the LM tag, and 0 is
        // passed when neither flag is set.
        val resId = if (item.isPresenter) {
            R.mipmap.live_room_tag_presenter
        } else if (item.isLMing) {
            R.mipmap.live_room_tag_lm
        } else {
            0
        }
        val atvName = holder.getView<ATextView>(R.id.atv_name)
        atvName.setRichText(cmd.username, resId, 2)
        atvName.setTextColor(skin.cellNameColor)
        val aivChat = holder.getView<AImageView>(R.id.aiv_chat)
        val atvSubject = holder.getView<ATextView>(R.id.atv_subject)
        val atvText = holder.getView<ATextView>(R.id.atv_chat)
        atvText.setTextColor(skin.cellSubContentColor)
        // The subject text in atvText is drawn 3px smaller than the base font size, so a base of
        // 17px gives 14px, while atvSubject uses the base size.
        atvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getFontSize(atvSubject.context) - 3).toFloat())
        atvSubject.setTextColor(skin.cellContentColor)
        atvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(atvSubject.context).toFloat())
        atvText.text = cmd.subject
        //根据字体大小设置图片大小
        var size = holder.convertView.context.resources.getDimensionPixelSize(R.dimen.x_35_00)
        // fontSizeType 2 picks x_50_00, 3 picks x_65_00, and any other value keeps x_35_00; the
        // width then copies the height so the image stays square.
        if (fontSizeType == 2) {
            size = holder.convertView.context.resources.getDimensionPixelSize(R.dimen.x_50_00)
        } else if (fontSizeType == 3) {
            size = holder.convertView.context.resources.getDimensionPixelSize(R.dimen.x_65_00)
        }
        aivChat.layoutParams.height = size
        aivChat.layoutParams.width = aivChat.layoutParams.height
        aivChat.showMiddleImage(cmd.imagePath, true)
        holder.convertView.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
        holder.convertView.setOnClickListener { mListener?.onClickJump(cmd.schema) }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_audio_clip_action
    }
}
