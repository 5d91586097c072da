/*
 * Binds the start-live row for item index INDEX (7), showing the room background thumbnail when
 * liveroomBgUrl is set and an unset placeholder otherwise, and passes row taps to the listener and
 * the click tracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener
import android.view.View
import android.widget.TextView

class ItemDelegateOpenLiveBg(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean {
        return item?.openliveItemIndex == INDEX
    }

    override fun convert(holder: ViewHolder?, openLiveBean: OpenLiveBean?, position: Int) {
        val imgPath = openLiveBean?.liveroomBgUrl ?: ""
        val start = holder?.getView<TextView>(R.id.open_live_bg_unset)
        val imgView = holder?.getView<AImageView>(R.id.open_live_bg_thumb)
        // A null URL counts as empty. Each branch sets the visibility of both views because a
        // recycled row keeps whatever the previous bind left.
        if (imgPath.isEmpty()) {
            start?.visibility = View.VISIBLE
            imgView?.visibility = View.GONE
        } else {
            start?.visibility = View.GONE
            imgView?.visibility = View.VISIBLE
            imgView?.setImageUrl(imgPath)
        }
        holder?.convertView?.setOnClickListener {
            mListener.OnClickOpenLiveRoomBg()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_bg_item_layout
    }

    companion object {
        /**
         * Item index that isForViewType matches.
         */
        const val INDEX = 7
    }
}
