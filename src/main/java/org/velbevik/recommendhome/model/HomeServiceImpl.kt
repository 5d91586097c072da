/*
 * Issues the home screen's network requests and merges their results into one Feeds callback. Each
 * request kind keeps its in-flight Call in its own field, so issuing it again cancels the earlier
 * one, and clearAll cancels them all. For the home page, the response is scanned for a category
 * board and a live item, and those extra requests run alongside each other. They share
 * requestCount, and the caller's callback fires only when that count drops to zero. First pages
 * are also cached through StorageUtils under a per-tab key and replayed through onCached while the
 * network request is still pending.
 */
package org.velbevik.recommendhome.model

import com.belnoro.android.base.extension.CACHED_THREAD_POOL
import com.belnoro.android.base.extension.MAIN_THREAD
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.extension.submit2
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.StorageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import org.velbevik.brand.model.service.BrandService
import org.velbevik.recommendhome.model.bean.ActivityEnterBean
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.Feeds
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import retrofit2.Call

class HomeServiceImpl {

    /**
     * Each request kind stores its latest Call here so the next call of the same kind can cancel
     * it, and so clearAll can cancel it.
     */
    private var callFloatingAd: Call<*>? = null
    private var callDanmuListCall: Call<*>? = null
    private var callListFeedsCall: Call<*>? = null
    private var callGetTabContentList: Call<*>? = null
    private var callListMyFav: Call<*>? = null
    private var callUserFollow: Call<*>? = null
    private var actionLog: Call<*>? = null
    private var mCallGetRecommendCategory: Call<*>? = null

    /**
     * Counts how many sub-requests of the current home page response are still outstanding.
     * getHomePage sets it to a value from 0 to 2, and each completion decrements it through
     * tryCallBack or tryCallBackError.
     */
    var requestCount = 0

    /**
     * Holds the offset of the most recent successful home page response; oldCallBack reads it to
     * decide whether the result is the first page and should be cached.
     */
    private var homePageOffset = 0
    fun clearAll() {
        callFloatingAd?.cancel()
        callListFeedsCall?.cancel()
        callDanmuListCall?.cancel()
        callGetTabContentList?.cancel()
        callListMyFav?.cancel()
        callUserFollow?.cancel()
        actionLog?.cancel()
        mCallGetRecommendCategory?.cancel()
    }

    //取消关注
    fun unFavTopic(topicId:Long ){
        // The returned Call is not stored, so clearAll cannot cancel this request.
        NetUtil.create(HomeService::class.java).unFavTopic(topicId).submit2()
    }


    fun floatingAd(callback: AjCallback<ActivityEnterBean>) {
        callFloatingAd?.cancel()
        callFloatingAd = NetUtil.create(HomeService::class.java).floatingAd().submit(callback)
    }

    /**
     * 获取直播消息
     */
    fun getLiveDanmuListInner(feeds: Feeds, position: Int, callback: AjCallback<Feeds>) {
        // The danmu request is made only when the given position exists and holds a type 22 item.
        // Otherwise the pending count is still decremented at once, so the merged callback is not
        // held back.
        if (ListUtil.exist(
                feeds.list,
                position
            ) && feeds.list[position].type == 22
        ) {
            getLiveDanmuList(object :
                AjCallback<ArrayList<LiveDanmuBean>>() {
                override fun onResponse(data: ArrayList<LiveDanmuBean>?) {
                    super.onResponse(data)
                    // The messages are attached to the shared Feeds item in place. The error path
                    // also calls tryCallBack, so a failed danmu fetch still delivers the feed,
                    // just without messages.
                    feeds.list[position].danmuBeanArrayList = data
                    tryCallBack(feeds,callback)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    tryCallBack(feeds,callback)
                }
            })

        } else {
            tryCallBack(feeds,callback)
        }
    }

    /**
     * 获取直播消息
     */
    fun getLiveDanmuList(callback: AjCallback<ArrayList<LiveDanmuBean>>?) {
        val params = mapOf<String, Any>(
            "position" to
                    LocationInfoManager.getInstance().selectLocation.position
        )
        // Cancelling first keeps only the newest danmu request alive.
        callDanmuListCall?.cancel()
        callDanmuListCall = NetUtil.create(HomeService::class.java)
            .getLiveDanmuList(params).submit(object : AjCallback<ArrayList<LiveDanmuBean>>() {
                override fun onResponse(data: ArrayList<LiveDanmuBean>?) {
                    super.onResponse(data)
                    callback?.onResponse(data)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

    fun getHomePage(offset: Int, callback: AjCallback<Feeds>) {
        val params = mapOf<String, String>(
            "offset" to offset.toString(),
            "count" to "20",
            "position" to LocationInfoManager.getInstance().selectLocation.position
        )

        // For the first page, the cached feed is loaded at the same time as the network request.
        // The cached copy is handed over only while callListFeedsCall is still set.
        if (offset == 0) {
            feedListOnCached(callback)
        }
        callListFeedsCall?.cancel()
        callListFeedsCall =
            NetUtil.create(HomeService::class.java)
                .getHomePage(params).submit(object : AjCallback<Feeds>() {
                    override fun onResponse(data: Feeds?) {
                        super.onResponse(data)
                        // The counter is reset before the scan, so leftovers from an earlier page
                        // cannot delay this delivery.
                        requestCount = 0
                        homePageOffset = offset

                        var categoryPosition = -1
                        var livePosition = -1

                        if (ListUtil.exist(data?.list)) {
                            var index = 0
                            val size = data!!.list.size
                            while (index < size) {

                                //获取需要请求的参数
                                val category = data.list[index].isCategory
                                // Only the first category item and the first type 22 item are
                                // counted. Because of the else-if, an item that is a category is
                                // never also treated as the live item. With both present,
                                // requestCount becomes 2.
                                if (category && categoryPosition == -1) {
                                    requestCount++
                                    categoryPosition = index
                                } else if (data.list[index].type == 22 && livePosition == -1) {
                                    requestCount++
                                    livePosition = index
                                }
                                index++

                            }

                            //如果没有请求接口则直接回调方法
                            if (categoryPosition == -1 && livePosition == -1) {
                                // There are no sub-requests to wait for, so the feed is delivered
                                // right away.
                                oldCallBack(data, callback)
                            } else {
                                //获取二级类目params
                                if (categoryPosition != -1) {
                                    getRecommendCategoryBoard(data, categoryPosition, callback)
                                }
                                //如果列表种存在直播则请求直播接口
                                if (livePosition != -1) {
                                    // Both sub-requests can be in flight at once. They complete in
                                    // any order, and whichever brings requestCount to zero
                                    // triggers the delivery.
                                    getLiveDanmuListInner(data, livePosition, callback)
                                }
                            }
                        } else {
                            oldCallBack(data, callback)
                        }

                    }

                    // A failure of the main request goes straight to the caller without touching
                    // requestCount.
                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        callback.onError(code, msg)
                    }
                })
    }

    private fun oldCallBack(data: Feeds?, callback: AjCallback<Feeds>) {
        callListFeedsCall = null
        // Takes a snapshot of the first-page flag before the background save is queued. The
        // callback is invoked on the current thread, not on the pool.
        val firstPage = homePageOffset == 0
        CACHED_THREAD_POOL.submit {
            if (data != null && firstPage)
                saveFeeds(data)
        }
        callback.onResponse(data)
    }

    fun tryCallBack(data: Feeds, callback: AjCallback<Feeds>) {
        // Example: with requestCount at 2, the first completion leaves it at 1 and delivers
        // nothing. The second completion takes it to 0 and calls oldCallBack.
        requestCount--
        if (requestCount <= 0) {
            oldCallBack(data, callback)
        }
    }

    fun tryCallBackError(callback: AjCallback<Feeds>, code: String?, msg: String?) {
        // Example: if the live request finishes first (2 to 1) and the category request then fails
        // (1 to 0), the caller gets onError. If the failure comes first, the later live success
        // delivers the feed instead.
        requestCount--
        if (requestCount <= 0) {
            callback.onError(code, msg)
        }
    }

    //获取二级发现版面params
    fun getRecommendCategoryBoard(data: Feeds, position: Int, callback: AjCallback<Feeds>) {
        val list = data.list
        // An out-of-range position makes no request but still counts as one completed sub-request.
        if (position < 0 || position >= list.size) {
            tryCallBack(data,callback )
        } else {
            val feedItem = list[position]
            // The categories are fetched only when the item has none yet; an item that already has
            // them completes immediately.
            if (!ListUtil.exist(feedItem.recommendCategories)) {
                mCallGetRecommendCategory?.cancel()
                val call: Call<Result<ArrayList<RecommendCategoryBean>>> = NetUtil.create(
                    BrandService::class.java
                ).recommendCategory
                mCallGetRecommendCategory = call.submit(object :
                    AjCallback<java.util.ArrayList<RecommendCategoryBean>>() {
                    override fun onResponse(list: java.util.ArrayList<RecommendCategoryBean>?) {
                        super.onResponse(list)
                        val interestCategoryBeans: java.util.ArrayList<RecommendCategoryBean?> =
                            java.util.ArrayList<RecommendCategoryBean?>()
                        // The list is capped at 14 categories. Example: 20 returned gives 14, then
                        // 15 after the "more" entry is appended; 5 returned gives 6.
                        if (list!!.size >= 14) {
                            interestCategoryBeans.addAll(list.subList(0, 14))
                        } else {
                            interestCategoryBeans.addAll(list)
                        }
                        // An empty bean flagged with setMore(true) is always appended last, to act
                        // as the "more" entry.
                        val lastModel = RecommendCategoryBean()
                        lastModel.setMore(true)
                        interestCategoryBeans.add(lastModel)
                        feedItem.recommendCategories = (interestCategoryBeans)
                        tryCallBack(data, callback)
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        tryCallBackError(callback, code, msg)
                    }
                })
            } else {
                tryCallBack(data, callback)
            }
        }
    }


    fun getTabContentList(tabId: String, offset: Int, callback: AjCallback<Feeds>) {
        val params = mapOf<String, String>(
            "offset" to offset.toString(),
            "count" to "20",
            "tabId" to tabId,
            "position" to LocationInfoManager.getInstance().selectLocation.position
        )

        // Tab content uses its own cache key, "feed_list" followed by the tabId.
        if (offset == 0) {
            feedListOnCached(callback, tabId)
        }

        callGetTabContentList?.cancel()
        // FeedListCallBack saves the response to the cache only when offset is 0.
        callGetTabContentList = NetUtil.create(HomeService::class.java)
            .getTabContentList(params).submit(FeedListCallBack(callback, tabId, offset == 0))
    }

    /**
     * 我收藏的电台和专辑
     * @param offset
     * @param callback
     */
    fun listMyFav(offset: Int, callback: AjCallback<FeedItem>) {
        val params = mapOf<String, String>(
            "offset" to offset.toString(),
            "count" to "20"
        )
        callListMyFav?.cancel()
        callListMyFav = NetUtil.create(HomeService::class.java)
            .listMyFav(params).submit(callback)
    }

    /*
     关注
    */
    fun getUserFollow(offset: Int, callback: AjCallback<FeedItem>) {
        val params = mapOf<String, String>(
            "offset" to offset.toString(),
            "count" to "20",
            "position" to LocationInfoManager.getInstance().selectLocation.position,
            "login_status" to if (UserCenter.getInstance().isLogin()) "1" else "0",
        )
        callUserFollow?.cancel()
        callUserFollow = NetUtil.create(HomeService::class.java)
            .getUserFollow(params).submit(callback)
    }

    /*
     行为统计
    */
    fun actionLog(
        resourceId: String,
        callback: AjCallback<Any>?
    ) {
        val params = mapOf<String, Any>(
            "from" to "recommend_assemble",
            "resource_id" to resourceId
        )
        actionLog?.cancel()
        actionLog = NetUtil.create(HomeService::class.java)
            .actionLog(params).submit(callback)
    }


    /**
     * The cache is read on the thread pool and delivered on the main thread. An empty tabId
     * selects the home page key, and any other value selects that tab's key. The pending check
     * runs after the post, so it sees the Call field assigned by the caller after this method
     * returns.
     */
    private fun feedListOnCached(callback: AjCallback<Feeds>?, tabId: String = "") {
        CACHED_THREAD_POOL.submit {
            val feeds = loadFeeds(tabId)
            MAIN_THREAD.post {
                // Delivered only while the matching feed or tab request is still pending.
                val pending = if (tabId.isEmpty()) callListFeedsCall else callGetTabContentList
                if (pending != null && callback != null) {
                    callback.onCached(feeds)
                }
            }
        }
    }

    private fun loadFeeds(tabId: String = ""): Feeds? {
        val type = object : TypeToken<Feeds>() {}.type
        // The key is FEED_LIST followed by tabId, so the home page and each tab keep separate
        // cache entries. The result is null-tolerant, and that null is passed to onCached.
        return StorageUtils.load(FEED_LIST + tabId, type) as Feeds?
    }

    /**
     * Drops the items of type 33 (podcast recommendations) before saving; this replaces the list
     * on the passed Feeds object, not a copy.
     */
    private fun saveFeeds(feeds: Feeds, tabId: String = "") {
        // The list is iterated from a copy, so the original list is not modified while it is being
        // read.
        val list: ArrayList<FeedItem> = ArrayList<FeedItem>(feeds.list)
        var it: Iterator<FeedItem?>

        val removeList: ArrayList<FeedItem> = ArrayList<FeedItem>()
        it = list.iterator()
        while (it.hasNext()) {
            val item: FeedItem = it.next() as FeedItem
            if (item.type != 33) {
                //移除播客推荐
                removeList.add(item)
            }
        }


        feeds.setList(removeList)
        StorageUtils.save(FEED_LIST + tabId, feeds as Serializable?)


    }

    /**
     * Callback for tab content requests. It clears callGetTabContentList when a response arrives
     * and saves first pages under the tab's key on the thread pool. The wrapped callback goes to
     * the AjCallback base constructor.
     */
    private inner class FeedListCallBack : AjCallback<Feeds> {
        val tabId: String
        val firstPage: Boolean

        constructor(callback: AjCallback<Feeds>?, tabId: String = "", firstPage: Boolean = true) : super(callback) {
            this.tabId = tabId
            this.firstPage = firstPage
        }

        override fun onResponse(data: Feeds?) {
            // Clearing the field stops any cached copy from being delivered after the network
            // result has arrived.
            callGetTabContentList = null
            CACHED_THREAD_POOL.submit {
                if (data != null && firstPage)
                    saveFeeds(data, tabId)
            }
        }
    }

    companion object {
        /**
         * Cache key prefix; the tabId is appended to it, and an empty tabId means the home page
         * entry.
         */
        private const val FEED_LIST = "feed_list"
    }
}
