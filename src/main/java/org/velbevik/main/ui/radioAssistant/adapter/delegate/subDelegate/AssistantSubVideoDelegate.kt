/*
 * Binds one video entry: it sets the card width from the screen and shows the image, bold title,
 * publisher and a formatted running time. A row tap asks the listener to jump using the "video"
 * tag and parentPosition. ZisDefault.convert runs first to set the separator and context.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.widget.RelativeLayout

import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubVideoDelegate(val mListener: RadioAssistantInterface?, val parentPosition: Int) : ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_video_layout
    }

    override fun convert(holder: ViewHolder?, info: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, info, position)
        val rlBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_video_bg)
        val lp = rlBg?.layoutParams as RelativeLayout.LayoutParams
        // Card width is the screen width minus x_125_00, falling back to the full width when
        // resources are unreachable.
        lp.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlBg?.layoutParams = lp

        info?.let {
            holder!!.getView<AImageView>(R.id.aiv_image)
                .showSmallImage(it.img_path)

            holder.getView<ATextView>(R.id.atv_name)?.apply {
                text = it.subject
                paint.isFakeBoldText = true
            }
            holder?.setText(R.id.atv_producer, it.publisher)

            // duration is multiplied by 1000 into milliseconds before formatting, so a duration of
            // 125 becomes 125000 and is passed with the pattern HH:mm:ss.
            val totalTime = it.duration.toLong()*1000
            holder?.setText(R.id.tv_time, TimeUtils.parseTime("HH:mm:ss", totalTime))

            holder?.convertView?.setOnClickListener { v ->
                mListener?.radioAssistantJumpToSchema(it, "video", parentPosition)
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
