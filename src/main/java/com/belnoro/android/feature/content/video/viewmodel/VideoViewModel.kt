/*
 * Loads video album pages, album and topic details, video summaries, live topic counts and the
 * more-menu delete option through Retrofit-backed services, and publishes each result or failure
 * through LiveData. Paging state lives in currentPage: getVideoAlbumDetail resets it and posts the
 * first page, then each getVideoAlbumList call appends the next page. Topic detail comes from two
 * calls that can finish in either order: getTopic loads the full topic and clears
 * mTopicRefreshedSinceGetTopic, while getTopicDynamic sends newer counts through
 * refreshTopicDetail, which sets that flag. Most request kinds keep their Call, so starting a new
 * request cancels the one still pending.
 */
package com.belnoro.android.feature.content.video.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail
import com.belnoro.android.feature.content.video.model.service.VideoServiceImpl
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

/**
 * 视频ViewModel
 */
class VideoViewModel(application: Application) : BaseViewModel(application) {
    //获取热点基本信息返回值的LiveData
    val videoSpotBeanSuccess = MutableLiveData<VideoSpotBean>()
    /**
     * Set to true only by getVideoSpot's error path and never reset here, so observers see each
     * failure as a fresh true.
     */
    val videoSpotBeanFailure = MutableLiveData<Boolean>()
    //视频当前的页数
    var currentPage = 0
    //更多操作中是否包含删除
    val videoIsUploadLog = MutableLiveData<Boolean>()
    //返回视频列表LiveData
    val videoListSuccess = MutableLiveData<ArrayList<VideoAttach>>()
    /**
     * Receives true whenever a getVideoAlbumList request fails; the current list and currentPage
     * are left unchanged.
     */
    val videoListFailure = MutableLiveData<Any>()
    /**
     * True when the last list page or album detail came back with no items, which tells the UI to
     * stop loading more.
     */
    val videoListNoMore = MutableLiveData<Boolean>()
    /**
     * Total item count read from the list response's meta map under "total" and parsed with
     * NumberUtil.stoi; it is only updated when that key is present.
     */
    val ldAlbumAudioListCount = MutableLiveData<Int>()

    /**
     * Each stored Call below belongs to one request kind, and its method cancels it before issuing
     * a new one, so only the latest request of that kind stays active.
     */
    private var mCallGetVideoAlbumList: Call<*>? = null
    private var mCallGetVideoAlbumDetail: Call<*>? = null
    private var mCallGetTopicDynamic: Call<*>? = null//刷新详情（点赞数，观看等）
    private var mCallGetTopic: Call<*>? = null //刷新详情
    /**
     * Cleared when getTopic starts and set by refreshTopicDetail, so getTopic's reply can tell
     * whether newer dynamic values arrived while it was pending.
     */
    private var mTopicRefreshedSinceGetTopic = false
    private var getTopicMoreOperationsCall: Call<*>? = null // 获取更多列表是否显示删除操作
    private val videoService: VideoServiceImpl = AjRetrofit.getInstance().getServiceImpl(VideoServiceImpl::class.java) as VideoServiceImpl
    /**
     * Cast to a nullable type and only used through ?., so if it is null getIsDeleteStatus sends
     * nothing and the delete flag stays unchanged.
     */
    private val videoUploadLogService: AudioServiceImpl? = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java) as AudioServiceImpl?

    override fun onCleared() {
        super.onCleared()
        // Only requests made through videoService are cancelled here when the ViewModel is
        // destroyed.
        videoService.cancelAll()
    }

    /**
     * 获取视频专辑列表
     */
    fun getVideoAlbumList(topicId: Long, sort: Int){
        // The page number comes from shared state, and the page size is fixed at 20. For example,
        // after an album detail with items has loaded, currentPage is 1, so the first call here
        // asks for page 1.
        val requestData = hashMapOf<String, Any?>(
            Pair("topicId", topicId),
            Pair("page", currentPage),//分页当前页
            Pair("sort", sort),
            Pair("size", 20)
        )
        // Cancelling first keeps two overlapping page requests from both appending to the list.
        mCallGetVideoAlbumList?.cancel()
        mCallGetVideoAlbumList = videoService.getVideoAlbumList(requestData, object : AjCallback<ArrayList<VideoAttach>>(){
            override fun onResponse(result: Result<ArrayList<VideoAttach>>?) {
                super.onResponse(result)
                result?.meta?.get("total")?.let {
                    ldAlbumAudioListCount.value = NumberUtil.stoi("${result.meta["total"]}")
                }
                // Page 0 replaces the list outright; any later page is joined onto the items
                // already posted. For example, 20 existing items plus 15 new ones post a list of
                // 35.
                if (currentPage == 0) {
                    videoListSuccess.value = result?.data
                } else {
                    val dataTemp = videoListSuccess.value
                    // A new list is built rather than adding to the posted one, so observers
                    // receive a new instance on each change.
                    val data = arrayListOf<VideoAttach>()
                    if (ListUtil.exist(dataTemp)) {
                        dataTemp?.let { data.addAll(it) }
                    }
                    if (ListUtil.exist(result?.data)) {
                        result?.data?.let { data.addAll(it) }
                    }
                    videoListSuccess.value = data
                }
                //视频更多为否
                videoListNoMore.value = !ListUtil.exist(result?.data)
                // The page only advances when items came back. An empty reply leaves currentPage
                // as it was, so calling again asks for the same page.
                if (ListUtil.exist(result?.data)) currentPage += 1
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                //视频列表获取失败
                videoListFailure.value=true
            }
        })
    }

    /**
     * 获取视频专辑详情
     */
    fun getVideoAlbumDetail(topicId: Long) {
        val requestData = hashMapOf<String, Any?>(
            Pair("topicId", topicId)
        )
        mCallGetVideoAlbumDetail?.cancel()
        // A successful detail posts both the album and its first video page, then sets currentPage
        // to 1 if that page had items or leaves it at 0 if not, so the next getVideoAlbumList
        // continues from there.
        mCallGetVideoAlbumDetail = videoService.getVideoAlbumDetail(requestData, object : AjCallback<VideoAlbumDetail>(){
            override fun onResponse(t: VideoAlbumDetail?) {
                super.onResponse(t)
                ldDetailSuccess.value = t
                videoListSuccess.value = t?.videoAttachList
                //视频第一页
                currentPage = 0
                //视频更多为否
                videoListNoMore.value = !ListUtil.exist(t?.videoAttachList)
                if (ListUtil.exist(t?.videoAttachList)) {
                    currentPage += 1
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                //视频详情获取失败
                ldDetailFailure.value = true
            }
        })
    }

    /**
     * 获取视频基本信息
     */
    fun getVideoSpot(phId: String) {
        val requestData = hashMapOf<String, Any?>(
            Pair("ph_id", phId)
        )
        // No Call is kept for this request, so repeated calls are not cancelled and each reply
        // overwrites videoSpotBeanSuccess in the order it arrives.
        videoService.getVideoSummary(requestData, object : AjCallback<VideoSpotBean>(){
            override fun onResponse(result: Result<VideoSpotBean>?) {
                super.onResponse(result)
                videoSpotBeanSuccess.value = result?.data
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                videoSpotBeanFailure.value = true
            }
        })
    }

    /**
     * 刷新详情，点赞，观看等总数
     *
     * @param topicId 话题id
     */
    fun getTopicDynamic(topicId: String) {
        val requestData = hashMapOf<String, Any?>(
            Pair("topic_id", topicId),
            Pair("showType","html")
        )
        mCallGetTopicDynamic?.cancel()
        // There is no error override here, so a failed count refresh posts nothing.
        mCallGetTopicDynamic = topicService.getTopicDynamic(requestData, object : AjCallback<Topic>(){
            override fun onResponse(t: Topic?) {
                super.onResponse(t)
                // When the posted detail is a Topic, the new counts are merged into it. Otherwise,
                // for example when it is null or an album detail, the dynamic Topic is posted
                // alone. A null reply is ignored.
                val topic = ldDetailSuccess.value
                t?.let {
                    if (topic is Topic) {
                        refreshTopicDetail(topic, t)
                    } else {
                        refreshTopicDetail(null, t)
                    }
                }
            }
        })
    }

    /**
     * 获取更多列表是否显示删除操作
     */
    fun getIsDeleteStatus(topicId: String, brandId: String) {
        getTopicMoreOperationsCall?.cancel()
        getTopicMoreOperationsCall = videoUploadLogService?.getTopicMoreOperations(topicId, brandId, object : AjCallback<ArrayList<MoreOperation>>(){
            override fun onResponse(t: ArrayList<MoreOperation>?) {
                super.onResponse(t)
                if (t != null) {
                    // True if any returned operation has type "del". A null list leaves the
                    // previous value unchanged, and errors change nothing.
                    videoIsUploadLog.value = t.firstOrNull { it.type == "del" } != null
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }
    /**
     * 刷新各个总数的详情
     */
    fun refreshTopicDetail(detail: Topic?, refreshDetail: Topic) {
        // Marks that fresher counts now exist, so a getTopic reply still pending will take them
        // over.
        mTopicRefreshedSinceGetTopic = true
        if (detail == null){
            refreshDetailSuccess.value = refreshDetail
        }else{
            // Fields are copied into the given object in place. When the call comes from
            // getTopicDynamic, that object is the value ldDetailSuccess holds, so it changes
            // without a new emission there. Boolean flags are turned into "1"/"0" strings or 1/0
            // ints to suit each setter.
            detail.setViewCount(refreshDetail.viewCount.toString())
            detail.setIsFavoriteProgram(if (refreshDetail.isFavoriteProgram) "1" else "0")
            detail.name = refreshDetail.name
            detail.producer = refreshDetail.producer
            detail.imgPath = refreshDetail.imgPath
            detail.isLike = refreshDetail.isLike
            detail.likeCount = refreshDetail.likeCount
            detail.setIsFavorite(if (refreshDetail.isFavorite) 1 else 0)
            detail.replyCount = refreshDetail.replyCount
            detail.content = refreshDetail.content
            detail.programId = refreshDetail.programId
            detail.brand_id = refreshDetail.brand_id
            detail.ownerId = refreshDetail.ownerId
            detail.user = refreshDetail.user
            refreshDetailSuccess.value = detail
        }
    }
    /**
     * 获取话题详情
     *
     * @param topicId 话题id
     */
    fun getTopic(topicId: String) {
        // "role" is sent as a boolean that is true only when the user's role equals 1, and
        // "loginStatus" is added only for logged-in users.
        val requestData = hashMapOf<String, Any?>(
            Pair("t",topicId),
            Pair("showType","html"),
            Pair("role",UserCenter.getInstance().user.role == 1)
        )
        if (UserCenter.getInstance().isLogin()) {
            requestData["loginStatus"] = 1
        }
        // Clearing the flag after cancelling but before sending means only refreshes that arrive
        // after this request started count as newer.
        mCallGetTopic?.cancel()
        mTopicRefreshedSinceGetTopic = false
        mCallGetTopic = topicService.getTopic(requestData, object : AjCallback<Topic>(){
            override fun onResponse(t: Topic?) {
                super.onResponse(t)
                // If a dynamic refresh arrived after this request and before this full topic, its
                // newer counts and flags replace the ones in the fresh response. This keeps a slower
                // getTopic reply from rolling back values that refreshTopicDetail already applied.
                // As in refreshTopicDetail, likeCount is carried over too.
                val topic = refreshDetailSuccess.value
                // A null reply skips every copy through ?. and is posted as null in both branches.
                if (mTopicRefreshedSinceGetTopic && topic is Topic) {
                    t?.setViewCount(topic.viewCount.toString())
                    t?.setIsFavoriteProgram(if (topic.isFavoriteProgram) "1" else "0")
                    t?.name = topic.name
                    t?.producer = topic.producer
                    t?.imgPath = topic.imgPath
                    t?.isLike = topic.isLike
                    t?.likeCount = topic.likeCount
                    t?.setIsFavorite(if (topic.isFavorite) 1 else 0)
                    t?.replyCount = topic.replyCount
                    t?.content = topic.content
                    t?.programId = topic.programId
                    t?.brand_id = topic.brand_id
                    t?.ownerId = topic.ownerId
                    t?.user = topic.user
                    ldDetailSuccess.value = t
                } else {
                    ldDetailSuccess.value = t
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                //详情获取失败
                ldDetailFailure.value = true
            }
        })
    }

    /**
     * 点赞话题
     */
    fun likeTopic(topicId: Long, isLike: Int) {
        // If checkLogin returns false, no request is sent and no toast is shown.
        if (UserCenter.getInstance().checkLogin()) {
            topicService.likeTopic(topicId, isLike, object : AjCallback<String>(){
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    // The response string is parsed as the new like count and posted together with
                    // the isLike value that was sent, so the UI does not need to re-read the
                    // topic.
                    ldLikeTopic.value = hashMapOf("likeCount" to NumberUtil.stoi(t), "isLike" to isLike)
                    ToastUtil.showToast(getApplication<Application>(), if (isLike == 1) "点赞成功" else "取消点赞成功")
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(getApplication<Application>(), if (isLike == 1) "点赞失败" else "取消点赞失败")
                }
            })
        }
    }

    fun doShowMore(context: Context?, topic: Topic?) {
        // A missing context or topic, or a topicId of 0, means there is nothing to act on, so the
        // menu is not shown. Otherwise a click forwards the topic's ids as strings, and the user's
        // nick may be null.
        if (context == null || topic == null || topic.topicId == 0L) return
        showMore(context, 1, object : ShareCustomFragment.OnClickShareListener {
            override fun onClick(bean: LocalShareBean?, position: Int) {
                doMoreOperation(context, bean, topic.topicId.toString(),topic.topicType.toString(), topic.phId.toString(),topic.programId.toString(),topic.subject, topic.user?.nick)
            }
        }, topic.topicId.toString(), topic.brand_id)
    }

    fun doShowMore(context: Context?, detail: VideoAlbumDetail?) {
        // The album's topicId is a string, so NumberUtil.stol turns it into a number for the zero
        // check. In this variant phId is sent as "0", and the program and owner ids come from the
        // nullable brand_info.
        if (context == null || detail == null || NumberUtil.stol(detail.topicId) == 0L) return
        showMore(context, 1, object : ShareCustomFragment.OnClickShareListener{
            override fun onClick(bean: LocalShareBean?, position: Int) {
                doMoreOperation(context, bean, detail.topicId, detail.topicType.toString(), "0", detail.brand_info?.program_id, detail.name, detail.author_info?.nick)
            }
        }, detail.topicId, detail.brand_info?.user_id)
    }
}
