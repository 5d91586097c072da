/*
 * Builds the follows list from LocProgramItem rows by registering four item delegates, and the
 * base multi-type adapter picks one for each row by the item's type. The same listener goes to
 * three of the delegates, which call it for taps, long presses and login, and read the follow
 * counts from it on every bind. setData changes only the backing list, so the caller still has to
 * notify the RecyclerView.
 */
package com.belnoro.android.feature.mine.newMine.ui.adapter

import android.content.Context
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.favorite.ui.adapter.ZisDefault
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineAttentionDelegate
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineAttentionHintDelegate
import com.belnoro.android.feature.mine.newMine.ui.delegate.MineAttentionTipsDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 我的--关注
 */
class MineAttentionAdapter(
    context: Context?,
    datas: List<LocProgramItem>?,
    listener: OnClickListener
): MultiItemTypeAdapter<LocProgramItem>(context, datas) {
    /**
     * Each delegate claims rows through isForViewType, so the order here matters only if two
     * delegates could accept the same item.
     */
    init {
        addItemViewDelegate(MineAttentionDelegate(listener))
        addItemViewDelegate(MineAttentionTipsDelegate(listener))
        addItemViewDelegate(MineAttentionHintDelegate(listener))
        addItemViewDelegate(ZisDefault())
    }

    fun setData(datas: List<LocProgramItem>, isRefresh: Boolean) {
        // On refresh the old rows are dropped first, so an empty or absent datas leaves the list
        // empty; otherwise new rows are appended after the existing ones.
        if (isRefresh) mDatas.clear()
        if (ListUtil.exist(datas)) {
            mDatas.addAll(datas)
        }
    }

    interface OnClickListener {
        fun onClickPlay(brandBean: BrandBean?)
        fun onLongPress(brandBean: BrandBean?, pos: Int)//长按
        //换一批
        fun onClickChangeAttention()

        //跳转到品牌详情
        fun onClickJumpBrandDetail(brandBean: BrandBean?)

        //推荐关注
        fun onClickRecommendAttention(model: LocProgramItem?, position: Int)

        //未登录跳去登录
        fun onClickToLogin()

        /**
         * MineAttentionDelegate calls this on every bind and parses the values under "totalCount"
         * and "attentionCount" with toInt, so they must hold integer text.
         */
        fun getAttentionCountInfo(): Map<String, String>
    }
}
