/*
 * Builds the creations list from BrandTopic rows with three item delegates, and the base
 * multi-type adapter picks one for each topic. The common and video delegates share one listener
 * for play and topic-detail taps. setData refreshes or appends the backing list without notifying
 * the view.
 */
package com.belnoro.android.feature.mine.newMine.ui.adapter

import android.content.Context
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineCreationCommonDelegate
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineCreationDefault
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineCreationVideoDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 我的--创作
 */
class MineCreationAdapter(
    context: Context?,
    datas: List<BrandTopic>?,
    listener: OnClickListener
): MultiItemTypeAdapter<BrandTopic>(context, datas) {

    init {
        addItemViewDelegate(MineCreationCommonDelegate(listener))
        addItemViewDelegate(MineCreationVideoDelegate(listener))
        addItemViewDelegate(MineCreationDefault())
    }

    /**
     * Clears first when isRefresh is true; otherwise appends after the current rows, so paging
     * calls must pass false.
     */
    fun setData(datas: List<BrandTopic>, isRefresh: Boolean) {
        if (isRefresh) mDatas.clear()
        if (ListUtil.exist(datas)) {
            mDatas.addAll(datas)
        }
    }

    interface OnClickListener {
        fun onClickPlay(detail: BrandTopic?)
        fun onClickJumpTopicDetail(detail: BrandTopic?)
        /**
         * The delegates that receive this listener read it; the shown code does not call it.
         */
        fun getTotalCount(): Int
    }

}
