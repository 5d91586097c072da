/*
 * Builds request parameters for the car-client screens and hands them to a HiCarServiceImpl,
 * either passing the caller's AjCallback straight through or wrapping it. Most methods make a
 * single request: they fill a string map from their arguments, a fixed client code, the selected
 * location from LocationInfoManager and the constant page size, then delegate. getAlbumAudioList
 * and getHotRadioContentList instead request page after page from inside their own response
 * callbacks. They collect into a caller-supplied list until a stop condition is met, and only then
 * answer the caller once. getHotRadioContentList also keeps overflow topics in instance state
 * between calls, so the order of its calls on one model matters.
 */
package com.belnoro.android.feature.hicar.model

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseModel
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.search.SearchResult
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.hicar.bean.RecommendPageDetailBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback

class HiCarModel : BaseModel<HiCarServiceImpl>() {

    /**
     * One service object is created per model and used by every method below, including each page
     * request of the recursive loaders.
     */
    private val serviceImpl = HiCarServiceImpl()
    /**
     * Holds the topics cut off after getHotRadioContentList reached DEFAULT_LOAD_COUNT, in server
     * order, not yet filtered. The next call places them ahead of the new page's items. The list
     * is cleared whenever a call starts at page 0, and it is shared by calls for any hotRadioId on
     * this instance.
     */
    private val extraHotRadioList = ArrayList<BrandTopic>()

    fun searchHiCarBrand(
        searchKey: String?,
        callback: AjCallback<SearchResult>
    ) {
        // Always sends country, province and city, as empty strings when no location is selected,
        // with a fixed count of 5 and page 0.
        val params: MutableMap<String, String> = HashMap()
        val location = LocationInfoManager.getInstance().selectLocation
        var country = ""
        var province = ""
        var city = ""
        if (location != null) {
            country = location.country
            province = location.province
            city = location.city
        }
        params["country"] = country
        params["province"] = province
        params["city"] = city
        // The nullable searchKey goes through StringUtils.getStringData to produce the non-null
        // String the map requires.
        val q: String = StringUtils.getStringData(searchKey)
        params["q"] = q
        params["count"] = "5"
        params["page"] = "0"
        serviceImpl.searchBrand(params, callback)
    }

    /**
     * _(小说)有声书专辑详情
     * @param pageIndex
     * @param albumId
     * @param desList
     * @param callback
     */
    fun getAlbumAudioList(
        pageIndex: Int,
        albumId: String,
        desList: ArrayList<AudioLibraryItem>,
        callback: AjCallback<ArrayList<AudioLibraryItem>>
    ) {
        // Requests pages of 30 starting at pageIndex and appends each non-empty page to desList.
        // Only an empty or null page ends the loop, so a short page still triggers one more
        // request. Example: pages of 30, 30 and 12 followed by an empty page cost four requests
        // and deliver 72 items in one onResponse call.
        val queryParam: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        // An empty albumId leaves phId out of the query entirely rather than sending it blank.
        if (albumId.isNotEmpty()) {
            queryParam["phId"] = albumId
        }
        queryParam["pageSize"] = "30"
        queryParam["page"] = pageIndex.toString()
        queryParam["albumType"] = "0"
        // login_status is read again for every page, so each request reflects the login state at
        // the moment it is built.
        queryParam["login_status"] = if (UserCenter.getInstance().isLogin) "1" else "0"
        serviceImpl.getAlbumAudioList(
            queryParam,
            object : AjCallback<ArrayList<AudioLibraryItem>>() {
                override fun onResponse(t: ArrayList<AudioLibraryItem>?) {
                    super.onResponse(t)
                    val t1: List<AudioLibraryItem>? = t
                    if (ListUtil.size(t1) > 0) {
                        desList.addAll(t!!)
                    }
                    // size is 0 for both a null and an empty page; either case ends paging and
                    // hands back desList, which already holds every earlier page.
                    val size = if (ListUtil.exist(t1)) t!!.size else 0
                    if (size == 0) {
                        callback.onResponse(desList)
                    } else {
                        // The next page is requested only from inside this callback, so pages are
                        // fetched strictly one after another.
                        getAlbumAudioList(pageIndex + 1, albumId, desList, callback)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    // A failure on any page goes straight to the caller, and the items gathered so
                    // far are not delivered through onResponse. They do remain in the list the
                    // caller passed in.
                    callback.onError(code, msg)
                }

            })
    }


    fun getHotRadioContentList(
        pageIndex: Int,
        hotRadioId: String,
        callback: AjCallback<ArrayList<BrandTopic>>?
    ) {
        // Starts with an empty result list. The pageIndex passed in decides whether leftover
        // topics from an earlier call are cleared or reused.
        getHotRadioContentList(pageIndex, hotRadioId, ArrayList(), callback)
    }

    fun getHotRadioContentList(
        pageIndex: Int,
        hotRadioId: String,
        desList: ArrayList<BrandTopic>,
        callback: AjCallback<ArrayList<BrandTopic>>?
    ) {
        val params: MutableMap<String, String> = HashMap()
        params["hot_radio_id"] = hotRadioId
        params["page_index"] = pageIndex.toString()
        params["page_size"] = DEFAULT_LOAD_COUNT.toString()
        // Page 0 starts a new sequence, so leftovers from any earlier sequence are dropped here,
        // before the request goes out. Any other page index keeps them as the head of this page.
        if (pageIndex == 0) {
            extraHotRadioList.clear()
        }
        serviceImpl.getHotRadioContentList(params, object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                // cacheList holds the leftovers first and then the new page, so topics keep server
                // order across the cut made by the previous call.
                val cacheList = ArrayList<BrandTopic>()
                val extraSize = extraHotRadioList.size
                for (i in 0 until extraSize) {
                    cacheList.add(extraHotRadioList[i])
                }
                // The leftovers are consumed here and refilled below only when desList reaches the
                // limit, so the recursive call below always starts with none.
                extraHotRadioList.clear()
                if (ListUtil.size(t) > 0) {
                    cacheList.addAll(t!!)
                }
                val size = cacheList.size
                // An empty combined list means nothing more came back. desList is delivered even
                // if it holds fewer than DEFAULT_LOAD_COUNT topics.
                if (size == 0) {
                    callback?.onResponse(desList)
                } else {
                    for (i in 0 until size) {
                        val topic = cacheList[i]
                        // Only topics with a non-empty audio attachment list or a speech
                        // attachment are kept; the others are skipped and do not count toward the
                        // limit.
                        if (ListUtil.exist(topic.getAudioAttach()) || topic.hasSpeechAttach()) {
                            desList.add(topic)
                            // Example: with 5 leftovers and a page of 20 where every topic
                            // qualifies, cacheList has 25 items. The limit is reached at i = 19,
                            // and items 20 to 24 become the new leftovers.
                            if (desList.size >= DEFAULT_LOAD_COUNT) {
                                if (i < size - 1) {
                                    val subList: List<BrandTopic> = cacheList.subList(i + 1, size)
                                    extraHotRadioList.addAll(subList)
                                }
                                break
                            }
                        }
                    }
                    // If the whole list was scanned and fewer than DEFAULT_LOAD_COUNT topics were
                    // kept, the next page is requested into the same desList before the caller
                    // hears anything.
                    if (desList.size >= DEFAULT_LOAD_COUNT) {
                        callback?.onResponse(desList)
                    } else {
                        getHotRadioContentList(pageIndex + 1, hotRadioId, desList, callback)
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // Topics gathered so far are not delivered on error. Leftovers from a previous
                // call survive unless this call started at page 0.
                callback?.onError(code, msg)
            }
        })
    }

    /**
     * topic_id is sent only for positive ids, so 0 or a negative id requests without it. No page
     * index is sent, only the page size.
     */
    fun getHotRadioMediaList(topicId: Long, hotRadioId: String, callback: AjCallback<ArrayList<Topic>>?) {
        val params: MutableMap<String, String> = HashMap()
        params["hot_radio_id"] = hotRadioId
        if (topicId > 0) {
            params["topic_id"] = topicId.toString()
        }
        params["page_size"] = DEFAULT_LOAD_COUNT.toString()
        serviceImpl.getHotRadioMediaList(params, callback)
    }

    /**
     * 场景化栏目列表
     * @param pageIndex
     * @param callback
     */
    fun getHotRadioListHiCar(pageIndex: Int, callback: AjCallback<ArrayList<HotRadioItem>>?) {
        val params: MutableMap<String, String> = HashMap()
        params["client_code"] = "HI_CAR"
        params["page_index"] = pageIndex.toString()
        params["page_size"] = DEFAULT_LOAD_COUNT.toString()
        // position is read from the location selected at call time, so the returned list follows
        // the location chosen in LocationInfoManager.
        val position = LocationInfoManager.getInstance().selectLocation.position
        params["position"] = position
        serviceImpl.getHotRadioListHiCar(params, callback)
    }

    fun getRecommendPage(pageIndex: Int, callback: AjCallback<RecommendPageDetailBean>) {
        // Sends the same parameter set as getHotRadioListHiCar, but the callback is non-null and
        // the result is a single RecommendPageDetailBean.
        val params: MutableMap<String, String> = HashMap()
        params["client_code"] = "HI_CAR"
        params["page_index"] = pageIndex.toString()
        params["page_size"] = DEFAULT_LOAD_COUNT.toString()
        val position = LocationInfoManager.getInstance().selectLocation.position
        params["position"] = position
        serviceImpl.getRecommendPage(params, callback)
    }

    fun getRadioListHiCar(callback: AjCallback<ArrayList<RadioBean>>?) {
        // Unpaged request: only the client code and the selected location's position are sent.
        val params: MutableMap<String, String> = HashMap()
        params["client_code"] = "HI_CAR"
        val position = LocationInfoManager.getInstance().selectLocation.position
        params["position"] = position
        serviceImpl.getRadioListHiCar(params, callback)
    }

    fun playHistoryList(pageIndex: Int, pageSize: Int, callback: AjCallback<ArrayList<PlayHistory>>?) {
        val params: MutableMap<String, String> = HashMap()
        // Unlike the other car-client requests, the client code goes under source, and the page
        // size comes from the caller rather than DEFAULT_LOAD_COUNT.
        params["source"] = "HI_CAR"
        params["page_index"] = pageIndex.toString()
        params["page_size"] = pageSize.toString()
        serviceImpl.getPlayHistoryListHiCar(params, callback)
    }

    companion object {
        /**
         * Serves both as the page size sent by the paged requests and as the number of filtered
         * topics getHotRadioContentList gathers before answering.
         */
        const val DEFAULT_LOAD_COUNT = 20
    }
}
