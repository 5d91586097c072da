/*
 * Binds type-3 messages whose command is expressNews, showing a prompt, the newsletter subject and
 * a view-all label at the base class's sizes. Both the view-all label and the tap depend on the
 * subject's rendered line count. A subject of ten or more lines shows the label and sends the full
 * subject to the listener when tapped.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateNewsletter(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        // A null cmd or command gives false rather than throwing, so type-3 rows without that
        // command fall to other delegates.
        return item.type == 3 && item.cmd?.command == "expressNews"
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)
        // A row with no command keeps only what the base convert bound.
        val cmdInfo = item.cmd ?: return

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
        mSubject.text = StringUtils.getStringData(cmdInfo.subject) // 简讯内容
        // lineCount is only valid after layout, so the check is posted to run once the new text
        // has been laid out.
        mSubject.post { mMore.visibility = if (mSubject.lineCount >= 10) View.VISIBLE else View.GONE }

        holder.getConvertView().setOnClickListener { v ->
            if (mSubject.lineCount >= 10) {
                mListener?.onClickNewsletter(cmdInfo.subject) // 满10行时点击查看全部简讯
            }
            com.quick.qt.analytics.autotrack.ClickTracker.trackViewOnClick(v)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_newsletter
    }
}
