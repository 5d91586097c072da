/*
 * Drives the audio detail page: each request goes through the shared service, first cancels any
 * earlier call of the same kind, and publishes its result to LiveData fields the page observes.
 * getAudioDetail starts the static and dynamic detail requests together, and whichever answers
 * second merges the like, favorite, count, brand and listened fields from the other, so the order
 * of arrival does not matter. Many callbacks bump recordNetCount and emit it through
 * netRequestCount, which lets an observer count finished requests. Segment pages are de-duplicated
 * by id, album pages pile up in albumAudioTotalList, and playback helpers hand agents to
 * MediaManager. Two helper classes download and parse the audio text JSON and route the result
 * back through a Handler.
 */
package com.belnoro.android.feature.content.audio.viewmodel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.ReviewSplitBean.ReviewSplitItemBean
import com.belnoro.android.base.download.DownloadUtil
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.AudioRelated
import com.belnoro.android.feature.content.audio.model.entity.AudioSegmentBean
import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import retrofit2.Call
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * ViewModel of the audio detail page
 */
class AudioViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        /**
         * Sent as pageSize by loadAlbumAudioList, so each album page asks for 20 items.
         */
        const val DEFAULT_LOAD_ALBUM_COUNT = 20
        //States of reviewSplitNoMore
        const val SPLIT_STATE_NORMAL = 0
        /**
         * The SPLIT_STATE values are what getGetReviewClip writes into reviewSplitNoMore.
         */
        const val SPLIT_STATE_LOADING = 1
        const val SPLIT_STATE_NO_MORE = 2
        const val SPLIT_LOAD_SIZE = 10
    }

    /**Audio text info*/
    val ldAudioText = MutableLiveData<AudioText>()

    /**Segment list*/
    val reviewSplitSuccess = MutableLiveData<ArrayList<ReviewSplitItemBean>>()

    //Segment request failure message
    val reviewSplitFailure = MutableLiveData<String>()

    /**Whether more data remains
     * 0: more
     * 1: loading
     * 2: no more data
     * */
    val reviewSplitNoMore = MutableLiveData<Int>()

    //Requested segment page index
    var splitPage = 0

    /**Album audio loaded so far*/
    val albumAudioTotalList = ArrayList<AudioDetail>()

    /**Album audio list loaded*/
    val ldAlbumAudioListSuccess = MutableLiveData<ArrayList<AudioDetail>>()

    /**Album audio list failed*/
    val ldAlbumAudioListFailure = MutableLiveData<Any>()

    /**Whether more data remains*/
    val ldAlbumAudioListNoMore = MutableLiveData<Int>()

    /**Total count of the album audio list*/
    val ldAlbumAudioListCount = MutableLiveData<Int>()

    // Number of finished network requests
    var recordNetCount = 0

    // Emits recordNetCount after each finished request
    val netRequestCount = MutableLiveData<Int>()


    /**
     * Receives the parsed text detail from AudioViewModelAudioTextCallback, which only runs after
     * getIntelligentSegmentation has found a text url.
     */
    val ldAudioTextSuccess = MutableLiveData<AudioTextDetail>()

    //Intelligent segmentation time points
    val ldTimePointsSuccess = MutableLiveData<ArrayList<Any>>()
    /**
     * Set to true when the segmentation request fails, and also when it succeeds but returns no
     * text url.
     */
    val ldTimePointsFailure = MutableLiveData<Boolean>()

    /**Like request failed*/
    val likeFailure = MutableLiveData<Boolean>()

    /**
     * Created once per ViewModel from the AjRetrofit singleton, and used by every request method
     * below.
     */
    private val service = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java)

    //Album phId passed along when building play list items
    var originAlbumPhId: String? = null

    /**
     * Page index of the album list. Page 0 clears the pages loaded so far and is the only page
     * whose failure shows a toast.
     */
    var currentPage = 0

    /**
     * Each Call field keeps the latest request of one kind, so a repeated request or onCleared can
     * cancel it.
     */
    private var mCallGetAudioDetail: Call<*>? = null
    private var mCallGetAudioDetailDynamic: Call<*>? = null
    private var mGetClipCall: Call<*>? = null
    private var mCallGetAlbumAudioList: Call<*>? = null
    private var mCallGetAudioText: Call<*>? = null
    private var mCallGetIntelligentSegmentation: Call<*>? = null
    private var mCallGetReviewClip: Call<*>? = null
    private var mCallGetAudioReviewClip:Call<*>? = null


    /**
     * Cancels every stored request when the ViewModel is cleared. The like request is never
     * stored, so it is not cancelled here.
     */
    override fun onCleared() {
        mCallGetAudioDetail?.cancel()
        mCallGetAudioDetailDynamic?.cancel()
        mGetClipCall?.cancel()
        mCallGetAlbumAudioList?.cancel()
        mCallGetAudioText?.cancel()
        mCallGetIntelligentSegmentation?.cancel()
        mCallGetAudioReviewClip?.cancel()
        mCallGetReviewClip?.cancel()
        mCallGetAudioRecommend?.cancel()
    }
    /**
     * Loads the audio detail
     * @param topicId topic_id
     * @param topicType topic_type
     * @param phId ph_id
     */
    fun getAudioDetail(topicId: String?, topicType: String?, phId: String?) {
        // Parameters are added only when non-blank. The keys here are "topicType" and "phId",
        // while the dynamic request uses "topic_type" and "ph_id", so each map keeps its own
        // spelling.
        val params = HashMap<String, String>()
        if (!topicId.isNullOrBlank())
            params["topic_id"] = topicId
        if (!topicType.isNullOrBlank())
            params["topicType"] = topicType
        if (!phId.isNullOrBlank())
            params["phId"] = phId
        mCallGetAudioDetail?.cancel()
        mCallGetAudioDetail = service.getAudioDetail(params, object : AjCallback<AudioDetail>() {
            override fun onResponse(t: AudioDetail?) {
                super.onResponse(t)
                //Keep the state already delivered by the dynamic detail request
                val oldLiveData: Any? = refreshDetailSuccess.value
                if (oldLiveData is AudioDetail) {
                    t?.isLike = oldLiveData.isLike
                    t?.likeCount = oldLiveData.likeCount
                    t?.isFavorited = oldLiveData.isFavorited
                    t?.collectCount = oldLiveData.collectCount
                    t?.viewCount = oldLiveData.viewCount
                    t?.replyCount = oldLiveData.replyCount
                    t?.brand_info = oldLiveData.brand_info
                    t?.listenedList = oldLiveData.listenedList
                }
                // A null response is emitted as null, and it is still counted below.
                ldDetailSuccess.value = t
                // The counter advances on both success and error, so it counts finished requests
                // whatever their outcome.
                recordNetCount++
                netRequestCount.value = recordNetCount
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ldDetailFailure.value = true
                recordNetCount++
                netRequestCount.value = recordNetCount
            }
        })
        // The dynamic request starts right away and runs alongside the static one. Neither waits
        // for the other, which is why both callbacks merge.
        getAudioDetailDynamic(topicId, topicType, phId)
    }

    /**
     * Loads the dynamic part of the audio detail
     * @param topicId topic_id
     * @param topicType topic_type
     * @param phId ph_id
     */
    private fun getAudioDetailDynamic(
        topicId: String?,
        topicType: String?,
        phId: String?
    ) {
        val params = HashMap<String, String>()
        if (!topicId.isNullOrBlank())
            params["topic_id"] = topicId
        if (!topicType.isNullOrBlank())
            params["topic_type"] = topicType
        if (!phId.isNullOrBlank())
            params["ph_id"] = phId
        mCallGetAudioDetailDynamic?.cancel()
        mCallGetAudioDetailDynamic =
            service.getAudioDetailDynamic(params, object : AjCallback<AudioDetail>() {
                override fun onResponse(t: AudioDetail?) {
                    super.onResponse(t)
                    // If the static detail has already arrived, the dynamic fields are copied into
                    // that same object.
                    val oldDetail = ldDetailSuccess.value
                    // A null dynamic response emits nothing, but the request is still counted.
                    t?.apply {
                        if (oldDetail is AudioDetail) {
                            refreshAudioDetail(oldDetail, this)
                        } else {
                            refreshAudioDetail(null, this)
                        }
                    }
                    recordNetCount++
                    netRequestCount.value = recordNetCount
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    // On error nothing is emitted, so the static detail keeps its own field
                    // values.
                    recordNetCount++
                    netRequestCount.value = recordNetCount
                }
            })
    }

    /**
     * Merges the dynamic fields into the loaded detail, or emits the dynamic detail
     * as is when no detail has been loaded yet
     */
    fun refreshAudioDetail(detail: AudioDetail?, refreshDetail: AudioDetail) {
        // Mutates the detail object that ldDetailSuccess already holds and emits it on
        // refreshDetailSuccess, without re-emitting ldDetailSuccess. For example, a dynamic
        // likeCount of 5 replaces the loaded likeCount of 3 in place.
        detail?.apply {
            isLike = refreshDetail.isLike
            likeCount = refreshDetail.likeCount
            isFavorited = refreshDetail.isFavorited
            collectCount = refreshDetail.collectCount
            viewCount = refreshDetail.viewCount
            replyCount = refreshDetail.replyCount
            brand_info = refreshDetail.brand_info
            listenedList = refreshDetail.listenedList
            refreshDetailSuccess.setValue(this)
        } ?: refreshDetailSuccess.setValue(refreshDetail)
    }

    /**
     * Intelligent segmentation
     */
    fun getIntelligentSegmentation(phId: String) {
        // Asks for the time points and the text url of the audio with this phId.
        val params = HashMap<String, String>()
        params["phId"] = phId
        mCallGetIntelligentSegmentation?.cancel()
        mCallGetIntelligentSegmentation =
            service.getIntelligentSegmentation(params, object :
                AjCallback<AudioSegmentBean>() {
                override fun onResponse(t: AudioSegmentBean?) {
                    super.onResponse(t)
                    t?.apply {
                        //Time points
                        ldTimePointsSuccess.value = time_point
                        //Text
                        if (!TextUtils.isEmpty(url)) {
                            // The text callback counts once more, so a successful segmentation
                            // that has a url advances recordNetCount twice.
                            getAudioTextDetail(url, AudioViewModelAudioTextCallback(this@AudioViewModel))
                        } else {
                            // Failure is flagged even though the time points above were already
                            // emitted.
                            ldTimePointsFailure.value = true
                        }
                    }
                    // Counted whether or not the response was null.
                    recordNetCount++
                    netRequestCount.value = recordNetCount
                }
                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ldTimePointsFailure.value = true
                    recordNetCount++
                    netRequestCount.value = recordNetCount
                }
            })
    }

    /**
     * Downloads the audio text JSON
     */
    fun getAudioTextDetail(url: String?, callback: AjCallback<AudioTextDetail>?) {
        // Only urls starting with "http" are downloaded, which also covers "https". Any other url
        // fails at once with error code "-1".
        if (!TextUtils.isEmpty(url) && (url?.startsWith("http") == true)) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a Looper thread such as the main thread. All callback results are posted back to
            // that thread.
            val handler = Handler()
            DownloadUtil.getInstance().download(url, AudioViewModelGetAudioTextDetailClosure(handler, callback))
            return
        }
        // Uses the same error code "-1" that the download closure reports on failure.
        callback?.onError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee")
    }

    /**
     * Loads related recommendations of the topic
     */
    fun getTopicRelatedData(topicId: String?, phId: String?, onResp: AjCallback<AudioDetail>?) {
        // The caller's callback receives the response. The call is stored only so that a repeat
        // request or onCleared can cancel it.
        val params = HashMap<String, String>()
        if (!topicId.isNullOrBlank())
            params["topic_id"] = topicId
        if (!phId.isNullOrBlank())
            params["phId"] = phId
        mCallGetAudioRecommend?.cancel()
        mCallGetAudioRecommend = service.getTopicRelatedData(params, onResp)
    }

    /**
     * Loads the related audio list used for clipping
     */
    fun getClipAudio(programId: String?, phId: String?, page: Int, pageSize: Int, onResp: AjCallback<AudioRelated>?) {
        // page and pageSize are always sent, while programId and phId are sent only when
        // non-blank.
        val params = HashMap<String, String>()
        if (!programId.isNullOrBlank())
            params["programId"] = programId
        if (!phId.isNullOrBlank())
            params["phId"] = phId
        params["page"] = page.toString()
        params["pageSize"] = pageSize.toString()
        mGetClipCall?.cancel()
        mGetClipCall = service.getRelateAudioList(params, onResp)
    }

    private var mCallGetAudioRecommend: Call<*>? = null

    /**
     * Stores the page before loading, so the callback can tell whether this is the first page
     * (page 0).
     */
    fun getAlbumAudioList(page: Int, phId: String?, albumType: Int, sort: Int) {
        currentPage = page
        loadAlbumAudioList(phId, albumType, sort)
    }

    /**
     * Loads the album audio list
     */
    private fun loadAlbumAudioList(phId: String?, albumType: Int, sort: Int) {
        val map = HashMap<String, String>()
        if (!phId.isNullOrBlank()) {
            map["phId"] = phId
        }
        map["pageSize"] = DEFAULT_LOAD_ALBUM_COUNT.toString()
        map["page"] = currentPage.toString()
        map["albumType"] = albumType.toString()
        map["sort"] = sort.toString()

        // Cancelling the previous call keeps an older page's response from arriving after a newer
        // request.
        mCallGetAlbumAudioList?.cancel()
        mCallGetAlbumAudioList =
            service.getAlbumAudioList(map, object : AjCallback<ArrayList<AudioDetail>>() {
                override fun onResponse(result: Result<ArrayList<AudioDetail>>?) {
                    super.onResponse(result)
                    // A null result or one that is not successful is handled like a network error.
                    if (result != null && result.isSuccess) {
                        // Page 0 starts over, and later pages append. For example, pages 0 and 1
                        // of 20 items each leave 40 items in the list.
                        if (currentPage == 0) {
                            albumAudioTotalList.clear()
                        }
                        // Total count
                        if (result.meta["total"] != null) {
                            // The total comes from result.meta as a string and is converted with
                            // NumberUtil.stoi.
                            ldAlbumAudioListCount.setValue(NumberUtil.stoi(result.meta["total"].toString()))
                        }
                        // Emits 1 or 0 depending on ListUtil.exist for the page just returned.
                        ldAlbumAudioListNoMore.value = if (ListUtil.exist(result.data)) 1 else 0
                        albumAudioTotalList.addAll(result.data)
                        // Update the VIP state
                        for (i in 0 until albumAudioTotalList.size) {
                            albumAudioTotalList[i].isVipUser = UserCenter.getInstance().user.isVipRight
                        }

                        // The same list instance is emitted every time, now with the new page
                        // appended.
                        ldAlbumAudioListSuccess.setValue(albumAudioTotalList)
                    } else {
                        // Failure is always flagged, but the toast appears only for page 0, so
                        // failures on later pages are silent.
                        ldAlbumAudioListFailure.setValue(true)
                        if (currentPage == 0) {
                            ToastUtil.showToast(getApplication<Application>(), result?.message)
                        }
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ldAlbumAudioListFailure.setValue(true)
                    if (currentPage == 0) {
                        ToastUtil.showToast(getApplication<Application>(), msg)
                    }
                }
            })
    }

    /**
     * Like / unlike
     * @param phId audio id
     * @param isLike 1 to like, otherwise unlike
     * @param topicType topic type
     */
    fun likeAudio(phId: String, isLike: Int, topicType: String) {
        // Nothing is sent unless checkLogin returns true.
        if (UserCenter.getInstance().checkLogin()) {
            service.likeAudio(phId, isLike, topicType, object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    // likeCount is parsed from the response string, and isLike echoes the state
                    // that was requested.
                    ldLikeTopic.value = hashMapOf(
                        Pair("likeCount", NumberUtil.stoi(t)),
                        Pair("isLike", isLike)
                    )
                    // The toast text depends on whether a like or an unlike was requested.
                    ToastUtil.showToast(getApplication<Application>(), (if (isLike == 1) "\u70b9\u8d5e\u6210\u529f" else "\u53d6\u6d88\u70b9\u8d5e\u6210\u529f"))
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    likeFailure.value = true
                    ToastUtil.showToast(getApplication<Application>(), (if (isLike == 1) "\u70b9\u8d5e\u5931\u8d25" else "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25"))
                }
            })
        }
    }

    /**
     * Play / pause the audio
     */
    fun playAudio(audioDetail: AudioDetail?, audioList: List<AudioDetail>? = null) {
        // Tracking needs a non-null detail. The author falls back from author_name to
        // author_info.nick to producer and then to "", and the content type defaults to "audio".
        if (audioDetail != null) {
            QuickTrackingManager.trackHomeClick(QtTopicMapper.create(audioDetail.topicId ?: "", audioDetail.subject ?: "", audioDetail.author_name ?: audioDetail.author_info?.nick ?: audioDetail.producer ?: "", audioDetail.getAnalysisContentType().takeIf { !it.isNullOrBlank() } ?: "audio", audioDetail.postTime, audioDetail.isNews), QtPageInfo.articleDetails())
        }
        // topicType "10" plays the whole album through an AlbumAgent keyed by phId. Any other type
        // builds a play list.
        if (TextUtils.equals("10", audioDetail?.topicType)) {
            AlbumAgent(audioDetail?.phId).also {
                it.albumShareInfo = audioDetail?.shareInfo
                it.topicId = audioDetail?.topicId
                it.subject = audioDetail?.subject
                it.imgPath = audioDetail?.imgPath
                it.isPlayAlbum = true
            }?.also {
                QtPlayPage.applyArticleDetails(it)
                MediaManager.sharedInstance().toggle(it)
            }
        } else {
            // Stays at 0 when the detail is not found in audioList.
            var index = 0
            val playList = mutableListOf<PlayListItem>()
            // Without a list, the play list holds only this detail, with author data taken from
            // author_info.
            if (audioList.isNullOrEmpty()) {
                val playListItem = ConvertHelper.convertToItem(audioDetail, originAlbumPhId)
                playListItem.author_id = audioDetail?.author_info?.user_id
                playListItem.author_name = audioDetail?.author_info?.nick
                playList.add(playListItem)
            } else {
                // With a list, index ends up at the last item whose phId matches the detail.
                // Author data comes from each item's author_id and author_name.
                audioList.forEachIndexed { i, it ->
                    if (TextUtils.equals(it.phId, audioDetail?.phId)) {
                        index = i
                    }
                    val playListItem = ConvertHelper.convertToItem(it, originAlbumPhId)
                    playListItem.author_id = it.author_id
                    playListItem.author_name = it.author_name
                    playList.add(playListItem)
                }
            }
            // More than one item selects VoiceGroupAgent, otherwise VoiceAgent. For example, a
            // list of 3 whose second item matches gives a VoiceGroupAgent at position 1.
            if (playList.size > 1) {
                VoiceGroupAgent()
            } else {
                VoiceAgent()
            }.also {
                it.setPlayList(ArrayList<MediaInfo>(playList))
                it.setPlayPosition(index)
                QtPlayPage.applyArticleDetails(it)
                MediaManager.sharedInstance().toggle(it)
            }
        }
    }

    /**
     * Handles the more button
     */
    fun doShowMore(context: Context?, detail: AudioDetail?, showCardType: Int = 5) {
        // Does nothing without a context, a detail and a non-blank topicId. Only showCardType 12
        // passes the listened list and the recommend word ("" when null); other types pass null
        // for both.
        if (context != null && detail != null && !detail.topicId.isNullOrBlank()) {
            showMore(context, showCardType, object : ShareCustomFragment.OnClickShareListener {
                override fun onClick(bean: LocalShareBean?, position: Int) {
                    val operationType = bean?.mop?.type
                    // The "clip" operation is handled here, and every other operation goes to
                    // doMoreOperation with the detail's ids.
                    if (operationType == "clip") {
                        clickClipAudio(context, detail)
                    } else {
                        doMoreOperation(
                            context,
                            bean,
                            detail.topicId.toString(),
                            detail.topicType,
                            detail.phId,
                            detail.programId,
                            detail.subject,
                            detail.author_info?.nick
                        )
                    }
                }
            },
                detail.topicId,
                detail.brand_info?.user_id,
                if (showCardType == 12) detail.listenedList else null,
                if (showCardType == 12) detail.recommend_word ?: "" else null
            )
        }
    }

    /**
     * Handles the clip action
     */
    fun clickClipAudio(context: Context, audioDetail: AudioDetail) {
        // Requires login. If this phId is not already playing, it is started first, with its
        // recommendAudio list as the play list.
        if (UserCenter.getInstance().checkLogin()) {
            if (!VoiceAgent.isPlay(audioDetail.phId)) {
                playAudio(audioDetail, audioDetail.recommendAudio?.list)
            }
            // The route result is pushed only when it is a Fragment and a NavigationStack exists
            // for the context.
            ARouter.getInstance().build("/app/toAudioClip").navigation()
                .let {
                    if (it is Fragment && NavigationStack.hasInstance(context)) {
                        NavigationStack.getInstance(context).pushFragment(it)
                    }
                }
        }
    }

    /**
     * Opens the audio text page
     */
    fun jumpAudioText(context: Context?, phId: String?, audioText: AudioText?) {
        // Passes ph_id, img_path and url to the text page. Like the clip route, it is pushed only
        // as a Fragment onto an existing NavigationStack.
        ARouter.getInstance().build("/player/AudioTextFragment")
            .withString("ph_id", phId)
            .withString("img_path", audioText?.imgPath)
            .withString("url", audioText?.url)
            .navigation()
            .let {
                if (it is Fragment && NavigationStack.hasInstance(context)) {
                    NavigationStack.getInstance(context).pushFragment(it)
                }
            }
    }

    /**
     * Loads the audio text info
     */
    fun getAudioText(phId: String) {
        // Only the latest text request is kept, and any earlier one is cancelled.
        mCallGetAudioText?.cancel()
        mCallGetAudioText = service.getAudioText(phId, object : AjCallback<AudioText>() {
            override fun onResponse(t: AudioText?) {
                super.onResponse(t)
                ldAudioText.value = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // On error the value becomes null, the same as a null response, so observers
                // cannot tell the two apart.
                ldAudioText.value = null
            }
        })
    }

    /**
     * Loads a page of the segment list
     */
    fun getGetReviewClip(phId: String, pageIndex: Int) {
        // Page 0 replaces the segment list, and a higher pageIndex appends to it.
        mCallGetReviewClip?.cancel()
        val params = HashMap<String, String>()
        params["ph_id"] = phId
        params["page_index"] = pageIndex.toString()
        // The page size is sent as "10", which is also the threshold used below for detecting the
        // end.
        params["page_size"] = "10"
        // Records the last requested page for callers that page onward.
        splitPage = pageIndex

        // Only later pages show the loading state. The first page leaves the current state until
        // the response arrives.
        if (pageIndex > 0) {
            //Mark as loading while fetching more
            reviewSplitNoMore.value = SPLIT_STATE_LOADING
        }
        mCallGetReviewClip = service.getReviewClip(params, object : AjCallback<ReviewSplitBean>() {
            override fun onResponse(t: ReviewSplitBean?) {
                super.onResponse(t)
                // Reuses the list instance already held by reviewSplitSuccess, and clears it for
                // page 0.
                val list: ArrayList<ReviewSplitItemBean> = reviewSplitSuccess.value ?: ArrayList()
                if (pageIndex == 0) {
                    list.clear()
                }
                val addList = ArrayList<ReviewSplitItemBean>()
                // A returned item is skipped when its id already exists in the accumulated list.
                t?.list?.forEach { item ->
                    var isContain = false
                    list.forEach {
                        if (item.id == it.id) {
                            isContain = true
                            return@forEach
                        }
                    }
                    if (!isContain) {
                        addList.add(item)
                    }
                }
                list.addAll(addList)
                //Whether more data remains
                t?.also {
                    // No more pages when the list has reached total, or when fewer than 10 new
                    // items were added. For example, with a total of 25 and pages of 10, 10 and 5,
                    // the third page ends it. A null response leaves the state unchanged.
                    if (ListUtil.size(list) >= it.total || ListUtil.size(addList) < 10) {
                        reviewSplitNoMore.value = SPLIT_STATE_NO_MORE
                    } else {
                        reviewSplitNoMore.value = SPLIT_STATE_NORMAL
                    }
                }
                // Emitted even when the response is null, which re-delivers the current list.
                reviewSplitSuccess.value = list
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // An error stops further paging by marking the list as having no more data.
                reviewSplitNoMore.value = SPLIT_STATE_NO_MORE
                reviewSplitFailure.value = msg
            }
        })
    }

    /**
     * Loads the full segment list
     */
    fun getGetAudioReviewClip(phId: String) {
        // Asks for the full list with is_full set to "1" and replaces reviewSplitSuccess directly.
        // A null list leaves the current value in place.
        mCallGetAudioReviewClip?.cancel()
        val params = HashMap<String, String>()
        params["ph_id"] = phId
        params["is_full"] = "1"
        this.mCallGetAudioReviewClip=service.getReviewClip(params, object : AjCallback<ReviewSplitBean>() {
            override fun onResponse(t: ReviewSplitBean?) {
                super.onResponse(t)
                t?.apply {
                    //No de-duplication here
                    val list = this.list
                    if(list!=null){
                        reviewSplitSuccess.value = list
                    }
                }
                // Counted on both success and error, like the detail requests.
                recordNetCount++
                netRequestCount.value = recordNetCount
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                recordNetCount++
                netRequestCount.value = recordNetCount
            }
        })
    }
}

/**
 * Download listener that decodes the bytes as UTF-8 and parses them into an AudioTextDetail.
 * Parsing runs on whatever thread DownloadUtil calls back on, and only the callback is posted to
 * mainHandler.
 */
class AudioViewModelGetAudioTextDetailClosure(private val mainHandler: Handler, private val callback: AjCallback<AudioTextDetail>?): DownloadUtil.OnDownloadListener {
    override fun onDownloadSuccess(stream: ByteArrayOutputStream) {
        try {
            val json = String(stream.toByteArray(), Charset.forName("utf-8"))
            // The TypeToken gives Gson the target type. Malformed JSON throws, and the catch below
            // reports it as an error.
            val detail = Gson().fromJson<AudioTextDetail>(json,
                object : TypeToken<AudioTextDetail>() {}.type)
            mainHandler.post {
                callback?.onResponse(detail)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure to decode or parse reaches the caller as error "-1" on the handler's
            // thread.
            mainHandler.post {
                callback?.onError("-1", "网络开小差")
            }
        }
    }

    /**
     * Progress is ignored.
     */
    override fun onDownloading(progress: Int) {
    }

    /**
     * A failed download reports the same "-1" error as a parse failure.
     */
    override fun onDownloadFailed() {
        mainHandler.post {
            callback?.onError("-1", "网络开小差")
        }
    }
}

/**
 * Bridges the downloaded text into the ViewModel: success fills ldAudioTextSuccess, and both
 * outcomes advance recordNetCount.
 */
class AudioViewModelAudioTextCallback (private val viewModel: AudioViewModel): AjCallback<AudioTextDetail>() {
    override fun onResponse(audioTextDetail: AudioTextDetail?) {
        super.onResponse(audioTextDetail)
        // setValue runs here because the download closure posts each callback through the Handler
        // created in getAudioTextDetail.
        viewModel.ldAudioTextSuccess.value = audioTextDetail
        viewModel.recordNetCount++
        viewModel.netRequestCount.value = viewModel.recordNetCount
    }

    /**
     * On error ldAudioTextSuccess keeps its previous value, and only the request count changes.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        viewModel.recordNetCount++
        viewModel.netRequestCount.value = viewModel.recordNetCount
    }
}
