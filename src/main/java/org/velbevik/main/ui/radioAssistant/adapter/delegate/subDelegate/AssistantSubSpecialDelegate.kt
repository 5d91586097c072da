/*
 * Binds one entry with the special layout: it sets the card width from the screen and shows the
 * image, bold title and publisher. The whole row is a single tap target. Unlike the program and
 * audio delegates, it has no play control or play-state lookup.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.widget.RelativeLayout

import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubSpecialDelegate(val mListener: RadioAssistantInterface?, val parentPosition: Int) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_special_layout
    }

    override fun convert(holder: ViewHolder?, bean: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, bean, position)

        val rlBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_special_bg)
        val lp = rlBg?.layoutParams as RelativeLayout.LayoutParams
        // This uses the same width rule as the other sub delegates: the screen width minus
        // x_125_00, or the full width when resources are missing.
        lp.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlBg?.layoutParams = lp

        bean?.let {
            holder!!.getView<AImageView>(R.id.aiv_image)
                .showSmallImage(it.img_path)

            holder.getView<ATextView>(R.id.atv_name)?.apply {
                text = it.subject
                paint.isFakeBoldText = true
            }

            holder?.setText(R.id.atv_producer, it.publisher)

            // The jump passes an empty string as its tag and parentPosition as the outer row
            // index; the click is tracked afterwards.
            holder?.convertView?.setOnClickListener { v ->
                mListener?.radioAssistantJumpToSchema(it, "", parentPosition)
                ClickTracker.trackViewOnClick(v)
            }

        }

    }

}
