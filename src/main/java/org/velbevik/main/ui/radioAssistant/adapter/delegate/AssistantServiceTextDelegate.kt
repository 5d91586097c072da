/*
 * Binds a plain assistant text message by putting the message text into a TextView. The view's
 * maximum width is the screen width minus the x_147_00 offset, so long text wraps within that
 * width instead of spanning the screen.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.TextView

import com.belnoro.android.support.frame.utils.ScreenSize
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantServiceTextDelegate : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_text_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val textView = holder?.getView<TextView>(R.id.radio_assistant_service_text)
        textView?.maxWidth = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_147_00) ?: 0)
        textView?.text = t?.message
    }


}
