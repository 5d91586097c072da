/*
 * Binds the expand/collapse row of the open-live form (items with openliveItemIndex 3): it shows
 * an icon chosen from the bean's isMoreExpanded, and a tap anywhere on the row asks the listener
 * for the opposite state. The delegate never changes the flag itself, so the icon updates only
 * after the bean changes and the row is rebound.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.widget.ImageView

import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener

class ItemDelegateOpenLiveMore(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_more_item_layout
    }

    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean {
        return item?.openliveItemIndex == 3
    }

    override fun convert(holder: ViewHolder?, t: OpenLiveBean?, position: Int) {
        // A null bean counts as collapsed, so a tap then requests true.
        var isMoreExpanded = false
        t?.let {
            isMoreExpanded = (it.isMoreExpanded)
        }
        holder?.getView<ImageView>(R.id.open_live_more_imgView)?.let {
            it.setImageResource(if(isMoreExpanded) {
                R.mipmap.ic_open_live_more_expand
            } else {
                R.mipmap.ic_open_live_more_collapse
            })
        }
        // The click lambda captures the state from this bind; until the row is rebound, repeated
        // taps keep sending the same value.
        holder?.convertView?.setOnClickListener{
            mListener.OnClickOpenLiveMore(!isMoreExpanded)
        }
    }
}
