/*
 * Binds search groups of type 12 into a NetLiveView, handing it the search listener and the
 * group's boCaiList.
 */
package org.velbevik.search.ui.adapter.search

import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.ui.view.NetLiveView
import org.velbevik.search.model.local.LocalSearchGroup
import org.velbevik.search.ui.listener.OnSearchListener

class ItemDelegateNetLive(listener: OnSearchListener) : ItemViewDelegate<LocalSearchGroup> {
    private var mListener: OnSearchListener? = listener
    override fun isForViewType(item: LocalSearchGroup?, position: Int): Boolean {
        return item != null && item.isThis(12)
    }

    override fun convert(holder: ViewHolder, t: LocalSearchGroup?, position: Int) {
        // When ListUtil.exist rejects the list, the bind returns early, so a recycled holder keeps
        // whatever data it showed before.
        if (!ListUtil.exist(t?.boCaiList))
            return
        val netLiveView = holder.getView<NetLiveView>(R.id.bcl_view)
        netLiveView.setListener(mListener)
        // The non-null assertion relies on the check above having failed for a null group.
        netLiveView.setData(t!!.boCaiList)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_net_live
    }
}
