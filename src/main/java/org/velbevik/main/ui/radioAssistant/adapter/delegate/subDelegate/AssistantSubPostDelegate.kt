/*
 * Binds one "topic" card in a nested assistant list. Its convert sizes the background from the
 * screen width and isFlag, fills the image, bold title and publisher from the bean, and then
 * adjusts the publisher's top margin once the title has been laid out. A tap anywhere on the row
 * is passed to the shared RadioAssistantInterface along with the bean and parentPosition.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubPostDelegate(val mListener: RadioAssistantInterface?, val isFlag: Boolean,val parentPosition: Int): ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_post_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, t, position)
        val radioAssistantPostBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_post_bg)
        val llParams = radioAssistantPostBg?.layoutParams as RelativeLayout.LayoutParams
        // The width is the screen width minus the x_125_00 offset, or the full screen width if
        // resources are unavailable.
        llParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)
                ?: 0)
        // The isFlag value selects an x_7_00 left inset when set and x_0_33 otherwise, so the same
        // layout can sit at two different horizontal offsets.
        if (isFlag) {
            llParams.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_7_00)
                    ?: 0
        } else {
            llParams.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_0_33)
                    ?: 0
        }
        radioAssistantPostBg?.layoutParams = llParams
        t?.let {
            val aImgView = holder?.getView<AImageView>(R.id.aiv_image)
            aImgView!!.showSmallImage(it.img_path)
            val atvName = holder!!.getView<ATextView>(R.id.atv_name)
            atvName.text = it.subject
            atvName.paint.isFakeBoldText = true
            val atvProducer = holder.getView<ATextView>(R.id.atv_producer)
            atvProducer.text = it.publisher
            // The title's line count is only known after layout, so the margin is chosen in the
            // next pre-draw pass: a title of two or more lines uses x_2_00, and a single line uses
            // x_18_00. Because every bind sets this margin, recycled holders never keep an old
            // value.
            atvName?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Moves the publisher line closer when the title wraps to more than one line
                override fun onPreDraw(): Boolean {
                    val intValue = atvName.lineCount
                    val params = atvProducer?.layoutParams as RelativeLayout.LayoutParams
                    if (intValue > 1) {
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                    } else {
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_00)
                    }
                    atvProducer?.layoutParams = params
                    // Removing the listener makes it run once. A listener that stayed attached
                    // would cancel every later frame by returning false.
                    atvName.viewTreeObserver.removeOnPreDrawListener(this)
                    // Cancelling this pass makes the view redraw with the new publisher margin
                    // instead of briefly drawing it at the old one.
                    return false
                }
            })
            holder.convertView.setOnClickListener { view ->
                mListener?.radioAssistantJumpToSchema(t, "topic", parentPosition)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }

}
