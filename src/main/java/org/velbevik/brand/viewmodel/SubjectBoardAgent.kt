/*
 * Loads the brand page topic board one page at a time. loadMore needs brandId or the inherited id
 * to be set, then asks BrandModel for the page that starts at currentIndex. The inner Callback
 * stores one past the server's currentIndex before it hands the result to the base
 * LoadMoreCallback, so the next loadMore continues from there.
 */
package org.velbevik.brand.viewmodel

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.media.IResponse
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.bean.Result
import org.velbevik.brand.model.BrandModel

/**
 * 品牌页话题榜
 */

class SubjectBoardAgent : FeedListAgent<BrandTopic>() {

    var brandId: Long = 0
    var currentIndex = 0 //下一页选传
    private val brandModel: BrandModel = BrandModel()

    override fun loadMore(response: IResponse<Any>?) {
        super.loadMore(response)
        // The request fails only when both ids are unset. A nonzero brandId with a null id still
        // sends a request.
        if (brandId == 0L && id == null) {
            response?.onFailure(null)
            return
        }
        brandModel.getBoardContentList(brandId, NumberUtil.stol(id), currentIndex, Callback(response))
    }

    inner class Callback(response: IResponse<Any>? = null) :
        LoadMoreCallback(response) {

        override fun onResponse(result: Result<ArrayList<BrandTopic>?>?) {
            //处理额外数据
            if (result?.meta != null && result.meta!!.containsKey("currentIndex")) {
                // For example, a meta currentIndex of 19 makes the next request start at 20.
                currentIndex =
                    NumberUtil.stoi(result.meta?.get("currentIndex").toString()) + 1
            }
            super.onResponse(result)
        }
    }

}
