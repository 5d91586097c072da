/*
 * Loads further pages of brand topics for one board of a brand, on behalf of a FeedListAgent.
 * loadMore wraps the agent's LoadMoreCallback and requests the page at currentIndex from
 * BrandModel, using brandId and the board id converted by NumberUtil.stol. Each reply advances
 * currentIndex from the server's meta. onDestroy cancels the model's requests.
 */
package org.velbevik.brand.viewmodel

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent.FeedListLoadMoreAction
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.IResponse
import org.velbevik.brand.model.BrandModel

class SubjectBoardLoadMoreAction : FeedListLoadMoreAction {

    var feedListAgent: FeedListAgent<BrandTopic>? = null

    private val brandModel: BrandModel = BrandModel()

    var brandId = 0L

    var id: String? = null // 版块id

    var currentIndex: Int = 0


    override fun loadMore(response: IResponse<Any>?) {
        getBoardContentList(feedListAgent?.LoadMoreCallback(response))
    }

    override fun onDestroy() {
        brandModel.cancelAll()
    }

    private fun getBoardContentList(callback: FeedListAgent<BrandTopic>.LoadMoreCallback?) {
        // The request is refused only when brandId is 0 and id is null. An empty id string passes
        // this check.
        if (brandId == 0L && id == null) {
            callback?.onError("-1", "网络开小差")
            return
        }

        brandModel.getBoardContentList(brandId, NumberUtil.stol(id), currentIndex,
            object : AjCallback<ArrayList<BrandTopic>>() {
                override fun onResponse(result: Result<ArrayList<BrandTopic>>?) {
                    if (result?.meta?.containsKey("currentIndex") == true) {
                        // Continues one past the server's index, e.g. 9 becomes 10. A reply
                        // without the key leaves the index unchanged.
                        currentIndex = NumberUtil.stoi(result.meta!!["currentIndex"].toString() + "") + 1
                    }
                    callback?.onResponse(result?.data)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

}
