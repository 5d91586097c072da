/*
 * Binds the welcome row for items of type LIVEROOM_WELCOME. It inserts the room's display name
 * from liveRoomName into one fixed welcome paragraph, and styles it with skin colors and a pixel
 * font size; the item itself supplies no text.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.util.TypedValue
import android.widget.TextView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.ILiveRoomImpl
import org.velbevik.liveroom.model.localbean.LcMsgInfo
import java.util.Locale

class ItemDelegateWelcome : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_WELCOME
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)
        val skin = liveRoomSkin
        holder.convertView.setBackgroundResource(skin.cellBgResId)
        val tvWelcome = holder.getView<TextView>(R.id.tv_welcome)
        tvWelcome.setTextColor(skin.cellContentColor)
        tvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvWelcome.context).toFloat())
        // The single placeholder is filled with liveRoomName, so the same paragraph names either
        // the presenter or the program.
        val welcome = String.format(Locale.CHINA, "欢迎来到%s直播间，关注节目主页可以第一时间获得开播提醒哦！我们提倡绿色健康直播，请不要发布违法、低俗、侵权、广告等违规内容。违规将采取禁言和封号处理。世界那么大，遇见你真美好！赶快和主播聊天互动吧！", liveRoomName)
        tvWelcome.text = welcome
    }

    /**
     * Computed on every access from the singleton: presenterName when isPhone is true, otherwise
     * programName.
     */
    val liveRoomName: String
        get() = if (ILiveRoomImpl.getInstance().isPhone) {
            ILiveRoomImpl.getInstance().liveInfo.presenterName
        } else {
            ILiveRoomImpl.getInstance().liveInfo.programName
        }


    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_welcome
    }
}
