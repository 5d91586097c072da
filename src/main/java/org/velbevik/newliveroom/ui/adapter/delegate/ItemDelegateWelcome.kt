/*
 * Binds the welcome row for LIVEROOM_WELCOME messages. It formats a fixed welcome and conduct
 * notice around the message's subject and shows it in white at the main font size.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateWelcome : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_WELCOME
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        // 进房欢迎
        val mWelcome = holder.getView(R.id.live_room_welcome) as TextView

        // Opaque white.
        mWelcome.setTextColor(Color.WHITE)

        mWelcome.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getFontSize(
                mWelcome.context
            ).toFloat()
        )

        // item.subject fills the single %s between 欢迎来到 and 直播间. A subject X therefore yields a
        // notice starting 欢迎来到X直播间.
        mWelcome.text = String.format(
            java.util.Locale.CHINA,
            "欢迎来到%s直播间，关注节目主页可以第一时间获得开播提醒哦！我们提倡绿色健康直播，请不要发布违法违规、色情低俗、侵权、广告、诱导欺诈、抽烟酗酒等内容。违规将采取禁言和封号处理。直播间内禁止未成年人打赏充值，请理性消费，避免财产损失，发现违规行为请及时举报。世界那么大，遇见你真美好！赶快和主播聊天互动吧！", item.subject
        )
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_welcome
    }
}
