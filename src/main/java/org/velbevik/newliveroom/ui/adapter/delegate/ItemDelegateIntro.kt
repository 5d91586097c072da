/*
 * Binds the room introduction row for LIVEROOM_INTRO items. After the base binding, the hint label
 * and the intro text both take the base font size, and the intro shows item.subject.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue
import android.widget.TextView

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateIntro : ItemDelegateBase() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_intro
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_INTRO
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        val title = holder.getView<TextView>(R.id.live_room_hint)
        // Only the hint's size is set; its text is not touched here.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(title.context).toFloat())

        val intro = holder.getView<TextView>(R.id.live_room_intro)
        intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(intro.context).toFloat())
        intro.text = item.subject
    }
}
