/*
 * Binds the "current topic" row for items of type LIVEROOM_SUBJECT. It reads the subject from the
 * live room singleton's liveInfo rather than from the item, styles it with skin colors and a pixel
 * font size, and forwards row taps to the listener's onClickSubject.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.widget.TextView
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo
import java.util.Locale

class ItemDelegateSubject(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_SUBJECT
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)
        val skin = liveRoomSkin
        holder.convertView.setBackgroundResource(skin.cellBgResId)
        val tvSubject = holder.getView<TextView>(R.id.tv_subject)
        tvSubject.setTextColor(skin.cellContentColor)
        tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvSubject.context).toFloat())
        // The raw subject is passed through StringUtils.getStringData before formatting.
        val subject = StringUtils.getStringData(ILiveRoomImpl.getInstance().liveInfo.subject)
        // The line break puts the fixed heading on the first line and the subject on the second.
        val text = String.format(Locale.CHINA, "本期话题\n%s", subject)
        tvSubject.text = text
        // The click handler is set on the whole row, so a tap anywhere on it reaches
        // onClickSubject.
        holder.convertView.setOnClickListener { mListener?.onClickSubject() }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_subject
    }
}
