/*
 * Pages one home tab's feed items from HomeService into a FeedListAgent list. loadMore runs the
 * parent's step and then requests the page at the stored offset for the agent's id. A new request
 * cancels any previous one, and results or errors go to LoadMoreCallback.
 */
package org.velbevik.recommendhome.viewmodel

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.media.IResponse
import com.belnoro.android.support.http.AjCallback

import org.velbevik.recommendhome.model.HomeService
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.Feeds

import retrofit2.Call

class TabContentListAgent : FeedListAgent<FeedItem>() {
    /**
     * Kept so the next request can cancel this one first.
     */
    private var callGetTabContentList: Call<*>? = null
    /**
     * Paging cursor; it starts at 0 and moves only when a response carries an offset.
     */
    var offset = 0

    override fun loadMore(response: IResponse<Any>?) {
        super.loadMore(response)
        getTabContentList(id, LoadMoreCallback(response))
    }

    private fun getTabContentList(
        tabId: String?,
        callback: LoadMoreCallback
    ) {
        if (callGetTabContentList != null) {
            callGetTabContentList!!.cancel()
        }
        val params = mutableMapOf<String, String>()
        params["offset"] = offset.toString()
        params["count"] = "20"
        // A null tab id is sent as the text "null".
        params["tabId"] = tabId.toString()
        params["position"] =
            LocationInfoManager.getInstance().getSelectLocation().getPosition()
        callGetTabContentList =
            NetUtil.create(HomeService::class.java).getTabContentList(params)
                .submit(object : AjCallback<Feeds?>() {
                    override fun onResponse(t: Feeds?) {
                        super.onResponse(t)
                        // A null body keeps the current offset, so the next loadMore asks for the
                        // same page again.
                        offset = t?.offset ?: offset
                        callback.onResponse(
                            t?.list
                        )
                    }

                    override fun onError(code: String, msg: String) {
                        super.onError(code, msg)
                        callback.onError(code, msg)
                    }
                })
    }
}
