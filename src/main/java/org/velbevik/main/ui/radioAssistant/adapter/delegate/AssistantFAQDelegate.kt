/*
 * Binds the assistant's FAQ row. The row is sized to screen width minus a fixed offset, and one
 * bold complaint TextView forwards taps to radioAssistantDidClickedComplain along with the bound
 * position. Every tap is also logged through ClickTracker.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantFAQDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_faq_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val content = holder?.getView<RelativeLayout>(R.id.radio_assistant_faq_bg)
        var params = content?.layoutParams as RelativeLayout.LayoutParams
        params.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        content?.layoutParams = params

        val complainTv = holder?.getView<TextView>(R.id.complain_text)
        complainTv?.paint?.isFakeBoldText = true
        // The lambda captures the position from this bind. Because the holder is rebound each
        // time, a recycled view reports its current position rather than an earlier one.
        complainTv?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedComplain(position)
            ClickTracker.trackViewOnClick(view)
        }
    }
}
