/*
 * Binds the assistant's example-prompt row. The row is widened to screen width minus a fixed
 * offset, and six TextViews are wired so that each tap sends its own fixed phrase to
 * radioAssistantDidClickedExample and logs the tap with ClickTracker. The bean and the position
 * are not read, so every bind produces the same row. Changing a prompt means editing both the
 * phrase passed here and the matching text in the layout.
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

class AssistantExampleDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_example_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val content = holder?.getView<RelativeLayout>(R.id.radio_assistant_example_bg)
        var params = content?.layoutParams as RelativeLayout.LayoutParams
        // The width is recomputed on each bind because holders are recycled. If resources are
        // unavailable, the offset becomes 0 and the row spans the full screen width.
        params.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        content?.layoutParams = params

        val seaHotWave = holder?.getView<TextView>(R.id.second_text)
        // The listeners are set again on every bind, which replaces any left from an earlier use
        // of this holder. With a null listener, the tap is still tracked but has no other effect.
        seaHotWave?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("海波热线")
            ClickTracker.trackViewOnClick(view)
        }

        val rtBtn = holder?.getView<TextView>(R.id.third_text)
        rtBtn?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("收听股市大家谈")
            ClickTracker.trackViewOnClick(view)
        }

        val ltBtn = holder?.getView<TextView>(R.id.four_text)
        ltBtn?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("来点有声书")
            ClickTracker.trackViewOnClick(view)
        }

        val lbBtn = holder?.getView<TextView>(R.id.five_text)
        lbBtn?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("想听古典音乐")
            ClickTracker.trackViewOnClick(view)
        }

        val rbBtn = holder?.getView<TextView>(R.id.six_text)
        rbBtn?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("功能异常")
            ClickTracker.trackViewOnClick(view)
        }

        val complainBtn = holder?.getView<TextView>(R.id.seven_text)
        complainBtn?.setOnClickListener { view ->
            mListener?.radioAssistantDidClickedExample("产品问题反馈")
            ClickTracker.trackViewOnClick(view)
        }

    }
}
