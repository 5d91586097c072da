/*
 * Binds a special-topic chat card. It shows the first entry of the message's list with its cover,
 * bold title and publisher inside a background sized from the screen width. A tap on the card
 * passes the entry to the schema jump with an empty tag, unlike the "brand_home" and "audio" tags
 * used by the program and audio cards, and then tracks the click. This card has no play control.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.RelativeLayout

import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantSpecialDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val relativeLayout = holder?.getView(R.id.radio_assistant_special_bg) as RelativeLayout?
        val relativeParams = relativeLayout?.layoutParams as RelativeLayout.LayoutParams
        //设置消息背景宽度
        relativeParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        relativeLayout?.layoutParams = relativeParams
        if (t != null) {
            // Only the first entry is used; an empty or null list passes null values to the image
            // and text views, and a tap is then only tracked.
            val bean = t?.list?.firstOrNull()
            val aImageView: AImageView = holder!!.getView(R.id.aiv_image)
            aImageView.showSmallImage(bean?.img_path)
            val aTextView: ATextView = holder.getView(R.id.atv_name)
            aTextView.setText(bean?.subject)
            aTextView.paint.isFakeBoldText = true
            holder?.setText(R.id.atv_producer, bean?.publisher)
            holder.convertView.setOnClickListener { v ->
                if (bean != null) {
                    mListener?.radioAssistantJumpToSchema(bean, "", position)
                }
                ClickTracker.trackViewOnClick(v)
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_special_layout
    }

}
