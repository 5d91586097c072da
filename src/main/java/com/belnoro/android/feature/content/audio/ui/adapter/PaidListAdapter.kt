/*
 * Lists PaidResourceItem rows with a single PaidListDelegate, so every row uses the paid-item
 * layout; setData swaps the rows and taps go to Listener.onClickItem.
 */
package com.belnoro.android.feature.content.audio.ui.adapter

import android.content.Context
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.PaidListDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PaidListAdapter(context: Context, datas: ArrayList<PaidResourceItem>, listener: Listener) : MultiItemTypeAdapter<PaidResourceItem>(context, datas) {

    /**
     * Clears and refills mDatas in place; a list that ListUtil.exist rejects leaves the current
     * rows.
     */
    fun setData(data: List<PaidResourceItem>) {
        if (!ListUtil.exist(data)) {
            return
        }
        mDatas.clear()
        mDatas.addAll(data)
    }


    init {
        addItemViewDelegate(PaidListDelegate(listener))
    }


    interface Listener {
        fun onClickItem(audioDetail: PaidResourceItem?) {}
    }
}
