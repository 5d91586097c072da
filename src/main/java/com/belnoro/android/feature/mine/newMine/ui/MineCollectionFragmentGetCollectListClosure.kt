package com.belnoro.android.feature.mine.newMine.ui

import android.text.TextUtils
import android.view.View
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem
import com.belnoro.android.support.http.AjCallback

/**
 * Callback for one page of the collection list; page 1 replaces the adapter data and may show the
 * empty view, later pages append.
 */
class MineCollectionFragmentGetCollectListClosure(private val page: Int, private val fragment: MineCollectionFragment) :
    AjCallback<ArrayList<CollectItem>>() {
    override fun onResponse(t: ArrayList<CollectItem>?) {
        super.onResponse(t)
        if (page == 1) {
            // A null list is treated as non-empty here, so the list stays visible and load-more is
            // shown.
            if (t != null && t.isEmpty()) { //空数据
                fragment.showEmptyView()
            } else {//显示列表数据
                fragment.recyCollect.visibility = View.VISIBLE
                fragment.ivEmpty.visibility = View.GONE
            }
        }
        fragment.currentPage = page
        // The second argument is true only for page 1, so that page replaces rather than appends.
        fragment.adapter!!.setData(t, page == 1)
        fragment.mMultiWrapperHelper?.notifyDataSetChanged()
        if (t != null && t.isEmpty()) {
            fragment.mMultiWrapperHelper?.hideLoadMore()
        } else {
            fragment.mMultiWrapperHelper?.showLoadMore()
        }
    }

    override fun onError(code: String?, msg: String?) {
        // Only this exact server message hides load-more; other errors leave it as it was.
        if (TextUtils.equals(msg, "已经到底啦")) {
            fragment.mMultiWrapperHelper?.hideLoadMore()
        }
        // A failed first page shows the empty view even if older items were loaded before.
        if (page == 1) {
            fragment.showEmptyView()
        } else {
            fragment.ivEmpty.visibility = View.GONE
            fragment.recyCollect.visibility = View.VISIBLE
        }
    }
}
