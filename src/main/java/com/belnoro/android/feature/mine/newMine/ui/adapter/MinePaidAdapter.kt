/*
 * Builds the paid list from PaidResourceDetail rows with two delegates chosen per item by the base
 * multi-type adapter. MinePaidDelegate reports taps through the listener. setData fills the
 * backing list without notifying the view.
 */
package com.belnoro.android.feature.mine.newMine.ui.adapter

import android.content.Context
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.mine.newMine.ui.delegate.MinePaidDefault
import com.belnoro.android.feature.mine.newMine.ui.delegate.MinePaidDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class MinePaidAdapter(
    context: Context?,
    datas: List<PaidResourceDetail>?,
    listener: OnClickListener
): MultiItemTypeAdapter<PaidResourceDetail>(context, datas) {

    init {
        addItemViewDelegate(MinePaidDelegate(listener))
        addItemViewDelegate(MinePaidDefault())
    }

    /**
     * With isRefresh the old rows are dropped before adding, so an empty refresh empties the list.
     */
    fun setData(datas: List<PaidResourceDetail>, isRefresh: Boolean) {
        if (isRefresh) mDatas.clear()
        if (ListUtil.exist(datas)) {
            mDatas.addAll(datas)
        }
    }

    interface OnClickListener {
        /**
         * pos is the adapter position at bind time, passed along with the tapped item.
         */
        fun onClickJumpPaidDetail(paid: PaidResourceDetail?, pos: Int)
    }
}
