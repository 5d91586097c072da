/*
 * Binds the room introduction row for items of type LIVEROOM_INTRO. The text comes from the live
 * room singleton's liveInfo.intro, not from the item, so every such row shows the current room's
 * intro in skin colors.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.widget.TextView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo

class ItemDelegateIntro : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_INTRO
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        // The base binding runs first, so the skin colors and size set below override anything it
        // applied.
        super.convert(holder, item, position)
        val skin = liveRoomSkin
        holder.convertView.setBackgroundResource(skin.cellBgResId)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvIntro = holder.getView<TextView>(R.id.tv_intro)
        tvTitle.setTextColor(skin.cellNameColor)
        tvIntro.setTextColor(skin.cellContentColor)
        // getFontSize is applied as raw pixels, so the value is not scaled again.
        tvIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvIntro.context).toFloat())
        tvIntro.text = ILiveRoomImpl.getInstance().liveInfo.intro
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_intro
    }
}
