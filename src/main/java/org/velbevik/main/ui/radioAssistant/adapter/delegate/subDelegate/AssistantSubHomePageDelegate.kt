/*
 * Binds one "brand_home" card inside a nested assistant list. Its convert sizes the card
 * background to the screen and fills the image, bold title, publisher and intro from a
 * RadioAssistantResultBean. Row taps go to the shared RadioAssistantInterface together with
 * parentPosition. The publisher's top margin depends on the intro: it is set at once when the
 * intro is blank, and otherwise by a one-shot pre-draw listener once the intro's line count is
 * known.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubHomePageDelegate(val mListener: RadioAssistantInterface?, val parentPosition: Int): ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_homepage_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, t, position)
        val radioAssistantHomepageBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_homepage_bg)
        val params = radioAssistantHomepageBg?.layoutParams as RelativeLayout.LayoutParams
        // The card width is the screen width minus the x_125_00 offset. For example, a 1080 px
        // screen with that offset resolving to 125 px gives 955 px. If no resources can be
        // reached, the subtraction uses 0 and the card spans the full screen width.
        params.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)
                ?: 0)
        radioAssistantHomepageBg?.layoutParams = params

        t?.let {
            val aImgView = holder?.getView<AImageView>(R.id.aiv_image)
            aImgView!!.showSmallImage(it.img_path)
            val atvName = holder!!.getView<ATextView>(R.id.atv_name)
            atvName.text = it.subject
            atvName.paint.isFakeBoldText = true
            val atvProducer = holder.getView<ATextView>(R.id.atv_producer)
            atvProducer.text = it.publisher
            val atvIntro = holder.getView<ATextView>(R.id.atv_intro)
            if (StringUtils.isBlank(it.description)) {
                atvIntro.text = ""
                // Each bind sets the publisher margin on one path or the other, so a recycled
                // holder never keeps the margin left by a previous bean.
                val producerParams = atvProducer?.layoutParams as RelativeLayout.LayoutParams
                producerParams.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_25_00)
                atvProducer.layoutParams = producerParams
            } else {
                atvIntro.text = it.description
                // A TextView's line count is only valid after layout, so the margin is chosen in
                // the next pre-draw pass rather than here.
                atvIntro?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    // Moves the publisher line closer when the intro wraps to more than one line
                    override fun onPreDraw(): Boolean {
                        val intValue = atvIntro.lineCount
                        val params = atvProducer?.layoutParams as RelativeLayout.LayoutParams
                        if (intValue > 1) {
                            params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                        } else {
                            params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_25_00)
                        }
                        atvProducer?.layoutParams = params
                        // Removing the listener makes it run once. If it stayed attached,
                        // returning false would cancel every later frame as well.
                        atvIntro.viewTreeObserver.removeOnPreDrawListener(this)
                        // Returning false cancels this draw pass, so the frame is redrawn with the
                        // new margin instead of first showing the publisher at its old position.
                        return false
                    }
                })
            }
            // Here t is the bean already checked non-null by let. The parentPosition value tells
            // the listener which outer row this card belongs to.
            holder.convertView.setOnClickListener { view ->
                mListener?.radioAssistantJumpToSchema(t, "brand_home", parentPosition)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }

}
