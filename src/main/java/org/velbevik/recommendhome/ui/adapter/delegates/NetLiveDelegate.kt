/*
 * Binds a feed item's boCaiList into a NetLiveView and hides that view when the list is missing or
 * empty. The adapter listener is handed to the view as its NetLiveListener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.ui.view.NetLiveView
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class NetLiveDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_net_live
    }

    override fun convert(holder: ViewHolder, item: FeedItem?, position: Int) {
        super.convert(holder, item, position)
        // An empty or missing boCaiList hides the view, so an earlier bind's content
        // does not show.
        if (!ListUtil.exist(item?.boCaiList)) {
            holder.setVisible(R.id.bcl_view, false)
            return
        }
        holder.setVisible(R.id.bcl_view, true)
        holder.getView<NetLiveView>(R.id.bcl_view).apply {
            // The adapter listener must be non-null and must implement
            // NetLiveView.NetLiveListener, or this cast throws.
            setListener(mAdapterListener as NetLiveView.NetLiveListener)
            setData(item!!.boCaiList)
        }
    }
}
