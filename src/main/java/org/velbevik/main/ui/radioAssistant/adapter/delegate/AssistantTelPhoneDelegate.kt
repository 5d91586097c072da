/*
 * Binds the phone-contact chat card. It sizes the card background and the phone text from the
 * screen width and makes the phone text tappable. The message bean is never read, so the content
 * comes only from the layout, and a tap only notifies the listener and records the click.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.RelativeLayout

import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import org.velbevik.main.ui.view.AssistantTextView

class AssistantTelPhoneDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_telphone_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val relativeLayout = holder?.getView(R.id.radio_assistant_telPhone_bg) as RelativeLayout?
        val relativeParams = relativeLayout?.layoutParams as RelativeLayout.LayoutParams
        //设置消息背景宽度
        relativeParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        relativeLayout?.layoutParams = relativeParams
        //设置电话位置可点击
        val assistantTextView = holder!!.getView(R.id.telPhone_text) as AssistantTextView
        val relParams = assistantTextView.layoutParams
        // The phone text width is the screen width minus the x_147_00 offset, the same limit the
        // plain text message card uses.
        relParams.width = ScreenSize.width - (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_147_00) ?: 0)
        // The phone callback takes no arguments, and the click is tracked even when no listener
        // was given.
        assistantTextView.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedPhone()
            ClickTracker.trackViewOnClick(view)
        }
    }
}
