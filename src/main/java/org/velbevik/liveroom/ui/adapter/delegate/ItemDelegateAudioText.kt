/*
 * Binds a chat row for an audio transcript message: a portrait, a name with a role tag, a bold
 * heading and a length-limited preview of the transcript lines. Once the row has been laid out, a
 * one-shot layout listener checks whether the preview was ellipsized and shows or hides the "more"
 * label. A tap on the row opens the full transcript through the listener only while that label is
 * visible.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder

import android.widget.TextView

import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo

class ItemDelegateAudioText(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    companion object {
        private const val MAX_LIMIT = 250
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.getType() == LcMsgInfo.LIVEROOM_AUDIO_TEXT
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)
        // The shared base binding runs first, and an item without cmd gets nothing further.
        val cmd = item.cmd ?: return
        val skin = liveRoomSkin
        val civHeadPortrait = holder.getView<CrownPortraitView>(R.id.aiv_crown)
        holder.getView<View>(R.id.rl_message).setBackgroundResource(skin.cellBgResId)
        civHeadPortrait.showSmallImage(cmd.uimgPath, cmd.isVipRights(), item.isBan)
        civHeadPortrait.setOnClickListener { mListener?.onClickPortrait(item.userId, cmd.username) }
        civHeadPortrait.setOnLongClickListener {
            mListener?.onLongClick(item)
            true
        }
        val isCanLM = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter
        // 连麦信号
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && isCanLM)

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

        val tvSubject = holder.getView<TextView>(R.id.tv_subject)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val tvMore = holder.getView<TextView>(R.id.tv_more)
        tvSubject.setTextColor(skin.cellContentColor)
        tvContent.setTextColor(skin.cellContentColor)

        // The heading is 5px larger than the content and fake bold, so a base of 17px gives 22px
        // against 17px.
        tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvSubject.context) + 5.toFloat())
        tvSubject.getPaint().isFakeBoldText = true
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvSubject.context).toFloat())

        // The heading comes from the item itself rather than from cmd, and the preview comes from
        // getTextLinesStringLimit with MAX_LIMIT.
        tvSubject.setText(item.getSubject())
        tvContent.setText(item.audioTextDetail.getTextLinesStringLimit(MAX_LIMIT))

        // The handler reads tvMore's visibility at the moment of the click, so it follows whatever
        // the layout listener last set, and a preview that fits opens nothing.
        holder.convertView.setOnClickListener {
            mListener?.let {
                if (tvMore.visibility == View.VISIBLE) {
                    it.onClickAudioText(item)
                }
            }
        }

        // Show "more" only when the content text is ellipsized
        val layoutListener = object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // getLayout stays null until the text has been laid out, so the listener waits for
                // a later pass; only the last line's ellipsis count is checked, and any count
                // above 0 means text was cut off.
                if (tvContent.getLayout() != null) {
                    // Each row's listener removes itself.
                    tvContent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    tvMore.visibility = if (tvContent.getLayout().getEllipsisCount(tvContent.lineCount - 1) > 0) View.VISIBLE else View.GONE
                }
            }
        }
        // A new listener is added on each bind, and each one detaches after its first pass that
        // finds a layout.
        tvContent.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }


    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_audiotext
    }
}
