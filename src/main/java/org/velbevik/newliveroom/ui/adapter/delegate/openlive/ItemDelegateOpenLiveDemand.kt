/*
 * Binds the on-demand audio row for item index 5, showing the bean's count as an audio total and
 * forwarding row taps to the listener and the click tracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.widget.TextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener

class ItemDelegateOpenLiveDemand(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean =
            item?.openliveItemIndex == 5

    override fun convert(holder: ViewHolder?, openLiveBean: OpenLiveBean?, position: Int) {
        holder?.getView<TextView>(R.id.open_live_demand_textView)?.apply {
            // The count is turned into text before formatting, so a count of 12 shows as "12个音频".
            val builder: String = String.format("%s个音频", openLiveBean?.count.toString())
            text = builder
        }
        // Each bind replaces the click listener left by the row's previous item.
        holder?.convertView?.setOnClickListener {
            mListener.OnClickOpenLiveOnDemand()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_demand_item_layout
    }
}
