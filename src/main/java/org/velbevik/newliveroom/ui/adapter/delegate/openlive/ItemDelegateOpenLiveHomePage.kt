/*
 * Binds the home page row for item index 2 with the avatar image and name from the bean, and sends
 * row taps to the listener's home page callback and the click tracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.widget.TextView
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener

class ItemDelegateOpenLiveHomePage(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean =
            item?.openliveItemIndex == 2

    override fun convert(holder: ViewHolder?, openLiveBean: OpenLiveBean?, position: Int) {
        holder?.getView<AImageView>(R.id.open_live_home_page_avatar)?.setImageUrl(openLiveBean?.homePageImgPath)
        holder?.getView<TextView>(R.id.open_live_home_page_name)?.apply {
            text = openLiveBean?.homePageName
        }
        // Each bind sets a new listener that replaces the previous one, so a recycled row makes
        // one callback per tap.
        holder?.convertView?.setOnClickListener {
            mListener.OnClickOpenLiveHomePage()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_home_page_item_layout
    }
}
