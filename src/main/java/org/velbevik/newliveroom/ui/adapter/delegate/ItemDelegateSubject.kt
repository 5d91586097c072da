/*
 * Binds the room-subject row for LIVEROOM_SUBJECT messages. The prompt and subject use the main
 * font size and the view-all label uses the smaller one. A tap anywhere on the row calls
 * onClickSubject.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue
import android.widget.TextView

import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateSubject(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_SUBJECT
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        // 提示
        val mPrompt = holder.getView(R.id.live_room_prompt) as TextView
        mPrompt.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getFontSize(
                mPrompt.context
            ).toFloat()
        )

        // 查看全部
        val mMore = holder.getView(R.id.live_room_more) as TextView
        mMore.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getSubFontSize(
                mMore.context
            ).toFloat()
        )

        // 主题
        val mSubject = holder.getView(R.id.live_room_subject) as TextView
        mSubject.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getFontSize(
                mSubject.context
            ).toFloat()
        )
        // The text comes from the message's own subject field, not from a command object as in the
        // newsletter row.
        mSubject.text = StringUtils.getStringData(item.subject)

        // onClickSubject receives no text, so the listener has to find the subject itself. With a
        // null listener only the tracker runs.
        holder.getConvertView().setOnClickListener { v ->
            mListener?.onClickSubject()
            com.quick.qt.analytics.autotrack.ClickTracker.trackViewOnClick(v)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_subject
    }
}
