/*
 * Holds the feed list for the recommend home page and its tabs, fetching pages through
 * HomeServiceImpl and publishing results as LiveData. A refresh resets offset to zero, may renew
 * the hourly rank caches, and rebuilds the list, keeping a reserved first slot once a favorite row
 * has been requested. A load-more appends to the current list and uses the offset the server
 * returned last time. Favorite, follow and rank-cache responses change rows inside the published
 * list in place and report the changed row through notifyItemLiveData instead of reposting the
 * list. The music and voice rank caches live in the companion object, so every instance in the
 * process shares them.
 */
package org.velbevik.recommendhome.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.HomeServiceImpl
import org.velbevik.recommendhome.model.bean.ActivityEnterBean
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.Feeds
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean

class FeedListViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * 每页数据限制
         */
        const val LIMIT_SIZE = 20

        /**
         * These caches are filled only by handleUpdateRankListResponse. Each non-empty response
         * clears a cache and refills it.
         */
        private val musicListCache = ArrayList<PlayListItem>()
        private val voiceListCache = ArrayList<PlayListItem>()
    }

    private val mMediaModel = MediaPresenter()

    /**
     * Paging cursor sent with each request. It is reset to 0 on refresh. Otherwise it is taken
     * from the last Feeds response, falling back to 0 when that response is null.
     */
    var offset = 0

    private var favItem: FeedItem? = null
    /**
     * Set by listMyFav and userFollow. Once it is true, every later refresh reserves index 0 for
     * favItem, or for a FeedItem(11) placeholder while favItem is null.
     */
    private var isNeedFavorite = false
    val recommendErrorStatus = MutableLiveData<Boolean>()
    val activityEnterErrorStatus = MutableLiveData<Boolean>()
    val notifyItemLiveData = MutableLiveData<Pair<Int, FeedItem>>()
    val recommendListLiveData = MutableLiveData<ArrayList<FeedItem>>()
    var isRefresh = false
    val liveDanmuListLiveData = MutableLiveData<ArrayList<LiveDanmuBean>>()
    val liveDanmuErrorLiveData = MutableLiveData<String>()
    val activityEnterLiveData = MutableLiveData<ActivityEnterBean>()

    //下拉刷新
    val isRequestForRefresh = MutableLiveData<Boolean>()

    //是否显示加载更多
    val isShowLoadMore = MutableLiveData<Boolean>()

    private var homeService = HomeServiceImpl()

    /**
     * This value is kept per instance, unlike the shared caches. It starts at 0 and is stamped on
     * every rank response, even an empty one, which restarts the one-hour wait.
     */
    private var lastRankListCacheUpdateTime: Long = 0L

    override fun onCleared() {
        super.onCleared()
        homeService.clearAll()
    }

    fun unFavTopic(topicId: Long) {
        homeService.unFavTopic(topicId)
    }

    fun activityEnter() {
        homeService.floatingAd(object : AjCallback<ActivityEnterBean>() {
            override fun onResponse(t: ActivityEnterBean?) {
                super.onResponse(t)
                activityEnterLiveData.value = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                activityEnterLiveData.value = null
            }
        })
    }

    /**
     * On refresh the offset returns to 0 before the request is built, so the first page is asked
     * for. The rank cache check runs alongside the feed request, not before its response.
     */
    fun getRecommendList(isRefresh: Boolean) {
        if (isRefresh) {
            offset = 0
            tryUpdateRankList()
        }
        homeService.getHomePage(offset, getFeedCallback(isRefresh, false))
    }

    fun getLiveDanmuList() {
        homeService.getLiveDanmuList(object : AjCallback<ArrayList<LiveDanmuBean>>() {
            override fun onResponse(t: ArrayList<LiveDanmuBean>?) {
                super.onResponse(t)
                liveDanmuListLiveData.value = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                liveDanmuErrorLiveData.value = code
            }
        })
    }

    fun getTabContentList(isRefresh: Boolean, tabId: String) {
        this.getTabContentList(isRefresh, tabId, false)
    }

    /**
     * Follows the same paging rules as getRecommendList. isVideoTab routes new items through the
     * parseData filter.
     */
    fun getTabContentList(
        isRefresh: Boolean,
        tabId: String,
        isVideoTab: Boolean
    ) {
        if (isRefresh) {
            offset = 0
            tryUpdateRankList()
        }
        homeService.getTabContentList(tabId, offset, getFeedCallback(isRefresh, isVideoTab))
    }

    /**
     * Each request gets its own callback that captures whether it was a refresh. A late response
     * is therefore still handled as the kind of request that started it.
     */
    private fun getFeedCallback(
        isRefresh: Boolean,
        isVideoTab: Boolean
    ) = object : AjCallback<Feeds>() {
        override fun onCached(t: Feeds?) {
            super.onCached(t)
            // Cached data is applied only while nothing is shown yet, so a cache hit never
            // replaces a list already filled from the network.
            if ((t != null) && (recommendListLiveData.value.isNullOrEmpty())) { //加载缓存数据
                handleGetFeedResponse(t, isRefresh, isVideoTab)
            }
        }

        override fun onResponse(t: Feeds?) {
            super.onResponse(t)
            handleGetFeedResponse(t, isRefresh, isVideoTab)
        }

        override fun onError(code: String?, msg: String?) {
            super.onError(code, msg)
            ToastUtil.showToast(AppManager.getInstance().currentActivity, msg)
            // Reporting isRefresh lets the observer end the matching refresh or load-more state
            // even though no list arrives.
            this@FeedListViewModel.isRequestForRefresh.value = isRefresh
            recommendErrorStatus.value = false
        }
    }

    /**
     * Keeps only items of type 13 or 15 whose summary has showType 5 and at least one video
     * attachment. Any item whose topicId already appears in oldList is dropped. New items are not
     * checked against each other, so two items with the same topicId in one page both stay.
     */
    private fun parseData(
        oldList: ArrayList<FeedItem>,
        list: ArrayList<FeedItem>
    ): ArrayList<FeedItem> {
        val temp = arrayListOf<FeedItem>()
        list.forEach { feed ->
            if (feed.type == 13 || feed.type == 15) {
                feed.summary.let { topic ->
                    if (topic.showType == 5 && ListUtil.exist(topic.videoAttachList)) {
                        LogUtils.e("temp = ${topic.subject}")
                        var isExit = false
                        for (oldFeed in oldList) {
                            val oldTopic = oldFeed.summary
                            LogUtils.e("temp = ${oldTopic.topicId}  topic.topicId = ${topic.topicId}")
                            if (oldTopic.topicId == topic.topicId) {
                                isExit = true
                                break
                            }
                        }
                        if (!isExit) {
                            temp.add(feed)
                        }
                    }
                }
            }
        }
        LogUtils.e("temp ========================= ")
        return temp
    }

    private fun handleGetFeedResponse(t: Feeds?, isRefresh: Boolean, isVideoTab: Boolean) {
        val list = arrayListOf<FeedItem>()
        offset = t?.offset ?: 0
        this.isRefresh = isRefresh

        // A refresh starts from an empty list plus the optional reserved favorite slot. A
        // load-more copies the list already published and appends to it.
        if (isRefresh) {
            if (isNeedFavorite) {
                list.add(favItem ?: FeedItem(11))
            }
        } else {
            recommendListLiveData.value?.let {
                list.addAll(it)
            }
        }
        isRequestForRefresh.value = isRefresh
        // Load-more stays on unless the server sent a non-null, empty list. A null Feeds or a null
        // list yields null != 0, which is true. An empty list yields false.
        isShowLoadMore.value = t == null || t.list?.size != 0
        // When nothing new arrives, the published list is left untouched, yet recommendErrorStatus
        // still reports true below.
        if ((t != null) && ListUtil.exist(t.list)) {
            if (isVideoTab) {
                // At this point list already holds the previously shown items, so the new page is
                // filtered against everything on screen.
                list.addAll(parseData(list, t.list))
            } else {
                list.addAll(t.list)
            }
            // Rank rows in the new items are filled from the cache right after the list is
            // published, in the same pass, before the rows are laid out.
            recommendListLiveData.value = list
            updateRankList()
        }
        recommendErrorStatus.value = true
    }

    /**
     * Overwrites slot 0 of the current list in place without reposting the list, so observers
     * learn of the change only through notifyItemLiveData. This call does not set favItem. If the
     * list is empty, the result is discarded, and the next refresh fills slot 0 from the old
     * favItem or the placeholder.
     */
    fun listMyFav() {
        isNeedFavorite = true
        homeService.listMyFav(offset, object : AjCallback<FeedItem>() {
            override fun onResponse(t: FeedItem?) {
                super.onResponse(t)
                if (t != null && ListUtil.exist(this@FeedListViewModel.recommendListLiveData.value)) {
                    recommendListLiveData.value?.run {
                        set(0, t)
                        notifyItemLiveData.value = Pair(0, t)
                    }
                }
            }
        })
    }

    /**
     * Unlike listMyFav, this clears favItem and then stores the result in it, so a later refresh
     * places this row itself in slot 0. While favItem is null, the placeholder is used.
     */
    fun userFollow() {
        isNeedFavorite = true
        favItem = null
        homeService.getUserFollow(offset, object : AjCallback<FeedItem>() {
            override fun onResponse(t: FeedItem?) {
                super.onResponse(t)
                favItem = t
                if (t != null && ListUtil.exist(recommendListLiveData.value)) {
                    recommendListLiveData.value?.run {
                        set(0, t)
                        notifyItemLiveData.value = Pair(0, t)
                        recommendErrorStatus.value = true
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                recommendErrorStatus.value = false
            }
        })
    }

    fun actionLog(resourceId: String) {
        homeService.actionLog(resourceId, null)
    }

    /**
     * 获取热榜缓存列表
     */
    fun getRankListCache(type: Int): ArrayList<PlayListItem>? {
        // Returns the shared cache lists themselves: music for type 1 and voice for type 2. Any
        // other type gives null.
        when (type) {
            1 -> return musicListCache
            2 -> return voiceListCache
        }
        return null
    }

    /**
     * 尝试更新热榜缓存列表（每小时最多一次）
     */
    private fun tryUpdateRankList() {
        // 3600000 ms is one hour. With the last stamp at T, a refresh at T plus 30 minutes returns
        // here and keeps the current caches.
        if (TimeUtils.now() - lastRankListCacheUpdateTime < 3600000L) return
        mMediaModel.getHomeRankMusicList(object : AjCallback<ArrayList<PlayListItem>>() {
            override fun onResponse(t: ArrayList<PlayListItem>?) {
                super.onResponse(t)
                handleUpdateRankListResponse(t, musicListCache)
            }
        })
        mMediaModel.getHomeRankVoiceList(object : AjCallback<ArrayList<PlayListItem>>() {
            override fun onResponse(t: ArrayList<PlayListItem>?) {
                super.onResponse(t)
                handleUpdateRankListResponse(t, voiceListCache)
            }
        })
    }

    /**
     * 处理更新热榜缓存响应
     * @param t PlayListItem 列表
     */
    private fun handleUpdateRankListResponse(t: ArrayList<PlayListItem>?, cache: ArrayList<PlayListItem>) {
        // The time is stamped before the empty check, so an empty or null response still counts as
        // an update for the hourly limit.
        lastRankListCacheUpdateTime = TimeUtils.now()
        if (t.isNullOrEmpty()) return
        cache.clear()
        cache.addAll(t)

        // On a first fill the other cache may still be empty, so updateRankList returns (false, 0)
        // and only the later of the two responses patches the row. Success also needs a type 32
        // row, so the !! and the index are reached only when such a row exists.
        val (success, index) = updateRankList()
        if (success) {
            notifyItemLiveData.value = Pair(index, recommendListLiveData.value!![index])
        }
    }

    /**
     * 用热榜缓存更新列表中的榜单
     */
    private fun updateRankList(): Pair<Boolean, Int> {
        // All three lists must be non-empty. This early exit reports (false, 0), which the caller
        // treats as no change.
        if (!ListUtil.exist(recommendListLiveData.value) || !ListUtil.exist(musicListCache) || !ListUtil.exist(voiceListCache))
            return Pair(false, 0)

        var successIndex = -1
        recommendListLiveData.value?.forEachIndexed { index, feedItem ->
            if (feedItem.type == 32) {
                // Top-3 slot j takes entry j of the cache that matches the rank list's type. Slots
                // beyond the cache size keep their current values.
                feedItem.rankLists.forEach { rankListBean ->
                    rankListBean.top3.forEachIndexed { j, voiceTop3Bean ->
                        if (rankListBean.type == 1 && ListUtil.exist(musicListCache, j)) {
                            updateRankListItem(voiceTop3Bean, musicListCache[j])
                        }
                        if (rankListBean.type == 2 && ListUtil.exist(voiceListCache, j)) {
                            updateRankListItem(voiceTop3Bean, voiceListCache[j])
                        }
                    }
                }
                // If several type 32 items exist, only the last one's index is reported; with
                // none, the result is (false, -1).
                successIndex = index
            }
        }
        return Pair(successIndex >= 0, successIndex)
    }

    /**
     * 更新列表项
     * @param voiceTop3Bean VoiceTop3Bean
     * @param item PlayListItem
     */
    private fun updateRankListItem(voiceTop3Bean: VoiceTop3Bean, item: PlayListItem) {
        // Fields are copied only when phId differs, so a slot already showing the same item is not
        // rewritten. subject maps to title, presenter to artists, and name to program.
        voiceTop3Bean.run {
            if (voiceTop3Bean.phId != item.phId) {
                voiceTop3Bean.phId = item.phId
                voiceTop3Bean.title = item.subject
                voiceTop3Bean.artists = item.presenter
                voiceTop3Bean.producer = item.producer
                voiceTop3Bean.program = item.name
            }
        }
    }
}
