/*
 * Loads further pages of brand topics for a feed list, by assemble id and content types, on behalf
 * of a FeedListAgent. The agent calls loadMore, the action wraps the agent's LoadMoreCallback
 * around the passed response, and asks BrandModel for the page at currentIndex. Each reply moves
 * currentIndex on from the server's meta value, so the fields hold paging state across calls.
 * onDestroy cancels the model's requests.
 */
package org.velbevik.brand.viewmodel

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent.FeedListLoadMoreAction
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.IResponse
import com.alibaba.android.arouter.utils.TextUtils
import org.velbevik.brand.model.BrandModel

class AssembleLoadMoreAction : FeedListLoadMoreAction {

    var feedListAgent: FeedListAgent<BrandTopic>? = null

    private val brandModel: BrandModel = BrandModel()


    var assembleId: Long = 0   // 精选id

    var requestContentTypes: String? = null

    var currentIndex: Int = 0


    override fun loadMore(response: IResponse<Any>?) {
        // With no feedListAgent the callback is null, so the request still runs but its result
        // reaches no one.
        getChoicenessCategoryList(feedListAgent?.LoadMoreCallback(response))
    }

    override fun onDestroy() {
        brandModel.cancelAll()
    }

    private fun getChoicenessCategoryList(callback: FeedListAgent<BrandTopic>.LoadMoreCallback?) {

        // The request is refused only when both keys are unset, and the error goes to the agent
        // without any network call.
        if (assembleId == 0L && TextUtils.isEmpty(requestContentTypes)) {
            callback?.onError("-1", "网络开小差")
            return
        }

        brandModel.getChoicenessCategoryList(assembleId,
            currentIndex,
            requestContentTypes,
            object : AjCallback<ArrayList<BrandTopic>>() {
                override fun onResponse(result: Result<ArrayList<BrandTopic>>?) {
                    if (result?.meta?.containsKey("currentIndex") == true) {
                        // The next page starts one past the index the server reports, e.g. meta
                        // currentIndex 20 sets it to 21. Without that key the index stays put, so
                        // the next call asks for the same page.
                        currentIndex = NumberUtil.stoi(result.meta!!["currentIndex"].toString() + "") + 1
                    }
                    // The data can be null and is passed on unchanged.
                    callback?.onResponse(result?.data)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

}
