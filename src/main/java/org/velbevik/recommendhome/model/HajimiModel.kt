/*
 * Fetches the data of a community home tab and its follow-up actions through HajimiService, with
 * NetUtil creating the service and submit sending each request to an AjCallback. getHajimiTabData
 * sends up to eleven requests that all fill one shared HajimiHomeBean. requestCount and
 * isRequestError are shared with the closure classes below, so that when each request answers
 * once, the caller sees either a single onError at the first failure or a single onResponse after
 * the last reply. The hot-plaza reply can chain a danmu request, which keeps the hot-plaza slot in
 * the count until it answers. Each request kind keeps its last Call in a field, so a repeat
 * request or clearAll cancels the earlier one first, and separate methods page topic lists,
 * refresh danmu and live watch counts, and collect or like a topic.
 */
package org.velbevik.recommendhome.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.newMine.ui.model.CollectManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.bean.HajimiActivityBean
import org.velbevik.recommendhome.model.bean.HajimiCommunityType
import org.velbevik.recommendhome.model.bean.HajimiHomeBean
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiLiveBean
import org.velbevik.recommendhome.model.bean.LiveDanmuContainerBean
import org.velbevik.search.model.bean.RankBean
import retrofit2.Call

/**
 * Cancelling only reaches calls started through the same instance, because each Call is stored in
 * this object's own fields and lists.
 */
class HajimiModel {

    /**
     * Each mCall field keeps the last Call of one request kind; the method that sends that kind
     * cancels the stored call before replacing it, and clearAll cancels them all.
     */
    private var mCallCollect: Call<*>? = null

    private var mCallFavorite: Call<*>? = null

    private var mCallGetActivity: Call<*>? = null

    private var mCallGetAllTopics: Call<*>? = null

    private var mCallGetDanmu: Call<*>? = null

    private var mCallGetHajimiBocaiLive: Call<*>? = null

    private var mCallGetHajimiHotSpeak: Call<*>? = null

    private var mCallGetHajimiPreviews: Call<*>? = null

    /**
     * Separate from mCallGetHajimiPreviews although both send getHajimiPreview, so a direct
     * preview request does not cancel the preview request of a tab round, or the other way round.
     */
    private var mCallGetHajimiPreviewsDirect: Call<*>? = null

    /**
     * Shared by all five topic types in loadMore, so asking for a page of one type cancels a
     * pending page of any other type.
     */
    private var mCallGetMoreTopics: Call<*>? = null

    private var mCallGetMyFavoriteTopics: Call<*>? = null

    private var mCallGetPresenterStar: Call<*>? = null

    private var mCallGetPresenterTopics: Call<*>? = null

    private var mCallGetReviewTopics: Call<*>? = null

    private var mCallGetUserHonor: Call<*>? = null

    private var mCallGetViewerTopics: Call<*>? = null

    private var mCallHajimiPreviewAction: Call<*>? = null

    /**
     * Kept apart from mCallGetDanmu although both send getDanmu, so refreshDanmu does not cancel
     * the danmu request that a tab round is waiting on.
     */
    private var mCallRefreshDanmu: Call<*>? = null

    /**
     * Number of watch-count replies still awaited; each getLiveRoomWatchCount raises it, each
     * reply or error lowers it, and the caller's callback is only reached when it drops to zero.
     */
    private var refreshWatchCount = 0

    @JvmField
    internal var requestCount = 0

    /**
     * Holds the watch-count calls of the current refresh so the next refresh or clearAll can
     * cancel them. The list is emptied once its calls are cancelled.
     */
    private val watchRequestList = ArrayList<Call<*>>()

    /**
     * Set by the first failed request of a round; later errors then stay silent and the final
     * onResponse is suppressed. getHajimiTabData clears it at the start of each round.
     */
    internal var isRequestError = false

    /**
     * Cancels a pending loadMore page; the field still refers to the cancelled call afterwards.
     */
    fun cancelLoadMore() {
        if (mCallGetMoreTopics != null) {
            mCallGetMoreTopics!!.cancel()
        }
    }

    /**
     * Requests one page of 20 topics for the given type, sending page verbatim as the offset
     * value, so passing 40 sends offset "40". Replies go straight to callback. If type matches
     * none of the five branches, the earlier call is still cancelled, nothing is sent and callback
     * is not called.
     */
    fun loadMore(type: HajimiCommunityType, page: Int, callback: AjCallback<ArrayList<BrandTopic>>) {
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = page.toString()
        hashMap["count"] = "20"
        if (mCallGetMoreTopics != null) {
            mCallGetMoreTopics!!.cancel()
        }
        if (type === HajimiCommunityType.MY_FAVORITE) {
            //我收藏
            mCallGetMoreTopics = NetUtil.create(
                HajimiService::class.java
            ).getMyFavoriteTopics(hashMap).submit(callback)
        } else if (type === HajimiCommunityType.ALL) {
            //全部
            mCallGetMoreTopics = NetUtil.create(
                HajimiService::class.java
            ).getAllTopics(hashMap).submit(callback)
        } else if (type === HajimiCommunityType.REVIEW) {
            //评论员
            mCallGetMoreTopics = NetUtil.create(
                HajimiService::class.java
            ).getReviewTopics(hashMap).submit(callback)
        } else if (type === HajimiCommunityType.PRESENTER) {
            //主播
            mCallGetMoreTopics = NetUtil.create(
                HajimiService::class.java
            ).getPresenterTopics(hashMap).submit(callback)
        } else if (type === HajimiCommunityType.VIEWER) {
            //听众
            mCallGetMoreTopics = NetUtil.create(
                HajimiService::class.java
            ).getViewerTopics(hashMap).submit(callback)
        }
    }

    /**
     * Starts a new round: a fresh bean, a reset counter and flag, then one request per section,
     * each of which first cancels its own call from an earlier round. Favourite topics are only
     * asked for when a user is logged in, so favoriteTopicList stays unset otherwise.
     */
    fun getHajimiTabData(callback: AjCallback<HajimiHomeBean?>) {
        val hajimiHomeBean = HajimiHomeBean()
        // Both are reset before any request goes out, because every section method below adds to
        // requestCount and its callbacks read both fields.
        isRequestError = false
        requestCount = 0
        // The order of these calls does not decide which reply delivers the bean: whichever reply
        // brings requestCount to 0 does.
        getBocaiFav(hajimiHomeBean, callback)
        getHotPlaza(hajimiHomeBean, callback)
        if (UserCenter.getInstance().isLogin()) {
            getMyFavoriteTopics(hajimiHomeBean, callback)
        }
        getAllTopics(hajimiHomeBean, callback)
        getReviewTopics(hajimiHomeBean, callback)
        getPresenterTopics(hajimiHomeBean, callback)
        getViewerTopics(hajimiHomeBean, callback)
        getHajimiPreview(hajimiHomeBean, callback)
        getHajimiUserRank(hajimiHomeBean, callback)
        getHajimiPresenterRank(hajimiHomeBean, callback)
        getActivity(hajimiHomeBean, callback)
    }

    /**
     * Re-fetches danmu outside a tab round; the reply rewrites the danmuArray lists of living
     * hotSpeakList entries in place and then tells callback "true". It leaves requestCount and
     * isRequestError untouched and only cancels an earlier refreshDanmu call.
     */
    fun refreshDanmu(
        hotSpeakList: ArrayList<HajimiHotSpeakBean>,
        userArray: ArrayList<String>, callback: AjCallback<String>
    ) {
        val hashMap: MutableMap<String, Any> = HashMap()
        // The whole id list goes under the single phId key, so one request covers every streamer.
        hashMap["phId"] = userArray
        if (mCallRefreshDanmu != null) {
            mCallRefreshDanmu!!.cancel()
        }
        mCallRefreshDanmu = NetUtil.create(
            HajimiService::class.java
        )
            .getDanmu(hashMap)
            .submit(HajimiModelRefreshDanmuClosure(hotSpeakList, callback))
    }

    /**
     * Cancels the previous round's watch-count calls, then asks for the viewer count of each
     * living entry; callback is reached only through the last of those replies, and not at all
     * when no entry is living.
     */
    fun refreshWatchCount(hotSpeakList: ArrayList<HajimiHotSpeakBean>, callback: AjCallback<String>) {
        // 先取消所有请求
        for (call in watchRequestList) {
            call?.cancel()
        }
        // Emptied after cancelling so the list only holds the calls of the new round.
        watchRequestList.clear()
        for (bean in hotSpeakList) {
            if (bean.isLiving) {
                getLiveRoomWatchCount(bean, callback)
            }
        }
    }

    /**
     * Sends one viewer-count request for a living entry and stores the reply text in bean.visitor.
     * With three living entries the counter goes up to 3 and the replies bring it to 2, 1 and 0,
     * so only the third reply reaches callback, passing on its own value or its own error.
     */
    private fun getLiveRoomWatchCount(bean: HajimiHotSpeakBean, callback: AjCallback<String>) {
        refreshWatchCount++
        val hashMap: MutableMap<String, Any> = HashMap()
        val stringData = StringUtils.getStringData(bean.phId)
        hashMap["phId"] = stringData
        val call = NetUtil.create(
            HajimiService::class.java
        ).getLiveRoomWatchCount(hashMap).submit(object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                refreshWatchCount--
                bean.visitor = t
                // callback gets only the last reply's text; the other counts are kept only in each
                // bean's visitor field.
                if (refreshWatchCount <= 0) {
                    callback.onResponse(t)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                refreshWatchCount--
                if (refreshWatchCount <= 0) {
                    callback.onError(code, msg)
                }
            }
        })
        // Stored so the next refreshWatchCount or clearAll can cancel it.
        watchRequestList.add(call)
    }

    /**
     * Cancels every stored call and all pending watch-count calls. requestCount and isRequestError
     * keep their values; the next getHajimiTabData resets both.
     */
    fun clearAll() {
        if (mCallGetDanmu != null) {
            mCallGetDanmu!!.cancel()
        }
        if (mCallGetUserHonor != null) {
            mCallGetUserHonor!!.cancel()
        }
        if (mCallGetPresenterStar != null) {
            mCallGetPresenterStar!!.cancel()
        }
        if (mCallRefreshDanmu != null) {
            mCallRefreshDanmu!!.cancel()
        }
        if (mCallGetHajimiBocaiLive != null) {
            mCallGetHajimiBocaiLive!!.cancel()
        }
        if (mCallCollect != null) {
            mCallCollect!!.cancel()
        }
        if (mCallFavorite != null) {
            mCallFavorite!!.cancel()
        }
        if (mCallGetHajimiHotSpeak != null) {
            mCallGetHajimiHotSpeak!!.cancel()
        }
        if (mCallGetMyFavoriteTopics != null) {
            mCallGetMyFavoriteTopics!!.cancel()
        }
        if (mCallGetAllTopics != null) {
            mCallGetAllTopics!!.cancel()
        }
        if (mCallGetMoreTopics != null) {
            mCallGetMoreTopics!!.cancel()
        }
        if (mCallGetReviewTopics != null) {
            mCallGetReviewTopics!!.cancel()
        }
        if (mCallGetViewerTopics != null) {
            mCallGetViewerTopics!!.cancel()
        }
        if (mCallGetPresenterTopics != null) {
            mCallGetPresenterTopics!!.cancel()
        }
        if (mCallGetHajimiPreviews != null) {
            mCallGetHajimiPreviews!!.cancel()
        }
        if (mCallGetHajimiPreviewsDirect != null) {
            mCallGetHajimiPreviewsDirect!!.cancel()
        }
        if (mCallHajimiPreviewAction != null) {
            mCallHajimiPreviewAction!!.cancel()
        }
        if (mCallGetActivity != null) {
            mCallGetActivity!!.cancel()
        }
        for (call in watchRequestList) {
            call?.cancel()
        }
        watchRequestList.clear()
    }

    /**
     * Keeps only activities whose isRunning is exactly the string "1"; e.g. a reply with isRunning
     * "1", "0" and null leaves a one-item list. A reply with no running activity still sets
     * activityList to an empty list rather than null.
     */
    private fun getActivity(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        // Counted before sending, so the round cannot count as finished until this reply has
        // arrived.
        requestCount++
        if (mCallGetActivity != null) {
            mCallGetActivity!!.cancel()
        }
        mCallGetActivity = NetUtil.create(
            HajimiService::class.java
        ).getActivity(HashMap<String, String>()).submit(object : AjCallback<ArrayList<HajimiActivityBean>>() {
            override fun onResponse(t: ArrayList<HajimiActivityBean>?) {
                super.onResponse(t)
                requestCount--
                val hajimiActList: ArrayList<HajimiActivityBean> = ArrayList()
                if (ListUtil.exist(t)) {
                    for (i in t!!.indices) {
                        val hajimiActivityBean = t[i]
                        var isAct = false
                        val isRunning = hajimiActivityBean.isRunning
                        if (isRunning != null && isRunning == "1") {
                            isAct = true
                        }
                        if (isAct) {
                            hajimiActList.add(hajimiActivityBean)
                        }
                    }
                }
                hajimiHomeBean.activityList = hajimiActList
                // Only the reply that drains the counter may deliver, and it stays silent if any
                // request of the round failed, since the caller already got that onError.
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                // The count still drops on error so that later replies can see the round end; the
                // flag is set after the check so the first error itself is reported.
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Stores the reply as liveBeanArrayList as it comes, null included, under the same counting
     * rules as getActivity.
     */
    private fun getBocaiFav(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        if (mCallGetHajimiBocaiLive != null) {
            mCallGetHajimiBocaiLive!!.cancel()
        }
        mCallGetHajimiBocaiLive = NetUtil.create(
            HajimiService::class.java
        ).getBocaiFav(HashMap<String, String>()).submit(object : AjCallback<ArrayList<HajimiLiveBean>>() {
            override fun onResponse(t: ArrayList<HajimiLiveBean>?) {
                super.onResponse(t)
                requestCount--
                hajimiHomeBean.liveBeanArrayList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Called by the hot-plaza reply. It collects the phId of each living entry that has one, e.g.
     * living "A", not-living "B" and living with null phId give ["A"], and sends a danmu request.
     * It returns true only when it sent one, which hands the hot-plaza slot in requestCount to the
     * danmu reply.
     */
    internal fun requestDanmu(hajimiHomeBean: HajimiHomeBean, callback: AjCallback<HajimiHomeBean?>): Boolean {
        if (ListUtil.exist(hajimiHomeBean.hotSpeakList)) {
            val userArray = ArrayList<String>()
            for (hajimiHotSpeakBean in hajimiHomeBean.hotSpeakList!!) {
                if (!hajimiHotSpeakBean.isLiving) {
                    continue
                }
                val phId = hajimiHotSpeakBean.phId ?: continue
                userArray.add(phId)
            }
            if (userArray.size > 0) {
                getDanmu(hajimiHomeBean, userArray, callback)
                return true
            }
        }
        return false
    }

    /**
     * Unlike the section requests it does not raise requestCount, because it reuses the slot the
     * hot-plaza request already counted.
     */
    private fun getDanmu(
        hajimiHomeBean: HajimiHomeBean,
        userArray: ArrayList<String>, callback: AjCallback<HajimiHomeBean?>
    ) {
        val hashMap: MutableMap<String, Any> = HashMap()
        hashMap["phId"] = userArray
        if (mCallGetDanmu != null) {
            mCallGetDanmu!!.cancel()
        }
        mCallGetDanmu = NetUtil.create(
            HajimiService::class.java
        )
            .getDanmu(hashMap)
            .submit(HajimiModelGetDanmuClosure(hajimiHomeBean, this, callback))
    }

    /**
     * One slot covers both the hot list and its danmu: the hot-plaza reply either releases the
     * slot itself or passes it on to getDanmu through requestDanmu.
     */
    private fun getHotPlaza(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        //热门广场
        if (mCallGetHajimiHotSpeak != null) {
            mCallGetHajimiHotSpeak!!.cancel()
        }
        mCallGetHajimiHotSpeak = NetUtil.create(
            HajimiService::class.java
        )
            .getHotPlaza(HashMap())
            .submit(HajimiModelGetHotPlazaClosure(hajimiHomeBean, this, callback))
    }

    /**
     * Fetches the preview list on its own, outside a round, and passes reply or error straight to
     * callback without touching requestCount or isRequestError.
     */
    fun getHajimiPreviewDirect(callback: AjCallback<ArrayList<HajimiTabPreviewBean>>) {
        val hashMap = HashMap<String, String>()
        if (mCallGetHajimiPreviewsDirect != null) {
            mCallGetHajimiPreviewsDirect!!.cancel()
        }
        mCallGetHajimiPreviewsDirect = NetUtil.create(
            HajimiService::class.java
        ).getHajimiPreview(hashMap).submit(HajimiModelGetHajimiPreviewDirectClosure(callback))
    }

    /**
     * Asks for the user rank with type "1" and stores the reply as userRank, under the round's
     * counting rules.
     */
    private fun getHajimiUserRank(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["type"] = "1"
        if (mCallGetUserHonor != null) {
            mCallGetUserHonor!!.cancel()
        }
        mCallGetUserHonor = NetUtil.create(
            HajimiService::class.java
        ).getHajimiUserRank(hashMap).submit(object : AjCallback<RankBean<RankBean.UserRankBean>>() {
            override fun onResponse(t: RankBean<RankBean.UserRankBean>?) {
                super.onResponse(t)
                requestCount--
                hajimiHomeBean.userRank = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Same as getHajimiUserRank but for the presenter rank, stored as presenterRank.
     */
    private fun getHajimiPresenterRank(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["type"] = "1"
        if (mCallGetPresenterStar != null) {
            mCallGetPresenterStar!!.cancel()
        }
        mCallGetPresenterStar = NetUtil.create(
            HajimiService::class.java
        ).getHajimiPresenterRank(hashMap).submit(object : AjCallback<RankBean<RankBean.PresenterRankBean>>() {
            override fun onResponse(t: RankBean<RankBean.PresenterRankBean>?) {
                super.onResponse(t)
                requestCount--
                hajimiHomeBean.presenterRank = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Fills hajimiPreviewList for the round; getHajimiPreviewDirect sends the same service call
     * outside a round.
     */
    private fun getHajimiPreview(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap = HashMap<String, String>()
        if (mCallGetHajimiPreviews != null) {
            mCallGetHajimiPreviews!!.cancel()
        }
        mCallGetHajimiPreviews = NetUtil.create(
            HajimiService::class.java
        ).getHajimiPreview(hashMap).submit(object : AjCallback<ArrayList<HajimiTabPreviewBean>>() {
            override fun onResponse(t: ArrayList<HajimiTabPreviewBean>?) {
                super.onResponse(t)
                requestCount--
                hajimiHomeBean.hajimiPreviewList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * First page only (offset "0", count "20"), and only sent when getHajimiTabData finds a
     * logged-in user.
     */
    private fun getMyFavoriteTopics(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = "0"
        hashMap["count"] = "20"
        if (mCallGetMyFavoriteTopics != null) {
            mCallGetMyFavoriteTopics!!.cancel()
        }
        mCallGetMyFavoriteTopics = NetUtil.create(
            HajimiService::class.java
        ).getMyFavoriteTopics(hashMap).submit(object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                requestCount--
                hajimiHomeBean.favoriteTopicList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * First page of all topics; each topic gets isVipUser from the current user's isVipRight, read
     * when the reply arrives, before the list is stored.
     */
    private fun getAllTopics(hajimiHomeBean: HajimiHomeBean, callback: AjCallback<HajimiHomeBean?>) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = "0"
        hashMap["count"] = "20"
        if (mCallGetAllTopics != null) {
            mCallGetAllTopics!!.cancel()
        }
        mCallGetAllTopics = NetUtil.create(
            HajimiService::class.java
        ).getAllTopics(hashMap).submit(object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                requestCount--
                if (ListUtil.exist(t)) {
                    for (brandTopic in t!!) {
                        brandTopic.isVipUser = UserCenter.getInstance().getUser().isVipRight
                    }
                }
                hajimiHomeBean.allTopicList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Same flow as getAllTopics, filling reviewTopicList.
     */
    private fun getReviewTopics(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = "0"
        hashMap["count"] = "20"
        if (mCallGetReviewTopics != null) {
            mCallGetReviewTopics!!.cancel()
        }
        mCallGetReviewTopics = NetUtil.create(
            HajimiService::class.java
        ).getReviewTopics(hashMap).submit(object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                requestCount--
                if (ListUtil.exist(t)) {
                    for (brandTopic in t!!) {
                        brandTopic.isVipUser = UserCenter.getInstance().getUser().isVipRight
                    }
                }
                hajimiHomeBean.reviewTopicList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Same flow as getAllTopics, filling presenterTopicList.
     */
    private fun getPresenterTopics(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = "0"
        hashMap["count"] = "20"
        if (mCallGetPresenterTopics != null) {
            mCallGetPresenterTopics!!.cancel()
        }
        mCallGetPresenterTopics = NetUtil.create(
            HajimiService::class.java
        ).getPresenterTopics(hashMap).submit(object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                requestCount--
                if (ListUtil.exist(t)) {
                    for (brandTopic in t!!) {
                        brandTopic.isVipUser = UserCenter.getInstance().getUser().isVipRight
                    }
                }
                hajimiHomeBean.presenterTopicList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Same flow as getAllTopics, filling viewerTopicList.
     */
    private fun getViewerTopics(
        hajimiHomeBean: HajimiHomeBean,
        callback: AjCallback<HajimiHomeBean?>
    ) {
        requestCount++
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["offset"] = "0"
        hashMap["count"] = "20"
        if (mCallGetViewerTopics != null) {
            mCallGetViewerTopics!!.cancel()
        }
        mCallGetViewerTopics = NetUtil.create(
            HajimiService::class.java
        ).getViewerTopics(hashMap).submit(object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                requestCount--
                if (ListUtil.exist(t)) {
                    for (brandTopic in t!!) {
                        brandTopic.isVipUser = UserCenter.getInstance().getUser().isVipRight
                    }
                }
                hajimiHomeBean.viewerTopicList = t
                if (requestCount <= 0) {
                    if (isRequestError) {
                        return
                    }
                    callback.onResponse(hajimiHomeBean)
                }
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                requestCount--
                if (!isRequestError) {
                    callback.onError(code, msg)
                }
                isRequestError = true
            }
        })
    }

    /**
     * Marks a topic as collected; a negative audioPhId, topicId or topicType is left out of the
     * request, so a topic with topicId -1 is sent without that key. action is always "1", and a
     * second collect cancels a pending one.
     */
    fun collect(brandTopic: BrandTopic, callback2: AjCallback<Any?>) {
        if (mCallCollect != null) {
            mCallCollect!!.cancel()
        }
        val hashMap = HashMap<String, String>()
        if (brandTopic.audioPhId >= 0) {
            hashMap["phId"] = brandTopic.audioPhId.toString()
        }
        if (brandTopic.topicId >= 0) {
            hashMap["topicId"] = brandTopic.topicId.toString()
        }
        if (brandTopic.topicType >= 0) {
            hashMap["topicType"] = brandTopic.topicType.toString()
        }
        hashMap["action"] = "1"
        mCallCollect = NetUtil.create(
            HajimiService::class.java
        ).favoriteTopic(hashMap)
            .submit(HajimiModelCollectClosure(brandTopic, callback2))
    }

    /**
     * action is fixed at 1 and handed to the closure, which uses it to choose the liked state and
     * the step for likeCount.
     */
    fun likeTopic(brandTopic: BrandTopic, callback2: AjCallback<Any?>) {
        if (mCallFavorite != null) {
            mCallFavorite!!.cancel()
        }
        val action = 1
        mCallFavorite = NetUtil.create(HajimiService::class.java)
            .likeTopic(brandTopic.topicId, action)
            .submit(HajimiModelLikeTopicClosure(brandTopic, action, callback2))
    }

    companion object {
    }
}

/**
 * For each living entry it finds the first container with the same phId, clears that entry's
 * existing danmuArray and appends the container's list, keeping the same list object. An entry
 * whose danmuArray is null stays null. callback hears "true" only when ListUtil.exist accepts the
 * reply; otherwise, and on error, it is not called.
 */
class HajimiModelRefreshDanmuClosure constructor(private val hotSpeakList: ArrayList<HajimiHotSpeakBean>, private val callback: AjCallback<String>) : AjCallback<ArrayList<LiveDanmuContainerBean>>() {
    override fun onResponse(t: ArrayList<LiveDanmuContainerBean>?) {
        super.onResponse(t)
        if (ListUtil.exist<LiveDanmuContainerBean>(t)) {

            for (hotSpeakBean in hotSpeakList) {
                if (hotSpeakBean.isLiving) {
                    for (danmuBean in t!!) {
                        if (hotSpeakBean.phId == danmuBean.phId) {
                            if (hotSpeakBean.danmuArray != null) {
                                hotSpeakBean.danmuArray?.clear()
                            }

                            if (hotSpeakBean.danmuArray == null) {
                                break
                            }

                            hotSpeakBean.danmuArray?.addAll(danmuBean.list)
                            break
                        }
                    }
                }
            }
            callback.onResponse("true")
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
    }
}

/**
 * Ends the hot-plaza slot of a tab round: each living entry gets, by reference, the list of the
 * container with the same phId, then requestCount is lowered in both branches and the bean is
 * delivered if this was the last slot and no error occurred. hotSpeakList!! holds because
 * requestDanmu only sends this request when the list exists.
 */
class HajimiModelGetDanmuClosure constructor(private val hajimiHomeBean: HajimiHomeBean, private val model: HajimiModel, private val callback: AjCallback<HajimiHomeBean?>) : AjCallback<ArrayList<LiveDanmuContainerBean>>() {
    override fun onResponse(t: ArrayList<LiveDanmuContainerBean>?) {
        super.onResponse(t)
        if (ListUtil.exist<LiveDanmuContainerBean>(t)) {
            for (hotSpeakBean in hajimiHomeBean.hotSpeakList!!) {
                if (hotSpeakBean.isLiving) {
                    for (danmuBean in t!!) {
                        if (hotSpeakBean.phId == danmuBean.phId) {
                            hotSpeakBean.danmuArray = danmuBean.list
                            break
                        }
                    }
                }
            }

            model.requestCount--
            if (model.requestCount <= 0 && !model.isRequestError) {
                callback.onResponse(hajimiHomeBean)
            }
        } else {
            model.requestCount--
            if (model.requestCount <= 0 && !model.isRequestError) {
                callback.onResponse(hajimiHomeBean)
            }
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // An error releases the slot and, if it is the round's first, is reported to the caller.
        model.requestCount--
        if (!model.isRequestError) {
            callback.onError(errorCode, errorMessage)
        }
        model.isRequestError = true
    }
}

/**
 * Stores the hot list and calls requestDanmu. If two living entries have phIds, requestDanmu
 * returns true and this reply leaves requestCount as it is, so the round waits for the danmu
 * reply; if none is living it returns false and the slot is released here.
 */
class HajimiModelGetHotPlazaClosure constructor(private val hajimiHomeBean: HajimiHomeBean, private val model: HajimiModel, private val callback: AjCallback<HajimiHomeBean?>) : AjCallback<ArrayList<HajimiHotSpeakBean>>() {
    override fun onResponse(t: ArrayList<HajimiHotSpeakBean>?) {
        super.onResponse(t)
        hajimiHomeBean.hotSpeakList = t
        if (!model.requestDanmu(hajimiHomeBean, callback)) {
            model.requestCount--
            if (model.requestCount <= 0 && !model.isRequestError) {
                callback.onResponse(hajimiHomeBean)
            }
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // On error no danmu request is sent, so the slot is released here.
        model.requestCount--
        if (!model.isRequestError) {
            callback.onError(errorCode, errorMessage)
        }
        model.isRequestError = true
    }
}

/**
 * Passes reply and error straight through to the wrapped callback.
 */
class HajimiModelGetHajimiPreviewDirectClosure constructor(private val callback: AjCallback<ArrayList<HajimiTabPreviewBean>>) : AjCallback<ArrayList<HajimiTabPreviewBean>>() {
    override fun onResponse(t: ArrayList<HajimiTabPreviewBean>?) {
        super.onResponse(t)
        callback.onResponse(t)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        callback.onError(errorCode, errorMessage)
    }
}

/**
 * 收藏话题
 */
class HajimiModelCollectClosure constructor(private val brandTopic: BrandTopic, private val callback: AjCallback<Any?>?) : AjCallback<Any>() {
    /**
     * Records the topic in CollectManager, sets isFavorited to "1" and raises favoritedCount by
     * one, e.g. 9 becomes 10, then tells callback "1" and shows a success toast.
     */
    override fun onResponse(t: Any?) {
        CollectManager.getInstance().collect(brandTopic.audioPhId, brandTopic.topicId)
        brandTopic.isFavorited = "1"
        brandTopic.favoritedCount = brandTopic.favoritedCount + 1
        if (null != callback) {
            callback.onResponse("1")
        }
        ToastUtil.showToast(AppManager.getInstance().application, "收藏成功")

    }

    /**
     * Passes the error on when callback is non-null and shows the server's message as a toast.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        if (null != callback) {
            callback.onError(errorCode, errorMessage)
        }

        ToastUtil.showToast(AppManager.getInstance().application, errorMessage)
    }
}

/**
 * 点赞话题
 */
class HajimiModelLikeTopicClosure constructor(private val brandTopic: BrandTopic, private val like: Int, private val callback: AjCallback<Any?>?) : AjCallback<String>() {
    /**
     * likeTopic always passes 1, so on success isLiked becomes "1" and likeCount rises by one,
     * e.g. 5 becomes 6.
     */
    override fun onResponse(t: String?) {
        super.onResponse(t)
        // The liked state is set to the requested value, and likeCount goes up by one on like
        // and down by one on unlike.
        brandTopic.setIsLiked(java.lang.String.valueOf(like))
        brandTopic.likeCount = brandTopic.likeCount + (if (like == 1) 1 else -1)
        if (null != callback) {
            callback.onResponse("1")
        }
        ToastUtil.showToast(AppManager.getInstance().application, "点赞成功")
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // callback is nullable here, so errors are forwarded only when one was given; the toast
        // shows either way.
        if (null != callback) {
            callback.onError(errorCode, errorMessage)
        }
        ToastUtil.showToast(AppManager.getInstance().application, errorMessage)
    }
}
