/*
 * Handles one page response for MineCreationFragment; ispull marks a first page, and the result
 * chooses between the empty view and the list, and whether load-more stays on.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.view.View
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.http.AjCallback

class MyCreationListCallback(private val ispull: Boolean, private val fragment: MineCreationFragment) :
    AjCallback<ArrayList<BrandTopic>>() {

    override fun onResponse(t: ArrayList<BrandTopic>?) {
        super.onResponse(t)
        t?.let {
            // An empty first page means the user has no topics. An empty later page means the end
            // was reached, so the list stays and load-more is hidden.
            if (it.isEmpty()) { // 没数据
                if (ispull) {
                    fragment.showEmptyView()
                } else { //上拉加载就是没更多数据了
                    //显示列表
                    fragment.emptyView.visibility = View.GONE
                    fragment.recyclerView.visibility = View.VISIBLE
                    fragment.mMultiWrapperHelper?.hideLoadMore()
                }
            } else {
                // A non-empty page advances pageIndex, which moves the next request's offset by
                // 20.
                fragment.pageIndex = fragment.pageIndex + 1
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.emptyView.visibility = View.GONE
                fragment.mMultiWrapperHelper?.showLoadMore()
            }
            for (brandTopic in it) {
                brandTopic ?: continue
                brandTopic.isVipUser = UserCenter.getInstance().user.isVipRight
            }
            fragment.creationAdapter.setData(it, ispull)
            fragment.mMultiWrapperHelper?.notifyDataSetChanged()
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // A failed first request with nothing held shows the empty view; any other failure keeps
        // the list visible with its current items.
        if (ispull && fragment.mDatas.isEmpty()) {
            fragment.showEmptyView()
        } else {
            fragment.emptyView.visibility = View.GONE
            fragment.recyclerView.visibility = View.VISIBLE
        }
    }
}
