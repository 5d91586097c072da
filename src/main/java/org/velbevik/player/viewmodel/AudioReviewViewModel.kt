/*
 * Drives an audio review player page: it loads a detail page from several parallel requests, loads
 * paged comments, and handles likes, favorites, posting, banning and deleting. Each detail request
 * in a round raises recordNetCount before it starts and calls handleData(round) when its answer
 * arrives. When the count returns to zero, handleData builds the ordered rows and passes them to
 * the listener. Comment pages go through loadCommentData and getReplyList, and in-place edits to
 * single replies go through onDataChange. Results of user actions are published through
 * MutableLiveData fields that the page observes, and a few results are shown as toasts.
 */
package org.velbevik.player.viewmodel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.bean.AbstractBean
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.ComplexComment
import com.belnoro.android.base.bean.GsonMediaUtils
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.MediaOptions
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.download.DownloadUtil
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.ImgBean
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.model.bean.VoiceBean
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.AudioSegmentBean
import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.feature.content.comment.ui.ReplyFragment
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.model.service.PlayerServiceImpl
import org.velbevik.player.presenter.FullPlayerPresenter
import retrofit2.Call
import kotlin.Pair
import kotlin.Triple

/**
 * ViewModel that holds the page keys (topicId, phId, topicType, brandId), which callers must set
 * before loadPlayerPageData. It also holds the state that the detail requests write and handleData
 * reads.
 */
class AudioReviewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Request handles kept so that a repeat call can cancel the previous request and onCleared can
     * cancel all of them. The like, collect, post, brand and delete requests are not stored here,
     * so they are not cancelled.
     */
    private var getTopicMoreOperationsCall: Call<*>? = null
    private var mCallGetAudioDetailDynamic: Call<*>? = null
    private var mCallGetAudioDetail: Call<*>? = null
    private var mCallGetIntelligentSegmentation: Call<*>? = null
    private var mCallGetAudioReviewClip: Call<*>? = null
    private var mCallGetAudioRecommend: Call<*>? = null
    private var mCallGetReplyList: Call<*>? = null
    private var mCallGetAbstract: Call<*>? = null

    /**
     * The presenter is used only to fetch the current item's text in getAudioText.
     */
    var mPresenter: FullPlayerPresenter = FullPlayerPresenter(application)
    internal val service: AudioServiceImpl = AjRetrofit.getInstance().getServiceImpl(
        AudioServiceImpl::class.java
    )
    private val playService = AjRetrofit.getInstance().getServiceImpl(PlayerServiceImpl::class.java)

    var mlistener: AudioReviewViewModelListener? = null
    /**
     * Set by getIntelligentSegmentation from result.time_point. Each element is read in handleData
     * as a list whose first entry is a Double time that is matched against lyric begin times.
     */
    private var timePoints: ArrayList<Any>? = null

    /**
     * Number of detail requests in the current round that have not yet answered; handleData builds
     * the rows when it returns to 0.
     */
    private var recordNetCount = 0
    // The round of detail requests now counted; each request's callback carries the round it
    // started in.
    private var detailRound = 0
    /**
     * Page index sent as "page". Page 0 means the comment list is cleared before loading and the
     * listener is told to reset.
     */
    internal var currentReplyPage = 0
    private var isGetSegmentationError = false
    var recommendDetail: AudioDetail? = null
    private var abstractBean: AbstractBean? = null
    internal var audioText: AudioTextDetail? = null

    //作品详情
    var audioDetail: AudioDetail? = null
    /**
     * True when the more-operations list contains an entry of type "del". It is left unchanged on
     * a null result or an error.
     */
    var isDelete = false
    /**
     * Split items from the review-clip request. When this list is non-empty it takes priority over
     * lyric-based segments in handleData.
     */
    private var splitArray = ArrayList<ReviewSplitBean.ReviewSplitItemBean>()
    /**
     * Ordered rows handed to the listener. It is rebuilt from scratch each time a round completes.
     */
    private val dataSource = ArrayList<ReviewPlayerDetailBean>()
    internal val commentDataSource = ArrayList<Reply>()
    var topicId = ""
    var brandId = ""
    var phId = ""
    var topicType = ""
    var hasPermission = false
    var hasLoadAll = false
    var mBrandId: Long = 0
    val commentCountData = MutableLiveData<Int?>()
    /**
     * Sort order sent as "o" in reply list requests.
     */
    var mReplyOrder = "desc"
    /**
     * Set from getForbiddenWordPermission: true only when the server returns "1".
     */
    var hasForbiddenPermission = false


    /**
     * Callback set by the page. It receives a loading signal, comment list updates (reset flag and
     * success) and the built detail rows.
     */
    interface AudioReviewViewModelListener {
        fun audioReviewLoadingData()
        fun audioReviewCommentLoadData(
            dataSource: java.util.ArrayList<Reply>,
            isReset: Boolean,
            isSuccess: Boolean
        )

        fun audioReviewDetailLoadData(
            dataSource: ArrayList<ReviewPlayerDetailBean>,
            isSuccess: Boolean,
            isDetail: Boolean
        )
    }

    /**
     * Holds the latest full detail from getAudioDetail_2. getAudioDetailDynamic reads it to decide
     * whether to merge into an existing object.
     */
    private val ldDetailSuccess = MutableLiveData<Any?>()
    /**
     * Holds the latest dynamic counters. getAudioDetail_2 copies them into a full detail that
     * arrives after them. loadDetailData clears it at the start of each round.
     */
    private val refreshDetailSuccess = MutableLiveData<Any?>()


    ///-------点赞--------
    val likeFailure = MutableLiveData<Boolean?>()
    val ldLikeTopic = MutableLiveData<HashMap<String, Int?>?>()

    //--------收藏---------
    val collectFailure = MutableLiveData<Boolean?>()
    val ldCollectData = MutableLiveData<HashMap<String, Int?>?>()

    //------评论-------
    val postCommentSuccess = MutableLiveData<Pair<String?, String?>?>()
    val ldLikeComment = MutableLiveData<Triple<String?, String?, Int?>?>()
    val onCommentJumpPage = MutableLiveData<Boolean?>()

    val postReplyLiveData = MutableLiveData<Reply?>()
    /**
     * Post types double as cache types for CacheUtils.clearCacheByType. Text posts and image posts
     * use POST_REPLY and POST_AUDIO_REPLY, and getPostCommentCallback reports POST_COMMENT on
     * success.
     */
    internal var POST_REPLY = 0
    internal val POST_AUDIO_REPLY = 1
    internal val POST_COMMENT = 2
    val postReplySuccess = MutableLiveData<Any?>()

    val getAudioInfo = MutableLiveData<AudioInfo?>()

    /**
     * Cancels every stored request so that none of their callbacks touch this ViewModel after it
     * is cleared.
     */
    override fun onCleared() {
        mCallGetAudioDetail?.cancel()
        mCallGetAudioDetailDynamic?.cancel()
        mCallGetIntelligentSegmentation?.cancel()
        mCallGetAudioReviewClip?.cancel()
        mCallGetAudioRecommend?.cancel()
        mCallGetAudioInfoById?.cancel()
        getTopicMoreOperationsCall?.cancel()
        mCallGetAbstract?.cancel()
        mCallGetReplyList?.cancel()
    }

    private var mCallGetAudioInfoById: Call<*>? = null

    fun isLoadAll(): Boolean {
        return hasLoadAll
    }

    /**
     * Entry point for the page. It signals loading first, even when it then returns early because
     * both topicId and phId parse to 0.
     */
    fun loadPlayerPageData() {
        mlistener?.audioReviewLoadingData()
        if (NumberUtil.stol(topicId) == 0L && NumberUtil.stol(phId) == 0L) {
            return
        }
        // The detail round and the first comment page load in parallel; they share no counter.
        loadDetailData()
        loadCommentData()

        // The like, favorite and author state of the current playlist item is refreshed only when
        // the player's current media is a PlayListItem.
        val mediaInfo: MediaInfo? = MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.getCurrentMediaInfo()
        if (mediaInfo is PlayListItem){
            val info = MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.getCurrentMediaInfo()
            if (info == null) throw NullPointerException("null cannot be cast to non-null type com.belnoro.android.base.bean.PlayListItem")
            getAudioInfoById(info as PlayListItem)
        }
    }

    /**
     * Starts a detail round. Six requests are counted (delete status, related data, detail,
     * dynamic detail, text, abstract). Topic type "7" adds the clip and segmentation requests, for
     * 8 in total, plus a text download if segmentation returns a url.
     */
    private fun loadDetailData() {
        // A new round: the counter and cached results are reset before any request starts, and
        // answers that still come from an earlier round carry its number, which handleData leaves
        // out of this round's count.
        detailRound++
        recordNetCount = 0
        dataSource.clear()
        recommendDetail = null
        audioDetail = null
        refreshDetailSuccess.value = null
        // A fresh list, so that a clip result from a previous round cannot be used in this round's
        // build.
        splitArray = ArrayList()
        //获取刷新所需要的状态参数
        getAudioPlayerDeleteStatus()
        getTopicRelatedData()
        getAudioDetail_2()
        getAudioText()
        getAbstractDetail()
        // Only topic type "7" fetches review clips and intelligent segmentation; other types build
        // rows without a split section unless split data remains.
        if (TextUtils.equals(this.topicType, "7")) {
            getGetAudioReviewClip()
            getIntelligentSegmentation()
        }
    }

    /**
     * Fetches the abstract, which handleData attaches to audioDetail when it builds the rows. Both
     * success and error answer exactly once.
     */
    private fun getAbstractDetail() {
        recordNetCount++
        val round = detailRound
        mCallGetAbstract?.cancel()
        val param = HashMap<String, String>()
        if (!phId.isBlank()) {
            param["phId"] = phId
        }
        mCallGetAbstract = service.getAbstractDetail(param,object :AjCallback<AbstractBean>(){
            override fun onResponse(result: AbstractBean?) {
                super.onResponse(result)
                this@AudioReviewViewModel.abstractBean = result
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }
        })
    }
    /**
     * Counted request for the current item's text. When the player has no PlayListItem it answers
     * at once, so the count stays balanced without a network call.
     */
    private fun getAudioText(){
        recordNetCount++
        val round = detailRound
        val info = MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.getCurrentMediaInfo()
        if (info !is PlayListItem) {
            handleData(round)
            return
        }
        val currentItem = MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.getCurrentMediaInfo()
        if (currentItem == null) throw NullPointerException("null cannot be cast to non-null type com.belnoro.android.base.bean.PlayListItem")
        val item = currentItem as PlayListItem
        val phId = item.getPhId()
        // The closure receives the round so that its answer is counted in the round that started
        // it.
        mPresenter.getAudioText(phId, AudioReviewViewModelGetAudioTextClosure(item,this@AudioReviewViewModel, round))


    }
    /**
     * Not part of the detail count. It updates the player's current item in place and then
     * publishes the raw result.
     */
    private fun getAudioInfoById(item:PlayListItem) {
        mCallGetAudioInfoById?.cancel()
        // The server is told whether the user is logged in as 1 or 0.
        val loginStatus = if (UserCenter.getInstance().isLogin) 1 else 0
        val phId = item.getPhId()
        mCallGetAudioInfoById = playService?.getAudioInfoById(loginStatus, phId, item.type, item.programId, object : AjCallback<AudioInfo>() {

            override fun onResponse(result: AudioInfo?) {
                val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
                if (item != null && result != null) {
                    // brandId and authorId are filled only when the item lacks them (0) and the
                    // server value is positive, so existing ids are never overwritten.
                    if (item.brandId == 0L && result.brandId > 0) {
                        item.brandId = result.brandId
                    }
                    if (item.authorId == 0L && result.userId > 0) {
                        item.authorId = result.userId
                    }
                    // Like and favorite state and counts are always overwritten by the server
                    // values.
                    item.setIsLikeTopic(if (result.isLike) "1" else "0")
                    item.setFav(result.isFav)
                    item.favCount = result.favCount
                    item.setLikeCount(result.likeCount)
                    item.setFav(result.isFav)
                }
                // Posted even when result is null. Only onResponse is overridden here, so an error
                // posts nothing.
                getAudioInfo.setValue(result)
            }
        })
    }

    /**
     * Join point for every detail request: each request increments recordNetCount before it starts
     * and calls this exactly once on success or error, so the list is rebuilt only when the count
     * returns to zero. A request that skips the call leaves the page stuck; an extra call makes
     * the count go negative and the page never renders. An answer of an earlier round (round is
     * not detailRound) is left out of the count.
     */
    internal fun handleData(round: Int) {
        // For example, if a round-1 answer arrives after loadPlayerPageData has started round 2,
        // it is ignored here and round 2's count is unaffected.
        if (round != detailRound) {
            return
        }
        recordNetCount -= 1
        // If audioDetail is still null here (both detail requests failed or returned null), no
        // rows are added and the listener receives the empty list that loadDetailData cleared.
        if (recordNetCount == 0) {
            if (audioDetail != null) {
                // Row order is fixed: head, optional segment section, HTML content, favorites,
                // then the optional clip, source, album and recommend rows taken from
                // recommendDetail.
                audioDetail!!.abstractBean = abstractBean
                dataSource.clear()
                val head = ReviewPlayerDetailBean(
                    audioDetail,
                    ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_HEAD
                )
                dataSource.add(head)

                var hasSplit = false
                // A segment section is built from lyrics only when there is no server split list
                // and both lyric lines and time points exist.
                if (splitArray.isEmpty()) {
                    val hasLyrics =
                        (audioText != null && audioText!!.editTextLines != null && !audioText!!.editTextLines.isEmpty())
                    if (hasLyrics && timePoints != null && !timePoints!!.isEmpty()) {
                        val list = ArrayList<ReviewSplitBean.ReviewSplitItemBean>()
                        for (timePoint in timePoints!!) {
                            // Worked example: a time point whose first entry is 65000.0 becomes
                            // the text "65000". That matches a line with beginTime 65000, whose
                            // text becomes the title and whose startPoint becomes "65" (beginTime
                            // / 1000, integer division). A time point with no matching line is
                            // skipped.
                            val lst = timePoint as ArrayList<Any>
                            val newTime = (lst[0] as Double).toInt().toString()
                            for (line in audioText!!.editTextLines) {
                                if (StringUtils.equals(newTime, line.beginTime.toString())) {
                                    val item = ReviewSplitBean.ReviewSplitItemBean()
                                    item.title = line.text
                                    item.startPoint = (line.beginTime / 1000).toString()
                                    list.add(item)
                                    break
                                }
                            }
                        }
                        // No segment row is added when no time point matched any line, and isSplit
                        // stays false.
                        if (list.size > 0) {
                            hasSplit = true
                            audioDetail!!.segmentList = list
                            val segment = ReviewPlayerDetailBean(
                                audioDetail,
                                ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_SUBSECTION
                            )
                            dataSource.add(segment)
                        }

                    }
                } else {
                    // Server split items are used as they are and stored in splitList, not in
                    // segmentList.
                    hasSplit = true
                    audioDetail!!.splitList = splitArray
                    val segment = ReviewPlayerDetailBean(
                        audioDetail,
                        ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_SUBSECTION
                    )
                    dataSource.add(segment)
                }
                // isSplit tells the row views whether a segment row was added.
                audioDetail!!.isSplit = hasSplit
                val h5 = ReviewPlayerDetailBean(
                    audioDetail,
                    ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_H5CONTENT
                )
                dataSource.add(h5)
                val collect = ReviewPlayerDetailBean(
                    audioDetail,
                    ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_FAVORITES
                )
                dataSource.add(collect)
                // All rows below come from the related-data request. If that request failed, the
                // page ends after the favorites row.
                if (recommendDetail != null) {
                    val detail = recommendDetail
                    val hasRelate = detail!!.clipAudios != null && detail.clipAudios!!.list != null && !detail.clipAudios!!.list!!.isEmpty()
                    if (hasRelate) {
                        // Only the first clip is shown as a row. The "more" link is flagged when
                        // more than one clip exists, for example 3 clips give true and 1 clip
                        // gives false.
                        detail.clipAudios!!.list!![0].isShowRelateMore = detail.clipAudios!!.list!!.size > 1
                        val clip = ReviewPlayerDetailBean(
                            detail.clipAudios!!.list!![0],
                            ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_CLIP
                        )
                        dataSource.add(clip)
                    }
                    // The source audio takes author and producer from the parent related result
                    // before it is shown.
                    if (detail.sourceAudio != null) {
                        detail.sourceAudio!!.author_info = detail.author_info
                        detail.sourceAudio!!.producer = detail.producer
                        val source = ReviewPlayerDetailBean(
                            detail.sourceAudio,
                            ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_SOURCE
                        )
                        dataSource.add(source)
                    }

                    // Same first-item-plus-more rule as the clip row, applied to the related album
                    // list.
                    if (recommendDetail!!.relatedAlbum != null && ListUtil.exist(recommendDetail!!.relatedAlbum?.list)) {
                        recommendDetail!!.relatedAlbum!!.list!![0].isShowRelateMore = recommendDetail!!.relatedAlbum!!.list!!.size > 1
                        val album = ReviewPlayerDetailBean(
                            recommendDetail!!.relatedAlbum!!.list!![0],
                            ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ALBUM
                        )
                        dataSource.add(album)
                    }
                    // The recommend row carries the whole recommendDetail, not a single list item.
                    if (recommendDetail!!.recommendAudio != null && ListUtil.exist(recommendDetail!!.recommendAudio?.list)) {
                        val recommend =
                            ReviewPlayerDetailBean(
                                recommendDetail,
                                ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_RECOMMEND
                            )
                        dataSource.add(recommend)
                    }
                }
            }
            // The second argument passed to the listener is whether the detail has a non-empty
            // subject, and the third is always true.
            val hasLyric = !TextUtils.isEmpty(audioDetail?.subject)

            mlistener?.audioReviewDetailLoadData(dataSource, hasLyric, true)
        }
    }

    /**
     * Counted request. It reads the topic's more-operations list only to set isDelete.
     */
    private fun getAudioPlayerDeleteStatus() {
        recordNetCount++
        val round = detailRound
        getTopicMoreOperationsCall?.cancel()
        getTopicMoreOperationsCall = service?.getTopicMoreOperations(topicId, brandId,object :AjCallback<java.util.ArrayList<MoreOperation>>() {
            override fun onResponse(result: java.util.ArrayList<MoreOperation>?) {
                super.onResponse(result)
                if (result != null) {
                    var single: MoreOperation? = null
                    // Stops at the first "del" entry; later entries are never examined.
                    for (temp in result) {
                        if (TextUtils.equals(temp.type, "del")) {
                            single = temp
                            break
                        }
                    }
                    isDelete = single != null
                }
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }

        })
    }

    /**
     * Counted full-detail request, which also starts the dynamic-counter request so that both join
     * the same round.
     */
    private fun getAudioDetail_2() {
        recordNetCount++
        val round = detailRound
        // Only keys with non-blank values are sent; this request uses the key names "topic_id",
        // "topicType" and "phId".
        val map = HashMap<String, String>()
        if (!topicId.isBlank()) {
            map["topic_id"] = topicId
        }
        if (!topicType.isBlank()) {
            map["topicType"] = topicType
        }
        if (!phId.isBlank()) {
            map["phId"] = phId
        }
        mCallGetAudioDetail?.cancel()
        mCallGetAudioDetail = service.getAudioDetail(map,object : AjCallback<AudioDetail>(){
            override fun onResponse(result: AudioDetail?) {
                super.onResponse(result)
                // Counters from a dynamic answer that arrived first are copied onto the full
                // detail. Whichever of the two answers comes second, audioDetail ends up as the
                // full object with the dynamic counters.
                val oldDetail = refreshDetailSuccess.getValue()
                if (oldDetail is AudioDetail && result != null) {
                    result.isLike = oldDetail.isLike
                    result.likeCount = oldDetail.likeCount
                    result.isFavorited = oldDetail.isFavorited
                    result.collectCount = oldDetail.collectCount
                    result.viewCount = oldDetail.viewCount
                    result.replyCount = oldDetail.replyCount
                    result.brand_info = oldDetail.brand_info
                }
                ldDetailSuccess.setValue(result)
                audioDetail = result
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }

        })
        // Started after the full-detail request is enqueued, so recordNetCount already includes
        // both before either can answer.
        getAudioDetailDynamic()
    }

    /**
     * Counted request for counters that change often (like, favorite, view and reply counts, and
     * brand info). It merges them into the full detail or stands in for the full detail until it
     * arrives.
     */
    private fun getAudioDetailDynamic() {
        recordNetCount++
        val round = detailRound
        val map = HashMap<String, String>()
        if (!topicId.isBlank()) {
            map["topic_id"] = topicId
        }
        if (!topicType.isBlank()) {
            // The parameter names differ from getAudioDetail_2 ("topic_type" and "ph_id" here).
            map["topic_type"] = topicType
        }
        if (!phId.isBlank()) {
            map["ph_id"] = phId
        }
        mCallGetAudioDetailDynamic?.cancel()
        mCallGetAudioDetailDynamic = service.getAudioDetailDynamic(map,object :AjCallback<AudioDetail>(){
            override fun onResponse(refreshDetail: AudioDetail?) {
                super.onResponse(refreshDetail)
                // The full detail is read from ldDetailSuccess, which loadDetailData does not
                // clear, so a detail object left from an earlier load can receive these counters.
                val oldDetail = ldDetailSuccess.getValue()
                if (refreshDetail != null) {
                    if (oldDetail is AudioDetail) {
                        refreshAudioDetail(oldDetail, refreshDetail)
                    } else {
                        refreshAudioDetail(null, refreshDetail)
                    }
                }
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }
        })
    }

    /**
     * Either publishes the fresh counters as the detail (when no full detail exists) or copies
     * them onto the existing full detail and republishes it. In both cases audioDetail is updated.
     */
    private fun refreshAudioDetail(
        oldDetail: AudioDetail?,
        refreshDetail: AudioDetail?
    ) {
        if (oldDetail == null) {
            refreshDetailSuccess.setValue(refreshDetail)
            audioDetail = refreshDetail
            return
        }
        // refreshDetail must be non-null here; the caller checks this before calling.
        oldDetail.isLike = refreshDetail!!.isLike
        oldDetail.likeCount = refreshDetail.likeCount
        oldDetail.isFavorited = refreshDetail.isFavorited
        oldDetail.collectCount = refreshDetail.collectCount
        oldDetail.viewCount = refreshDetail.viewCount
        oldDetail.replyCount = refreshDetail.replyCount
        oldDetail.brand_info = refreshDetail.brand_info
        refreshDetailSuccess.setValue(oldDetail)
        audioDetail = oldDetail
    }

    /**
     * Counted request for automatic segmentation. It stores the time points and may start a
     * second, counted download of the lyric text.
     */
    private fun getIntelligentSegmentation() {
        recordNetCount++
        val round = detailRound
        val map = HashMap<String, String>()
        if (!phId.isBlank()) {
            map["phId"] = phId
        }
        mCallGetIntelligentSegmentation?.cancel()
        mCallGetIntelligentSegmentation = service.getIntelligentSegmentation(map,object :AjCallback<AudioSegmentBean>(){
            override fun onResponse(result: AudioSegmentBean?) {
                super.onResponse(result)
                if (result != null) {
                    val url: String? = result.url
                    // Replaced with every non-null result, including a null list.
                    timePoints = result.time_point
                    if (!url.isNullOrEmpty()) {
                        // The text download is counted too (its callback calls handleData), so the
                        // rows are built once the lyrics are in; only in its own round.
                        if (round == detailRound) {
                            recordNetCount++
                        }
                        getAudioTextDetail(url, AudioReviewViewModelIntelligentSegmentationCallback(this@AudioReviewViewModel, round))
                    }
                }
                // Called after the download counter was added, so the count cannot reach zero
                // before the text arrives.
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }

        })
    }

    /**
     * Downloads lyric text from a url. A url that is empty or does not start with "http" fails
     * through the callback with code "-1" and no network call, so the count is still balanced.
     */
    private fun getAudioTextDetail(url: String?, callback: AjCallback<AudioTextDetail>?) {
        if (TextUtils.isEmpty(url) || !url!!.startsWith("http")) {
            callback?.onError("-1", "网络开小差")
            return
        }
        // Handler() binds to the looper of the calling thread and is given to the download closure
        // together with the callback.
        val handler = Handler()
        DownloadUtil.getInstance()
            .download(url, AudioReviewViewModelGetAudioTextDetailClosure(handler, callback))
    }

    /**
     * Counted request for the review's split list; "is_full" is always sent as "1".
     */
    private fun getGetAudioReviewClip() {


        recordNetCount++
        val round = detailRound
        mCallGetAudioReviewClip?.cancel()

        val map = HashMap<String, String>()

        if (!phId.isBlank()) {
            map["ph_id"] = phId
        }

        map["is_full"] = "1"

        mCallGetAudioReviewClip = service.getReviewClip(map,object :AjCallback<ReviewSplitBean>(){
            override fun onResponse(result: ReviewSplitBean?) {
                super.onResponse(result)
                if (result != null) {
                    val clipList = result.list
                    if (clipList != null) {
                        // A null list leaves splitArray as the empty list set at the start of the
                        // round.
                        splitArray = clipList
                    }
                }
                handleData(round)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleData(round)
            }

        })


    }

    /**
     * Counted request for related clips, source audio, albums and recommendations, all read in
     * handleData. It overrides the Result form of onError rather than the code/message form.
     */
    private fun getTopicRelatedData() {
        recordNetCount++
        val round = detailRound
        val map = HashMap<String, String>()
        if (topicId != null && !topicId.isBlank()) {
            map["topic_id"] = topicId
        }
        if (phId != null && !phId.isBlank()) {
            map["phId"] = phId
        }
        mCallGetAudioRecommend?.cancel()
        mCallGetAudioRecommend = service.getTopicRelatedData(map,object :AjCallback<AudioDetail>(){
            override fun onResponse(result: AudioDetail?) {
                super.onResponse(result)
                recommendDetail = result
                handleData(round)
            }

            override fun onError(result: Result<AudioDetail?>?) {
                super.onError(result)
                handleData(round)
            }

        })
    }

    /**
     * Only runs when checkLogin passes. On success the response text is parsed as the new like
     * count and published with the requested state.
     */
    fun likeAudio(isLike: Int) {
        if (UserCenter.getInstance().checkLogin()) {
            service.likeAudio(phId, isLike, topicType,object : AjCallback<String>() {
                override fun onResponse(result: String?) {
                    super.onResponse(result)
                    // Example: isLike 1 with a response of "42" publishes {likeCount=42,
                    // isLike=1}.
                    val map = hashMapOf<String, Int?>(
                        Pair("likeCount", NumberUtil.stoi(result)),
                        Pair("isLike", isLike)
                    )
                    ldLikeTopic.setValue(map)
                    ToastUtil.showToast(getApplication(), if (isLike == 1) "点赞成功" else "取消点赞成功")
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    likeFailure.setValue(true)
                    ToastUtil.showToast(getApplication(), if (isLike == 1) "点赞失败" else "取消点赞失败")
                }
            })
        }
    }

    /**
     * Sends action (for example 1 to collect, 0 to remove, judging by the toasts) with any
     * non-blank keys, and publishes the new count and action.
     */
    fun clickCollectTopic(action: Int) {
        if (UserCenter.getInstance().checkLogin()) {
            val map = hashMapOf(
                Pair("action", action.toString())
            )
            if (!phId.isBlank()) {
                map["phId"] = phId
            }
            if (!topicId.isBlank()) {
                map["topicId"] = topicId
            }
            if (!topicType.isBlank()) {
                map["topicType"] = topicType
            }
            service.collect(map,object : AjCallback<Any>() {
                override fun onResponse(result: Any?) {
                    // A number read into Any by Gson arrives as a Double, and it is turned into
                    // text before stoi. A null or non-Double result throws at this cast.
                    val data = result as Double
                    val map = hashMapOf<String, Int?>(
                        Pair("collectCount", NumberUtil.stoi(data.toString() + "")),
                        Pair("isCollect", action)
                    )
                    ldCollectData.setValue(map)
                    ToastUtil.showToast(
                        getApplication(),
                        if (action == 0) "取消收藏成功" else "收藏成功"
                    )
                }

                override fun onError(code: String?, msg: String?) {
                    collectFailure.setValue(true)
                    ToastUtil.showToast(
                        getApplication(),
                        if (action == 0) "取消收藏失败" else "收藏失败"
                    )
                }
            })
        }
    }

    /**
     * Loads whatever page currentReplyPage currently holds; it does not change the page index
     * here.
     */
    fun loadMoreData() {
        loadCommentData()
    }

    /**
     * Restarts from page 0, so loadCommentData clears the list before the request.
     */
    fun resetCommentData() {
        currentReplyPage = 0
        loadCommentData()
    }

    /**
     * Loads one comment page of 20 for topicId. By default the results go to the shared closure
     * that updates commentDataSource and the listener.
     */
    private fun loadCommentData(callback: AjCallback<ArrayList<Reply>>? = AudioReviewViewModelLoadCommentDataClosure(this)) {
        if (currentReplyPage == 0) {
            commentDataSource.clear()
        }
        val map = HashMap<String, Any>()
        if (!topicId.isBlank()) {
            map["t"] = topicId
        }

        // Numbers are formatted as plain digits; for example page 2 is sent as "2", and a negative
        // page is sent as "0".
        map["c"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", 20)
        map["filter"] = 0
        map["o"] = mReplyOrder
        map["page"] = String.format(
            Locale.SIMPLIFIED_CHINESE,
            "%d",
            Math.max(currentReplyPage, 0)
        )
        getReplyList(map, callback)
    }

    /**
     * Fails through the callback with code "-1" when there is no topic key (a blank topicId),
     * otherwise replaces any pending reply request.
     */
    private fun getReplyList(
        params: HashMap<String, Any>,
        onResp: AjCallback<ArrayList<Reply>>?
    ) {
        if (!params.containsKey("t") || params["t"] == null) {
            onResp?.onError("-1","无内容")
            return
        }
        // Only the latest page request can answer, so two quick page loads cannot interleave their
        // results.
        mCallGetReplyList?.cancel()
        mCallGetReplyList = service.getReplyList(params,AudioReviewViewModelGetReplyListClosure(onResp))
    }

    /**
     * Marks the reply's author as banned or unbanned on a clone and swaps the clone into the list.
     */
    fun onBanReplyUserStatus(reply: Reply, isBan: Int) {
        val new: Reply = reply.clone()
        new.getUser().is_ban = isBan.toString()
        onDataChange(reply, new)
    }

    /**
     * The comment must be in the reply's preview; otherwise the index is -1 and reading the
     * clone's preview at that index throws.
     */
    fun onBanCommentUserStatus(reply: Reply, comment: Comment?, isBan: Int) {
        val index: Int = reply.getCommentPreview().indexOf(comment)
        val new: Reply = reply.clone()
        (new.getCommentPreview().get(index) as Comment).getUser().is_ban = isBan.toString()
        onDataChange(reply, new)
    }
    /**
     * Replaces a reply in the list with an edited copy and tells the listener, which resets only
     * when the page is 0. The change is dropped when the list is empty or the old reply is not
     * found.
     */
    internal fun onDataChange(oldReply: Reply?, newReply: Reply?) {
        if (!ListUtil.exist(commentDataSource)) {
            return
        }
        // The lookup uses equals, so the old reply must match an element of commentDataSource.
        val index: Int = commentDataSource.indexOf(oldReply)
        if (index == -1) {
            return
        }
        commentDataSource.set(index, newReply!!)
        mlistener?.audioReviewCommentLoadData(commentDataSource, currentReplyPage == 0, true)
    }
    /**
     * Passes straight through; the caller's callback handles the result.
     */
    fun deleteCommentByMySelf(replyId: String?, callback: AjCallback<String>?) {
        service.deleteCommentByMySelf(replyId,callback)
    }
    /**
     * Toggles the like: a current state of 0 sends 1, and any other value sends 0. A null reply
     * does nothing.
     */
    fun likeComment(reply: Reply?) {
        if (reply != null) {
            val isLike = if (reply.getIsLike() == 0) 1 else 0
            service.likeReply(reply.getReplyId(),isLike,object :AjCallback<String>(){
                override fun onResponse(result: String?) {
                    onLikeStatusChange(reply, isLike)
                    ldLikeComment.setValue(
                        Triple(
                            reply.getReplyId().toString(),
                            reply.getDescription(),
                            isLike
                        )
                    )
                }

                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(
                        getApplication(),
                        if (isLike == 1) "点赞失败" else "取消点赞失败"
                    )
                }
            })
        }
    }

    /**
     * Example: a reply with 5 likes and newStatus 1 becomes 6; with newStatus 0 it becomes 4. The
     * original reply object is left unchanged.
     */
    fun onLikeStatusChange(reply: Reply, newStatus: Int) {
        var newCount: Int = reply.getLikeCount()
        newCount = if (newStatus == 1) newCount + 1 else newCount - 1
        val new: Reply = reply.clone()
        new.setIsLike(newStatus)
        new.setLikeCount(newCount)
        onDataChange(reply, new)
    }

    /**
     * Pushes the reply detail page for one comment; comment and isCommentTimePoint must be
     * non-null. The closure relays data changes to the given listener and this ViewModel.
     */
    fun jumpReplyFragment(
        context: Context?,
        comment: Reply?,
        programId: Long,
        topicId: Long,
        isCommentTimePoint: Boolean?,
        needPopWhenJump: Boolean,
        isVipMedia: Boolean,
        listener: CommentViewModel.Listener
    ) {
        val fragment = ReplyFragment.newInstance(
            comment!!,
            programId,
            topicId,
            hasPermission,
            isCommentTimePoint!!,
            needPopWhenJump,
            false,
            isVipMedia
        )
        fragment.setOnDataStatusChange(AudioReviewViewModelJumpReplyFragmentClosure(listener,this@AudioReviewViewModel))
        NavigationStack.Builder(context).setShow(true).setFragment(fragment).push()
    }

    /**
     * Opens the comment input unless teenager mode is on or the user is not logged in. The input
     * result is dispatched by content kind: text, image or voice.
     */
    fun inputClick(
        mView: View,
        topicId: Long,
        programId: Long,
        replyId: Long,
        isCommentTimePoint: Boolean
    ) {
        if (AppConfig.get().isTeenager()) {
            ToastUtil.showToast(
                AppManager.getInstance().currentActivity,
                "青少年模式下不可用"
            )
            return
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }

        // The callback is registered before the input opens; beginInput is posted to the view's
        // queue so that it runs afterwards.
        InputManager.getInstance().setInputType(0, isCommentTimePoint) {
            val inputType = InputManager.getInstance().getInputType()
            if (it["content"] != null) {
                // A text result must carry "playTime", or the cast throws. "isSelect" is read only
                // when isCommentTimePoint is true and must then be present.
                val playSelect = it.get("isSelect") as Boolean?
                val playTime =
                    (it["playTime"] ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Int")) as Int
                postText(
                    topicId,
                    programId,
                    (it["content"] as TextBean?)!!.content,
                    replyId,
                    if (isCommentTimePoint) {
                        // When the time point option is off, postText sends -1 as the time point.
                        playSelect!!
                    } else {
                        false
                    }, playTime
                )
            } else if (it["contentAttach_img"] != null) {
                //发布图片
                if (inputType == 0) {
                    //异步发帖
                    postImg(
                        (it["contentAttach_img"] as ImgBean).imgUrl
                    )
                }
            } else if (it["contentAttach_voice"] != null) {
                //发布语音
                //异步发帖
                if (inputType == 0) {
                    // Image and voice results are posted only while the input type is 0.
                    postVoice(
                        (it["contentAttach_voice"] as VoiceBean).voiceUrl,
                        (it["contentAttach_voice"] as VoiceBean).totalTime
                    )
                }
            }
        }
        mView.post(Runnable { InputManager.getInstance().beginInput() })
    }


    /**
     * Posts a voice reply with no parent (pid 0). The attachment is sent as JSON of type "audio"
     * with the url and duration, and marked as a media post.
     */
    private fun postVoice(contentAttach: String, totalTime: String) {
        val context = AppManager.getInstance().currentActivity as Context
        val param = java.util.HashMap<String, String>()
        param["t"] = this.topicId.toString()
        param["pid"] = "0"
        param["parentTopicId"] = "0"
        val options = java.util.ArrayList<MediaOptions>()
        options.add(MediaOptions(contentAttach, totalTime))
        val mediaAttach = MediaAttach("audio", options)
        // Gson serializes the attachment object into the single "mediaAttach" string field.
        val attachToJson: String = Gson().toJson(mediaAttach)
        param["mediaAttach"] = attachToJson
        service.postReply(param,getPostReplyCallback(context, true, POST_REPLY, param))
    }
    /**
     * Posts an image reply with the url in "contentAttach", marked as a media post of type
     * POST_AUDIO_REPLY.
     */
    private fun postImg(contentAttach: String) {
        val context = AppManager.getInstance().currentActivity as Context

        val param = java.util.HashMap<String, String>()
        param["t"] = this.topicId.toString()
        param["pid"] = "0"
        param["contentAttach"] = contentAttach
        param["parentTopicId"] = "0"

        service.postReply(param,getPostReplyCallback(context, true, POST_AUDIO_REPLY, param))
    }
    /**
     * Posts a text reply under programId. The time point is sent only when isPermission is true;
     * otherwise "-1" is sent.
     */
    private fun postText(
        topicId: Long,
        programId: Long,
        content: String,
        replyId: Long,
        isPermission: Boolean,
        time: Int
    ) {
        val context = AppManager.getInstance().currentActivity as Context
        val param = java.util.HashMap<String, String>()
        param["t"] = topicId.toString()
        param["pid"] = programId.toString()
        param["c"] = content
        if (isPermission) {
            param["commentTimePoint"] = time.toString()
        } else {
            param["commentTimePoint"] = (-1).toString()
        }
        service.postReply(param,getPostReplyCallback(context, false, POST_REPLY, param))
    }
    /**
     * Wraps the post parameters so that the response can call didOnPostSuccess or didOnPostFailure
     * with the same values.
     */
    internal fun getPostReplyCallback(
        context: Context,
        postMedia: Boolean,
        postType: Int,
        param: java.util.HashMap<String, String>
    ): AjCallback<TopicReplyId> {
        return AudioReviewViewModelGetPostReplyCallbackClosure(
            param,
            this,
            postMedia,
            context,
            postType
        )
    }

    /**
     * Closes the input. The draft cache for postType is cleared only for text posts, and the reply
     * text is rebuilt from the sent parameters.
     */
    fun didOnPostSuccess(
        postMedia: Boolean,
        postType: Int,
        param: java.util.HashMap<String, String>,
        id: String
    ) {
        InputManager.getInstance().endPost(true)
        InputManager.getInstance().resetCommitButton()
        InputManager.getInstance().endInput(true)
        if (!postMedia) {
            CacheUtils.getInstance().clearCacheByType(postType)
        }
        val text: String = Reply.getDescription(param)
        onInputSuccess(id, param, text)
    }

    /**
     * Every failure shows the same toast. Code "1060" then opens the phone check dialog; code
     * "1062" closes the input and clears a text draft. Other codes keep the input open.
     */
    internal fun didOnPostFailure(
        context: Context,
        postMedia: Boolean,
        postType: Int,
        param: java.util.HashMap<String, String>,
        result: Result<*>
    ) {
        InputManager.getInstance().endPost(postMedia)
        InputManager.getInstance().resetCommitButton()
        ToastUtil.showToast(getApplication(), "操作失败，请重试")
        if (result.code.equals("1060", ignoreCase = true)) {
            newPhoneCheckDialog(context, postMedia, postType, param)
        } else if (result.code.equals("1062", ignoreCase = true)) {
            InputManager.getInstance().endInput(true)
            if (!postMedia) {
                CacheUtils.getInstance().clearCacheByType(postType)
            }
        }
    }

    /**
     * An id that parses to 0 or less only signals postReplySuccess. Otherwise a local reply is
     * published, followed by the (id, text) pair.
     */
    private fun onInputSuccess(postId: String?, param: HashMap<String, String>?, text: String?) {
        ToastUtil.showToast(getApplication(), "评论成功")
        if (NumberUtil.stol(postId) <= 0) {
            postReplySuccess.setValue(true)
            return
        }
        refreshReplyAfterPost(postId, param)
        postCommentSuccess.setValue(Pair(StringUtils.getStringData(postId), StringUtils.getStringData(text)))
    }

    /**
     * Builds the new reply locally from the sent parameters and the current user rather than
     * reloading the list. None of the three post builders here set "floor", so it comes from param
     * only when another caller sends it.
     */
    private fun refreshReplyAfterPost(postId: String?, param: HashMap<String, String>?) {
        val reply = Reply()
        reply.setReplyId(NumberUtil.stol(postId))
        reply.setReply(param?.get("c"))
        reply.setPostTime(TimeUtils.now2())
        reply.setFloor(param?.get("floor"))
        // A copy of the user is edited, so the logged-in user object keeps its own names.
        val user: User = UserCenter.getInstance().user.clone()
        user.userName = user.nick
        user.username = user.nick
        reply.user = user
        reply.mediaAttach = (param?.get("mediaAttach"))
        reply.replyAttach = (param?.get("contentAttach"))

        // Image and voice posts do not send "commentTimePoint", so their local reply gets -1. A
        // non-numeric value here would throw.
        if (param!!.containsKey("commentTimePoint")) {
            reply.commentTimePoint = param["commentTimePoint"]?.toInt()!!
        } else {
            reply.commentTimePoint = -1
        }
        postReplyLiveData.setValue(reply)
    }
    /**
     * Looks up the phone check dialog by route and passes a serializable closure that has what it
     * needs to act on success. mContext must be a FragmentActivity or the cast throws.
     */
    private fun newPhoneCheckDialog(
        mContext: Context,
        postMedia: Boolean,
        type: Int,
        param: HashMap<String, String>
    ) {
        val obj = ARouter.getInstance().build("/mine/CheckPhoneDialogFragment").withSerializable(
            "onSuccess",
            AudioReviewViewModelNewPhoneCheckDialogFragmentClosure(type, this, param, mContext, postMedia) as Serializable
        ).navigation()

        // Nothing is shown if the route does not yield a DialogFragment.
        if (obj is DialogFragment) {
            if ((mContext as FragmentActivity).supportFragmentManager != null) {
                obj.show(mContext.supportFragmentManager, "")
            }
        }

    }

    /**
     * Callback for posts that return a ComplexComment. Success always clears with POST_COMMENT as
     * the cache type, while failure passes the given postType through.
     */
    fun getPostCommentCallback(
        context: Context,
        postMedia: Boolean,
        postType: Int,
        param: java.util.HashMap<String, String>
    ): AjCallback<ComplexComment> {
        return object :AjCallback<ComplexComment>(){
            override fun onResponse(result: ComplexComment?) {
                super.onResponse(result)
                if (result != null) {
                    // A null success result does nothing, so the input stays open.
                    didOnPostSuccess(
                        postMedia,
                        POST_COMMENT, param, result.commentId.toString()
                    )
                }

            }

            override fun onError(result: Result<ComplexComment?>?) {
                super.onError(result)
                if (result != null) {
                    didOnPostFailure(
                        context, postMedia,
                        postType, param, result
                    )
                }

            }

        }
    }

    /**
     * Opens an image pager at the first image, keeping only attachments that have a url. Nothing
     * happens when the context has no navigation stack.
     */
    fun jumpImagePagerFragment(context: Context?, reply: String?) {
        val contentAttch = GsonMediaUtils.parseContentAttach(reply)
        val imageOptions = ArrayList<ImageOptions?>()
        if(ListUtil.exist(contentAttch.showFiles)){
            for (i in 0 until contentAttch.showFiles.size) {
                val options: ImageOptions? = contentAttch.showFiles.get(i) as ImageOptions?
                if (options?.url != null) {
                    imageOptions.add(options)
                }
            }
        }
        if (NavigationStack.hasInstance(context)) {
            NavigationStack.getInstance(context)
                .pushFragment(
                    ImagePagerFragment.Builder()
                        .setPagerPosition(0)
                        .setUrls(imageOptions).create()
                )
        }
    }


    /**
     * Resolves the brand of topicId and then asks whether the user may use forbidden-word controls
     * for that brand. An empty topicId skips both requests.
     */
    fun getBrandIdCheck() {
        if (topicId.length == 0) return
        val param = HashMap<String, Any>()
        param["topicId"] = topicId
        service.getBrandId(param,object :AjCallback<String>(){
            override fun onResponse(result: String?) {
                super.onResponse(result)
                if (result != null) {
                    mBrandId = NumberUtil.stol(result)
                    // Chained here, so the permission request always uses the brand id just
                    // stored.
                    getForbiddenWordPermission(mBrandId)

                }
            }

        })
    }

    /**
     * A null result leaves hasForbiddenPermission unchanged.
     */
    private fun getForbiddenWordPermission(brandId: Long) {
        val param = HashMap<String, Any>()
        param["brandId"] = brandId
        service.getForbiddenWordPermission(param,object :AjCallback<String>(){
            override fun onResponse(result: String?) {
                if (result != null) {
                    hasForbiddenPermission = TextUtils.equals(result, "1")
                }
            }

        })
    }
    /**
     * Deletes either a whole reply or one comment under a reply, depending on isReply.
     */
    fun deleteComment(
        isReply: Boolean,
        replyId: String?,
        commentId: String?,
        callback: AjCallback<String>
    ) {
        deleteReplyOperation(isReply, replyId, commentId, callback)
    }
    /**
     * A reply needs a non-empty topicId and replyId, and a comment needs a non-empty replyId and
     * commentId. When these are missing nothing is sent and the callback is never called.
     */
    private fun deleteReplyOperation(
        isReply: Boolean,
        replyId: String?,
        commentId: String?,
        callback: AjCallback<String>
    ) {
        if (isReply) {
            if(topicId.length > 0){
                if(!replyId.isNullOrEmpty()){
                    service.deleteOtherReply(topicId,replyId,AudioReviewViewModelDeleteReplyOperationClosure(callback))
                }
            }
        } else {
            if(!replyId.isNullOrEmpty()){
                if(!commentId.isNullOrEmpty()){
                    service.deleteOtherComments(replyId,commentId,AudioReviewViewModelDeleteCommentCallback(callback))

                }
            }
        }
    }
}
