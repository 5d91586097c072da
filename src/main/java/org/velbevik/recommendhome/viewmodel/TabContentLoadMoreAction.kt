/*
 * Fetches the next page of a tab's feed for FeedListAgent's load-more flow. It calls the
 * HomeService endpoint directly and hands the items to the agent's LoadMoreCallback. Callers set
 * id, feedListAgent and offset before loadMore runs. After that, offset advances from each
 * response, and only the latest request is kept running.
 */
package org.velbevik.recommendhome.viewmodel

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.IResponse
import org.velbevik.recommendhome.model.HomeService
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.Feeds
import retrofit2.Call

class TabContentLoadMoreAction : FeedListAgent.FeedListLoadMoreAction {
    var id: String? = null
    var feedListAgent: FeedListAgent<FeedItem>? = null
    var offset = 0
    private var callGetTabContentList: Call<*>? = null
    override fun loadMore(response: IResponse<Any>?) {
        // If feedListAgent is null, the callback is null and the page result is dropped.
        getTabContentList(id, feedListAgent?.LoadMoreCallback(response))
    }

    private fun getTabContentList(
        tabId: String?,
        callback: FeedListAgent<FeedItem>.LoadMoreCallback?
    ) {
        LogUtils.e("getTabContentList")
        // A new load-more cancels the previous call, so only the latest request stays in flight.
        callGetTabContentList?.cancel()
        // count is fixed at 20, the same as FeedListViewModel.LIMIT_SIZE. A null tabId is sent as
        // the text "null", since toString on a null reference yields that.
        val map = mapOf(
            "offset" to offset.toString(),
            "count" to "20",
            "tabId" to tabId.toString(),
            "position" to LocationInfoManager.getInstance().selectLocation.position
        )
        callGetTabContentList = NetUtil.create(HomeService::class.java).getTabContentList(map)
            .submit(object : AjCallback<Feeds>() {
                override fun onResponse(t: Feeds?) {
                    super.onResponse(t)
                    // The current offset is kept when the response is null, so the next load-more
                    // asks for the same page again.
                    offset = t?.offset ?: offset
                    callback?.onResponse(t?.list)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

    override fun onDestroy() {
        callGetTabContentList?.cancel()
    }
}
