/*
 * Applies one page of play-history results to a PlayHistoryFragment. It chooses between the empty,
 * error and list views and shows or hides the load-more footer. The page is fixed when the
 * callback is built, so each request needs its own instance, and only a successful response
 * records that page on the fragment.
 */
package com.belnoro.android.feature.mine.history.ui

import android.text.TextUtils
import android.view.View

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class HistoryListCallback(private val page: Int, private val fragment: PlayHistoryFragment):AjCallback<ArrayList<PlayHistory>>(){

    override fun onResponse(result: Result<ArrayList<PlayHistory>>?) {
        val data = result?.data
        // Defaults to 0, so a missing meta map or hasMore key hides the load-more footer; only a
        // parsed value of 1 shows it.
        var hasMore = 0
        if (result?.meta != null){
            hasMore = NumberUtil.stringToInt(StringUtils.getStringData(result.meta["hasMore"]))
        }
        if (page == 0){
            // Null data fails this test and falls to the list branch; only an empty list shows the
            // empty image.
            if (data?.size == 0){
                fragment.playHistoryErrorImg?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.GONE
                fragment.playHistoryEmptyImg?.visibility = View.VISIBLE
            }else{
                fragment.playHistoryErrorImg?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.VISIBLE
                fragment.playHistoryEmptyImg?.visibility = View.GONE
            }
        }
        fragment.refreshLayout?.setRefreshing(false)
        // The second argument tells the adapter whether this is the first page.
        fragment.adapter?.setData(data,page == 0)
        if (hasMore == 1){
            fragment.mMultiWrapperHelper?.showLoadMore()
        }else{
            fragment.mMultiWrapperHelper?.hideLoadMore()
        }
        fragment.mHistoryListPage = page
        fragment.mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onError(code: String?, msg: String?) {
        fragment.refreshLayout!!.setRefreshing(false)
        // Only a message equal to this fixed text hides the footer; other errors leave it as it
        // is.
        if (TextUtils.equals(msg,"已经到底啦")){
            fragment.mMultiWrapperHelper!!.hideLoadMore()
        }
        if (page == 0){
            fragment.playHistoryErrorImg!!.showErrorImage()
            fragment.refreshLayout!!.visibility = View.GONE
        }else{
            fragment.playHistoryErrorImg!!.visibility = View.GONE
            fragment.refreshLayout!!.visibility = View.VISIBLE
        }
        fragment.playHistoryEmptyImg!!.visibility = View.GONE
    }
}
