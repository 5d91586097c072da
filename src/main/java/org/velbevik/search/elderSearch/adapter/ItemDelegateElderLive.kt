/*
 * Binds a recycler row for groups where isThis(12) holds, passing the group's boCaiList and the
 * listener given at construction to the ElderSearchLiveView in item_elder_live_layout.
 */
package org.velbevik.search.elderSearch.adapter

import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.search.elderSearch.listener.OnElderSearchListener
import org.velbevik.search.elderSearch.view.ElderSearchLiveView
import org.velbevik.search.model.local.LocalSearchGroup

class ItemDelegateElderLive(listener: OnElderSearchListener) :
    ItemViewDelegate<LocalSearchGroup> {
    private var mListener: OnElderSearchListener

    init {
        mListener = listener
    }

    override fun isForViewType(item: LocalSearchGroup?, position: Int): Boolean {
        return item?.isThis(12) ?: false
    }

    override fun convert(holder: ViewHolder, t: LocalSearchGroup?, position: Int) {
        // When ListUtil.exist reports the list as missing, convert returns without touching the
        // view.
        if (!ListUtil.exist(t?.boCaiList)) {
            return
        }
        val view = holder.getView<ElderSearchLiveView>(R.id.bcl_view)
        // The listener passed to the constructor must also implement
        // ElderSearchLiveView.NetLiveListener, otherwise this cast throws a ClassCastException.
        view.setListener(mListener as ElderSearchLiveView.NetLiveListener)
        view.setData(t!!.boCaiList)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_elder_live_layout
    }
}
