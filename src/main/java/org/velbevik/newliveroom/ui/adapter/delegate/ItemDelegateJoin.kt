/*
 * Binds the join notice for LIVEROOM_JOIN items as one line, "@name已加入连麦…". The @ and the name get
 * a highlight colour, and the rest of the line is white.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView

import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateJoin : ItemDelegateBase() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_welcome
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_JOIN
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        val userName = holder.getView<TextView>(R.id.live_room_welcome)
        userName.setTextColor(Color.WHITE)
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(userName.context).toFloat())
        val text = String.format(Locale.CHINA, "@%s已加入连麦，一起和TA聊聊吧", item.subject)
        val span = SpannableString(text)
        val color = Color.parseColor("#FFCE4E")
        // The first span runs from 0 to subject.length + 1, covering the @ plus the name. For
        // subject "Ann" the text starts "@Ann", so the span ends at 4 and colours those four
        // characters.
        span.setSpan(
            ForegroundColorSpan(color),
            0,
            item.subject.length + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val color2 = holder.convertView.context.resources.getColor(R.color.white)
        // The remainder, from the end of the name to the end of the text, is coloured with
        // R.color.white.
        span.setSpan(
            ForegroundColorSpan(color2),
            item.subject.length + 1,
            span.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        userName.text = span
    }
}
