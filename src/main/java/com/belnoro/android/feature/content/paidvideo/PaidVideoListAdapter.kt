/*
 * Shows PlayListItem rows through a single delegate that receives the listener; setData swaps the
 * backing list in place.
 */
package com.belnoro.android.feature.content.paidvideo

import android.content.Context

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PaidVideoListAdapter(
    context: Context,
    datas: ArrayList<PlayListItem>,
    listener: Listener?
) : MultiItemTypeAdapter<PlayListItem>(context, datas) {

    init {
        addItemViewDelegate(PaidVideoListItemDelegate(listener))
    }

    /**
     * When ListUtil.exist rejects data, the current rows are kept; otherwise they are replaced.
     */
    fun setData(data: List<PlayListItem>) {
        if (!ListUtil.exist(data)) {
            return
        }
        mDatas.clear()
        mDatas.addAll(data)
    }

    interface Listener {
        fun onClickVideoItem(playListItem: PlayListItem?) {}
    }
}
