/*
 * Backs a video detail screen: it loads a topic's details, its dynamic data and a video summary,
 * then merges them once all three requests have answered. It also pages through replies on the
 * topic, posts text, image and voice replies, and handles likes, collects, follows, deletions and
 * share-menu actions. Results leave through MutableLiveData fields, and for the reply list through
 * NewVideoViewModelListener. Most requests are kept in Call fields, so issuing one again cancels
 * the earlier call of the same kind. Paging state such as currentPage, currentReplyPage, topicId
 * and mReplyOrder is shared between callers and the network callbacks, and getVideoPage must start
 * a detail load because it resets the counter that tryEndRefresh counts down.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.ComplexComment
import com.belnoro.android.base.bean.GsonMediaUtils
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.MediaOptions
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.ImgBean
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.model.bean.VoiceBean
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.input.ui.InputFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.feature.content.comment.ui.ReplyFragment
import com.belnoro.android.feature.content.newvideo.bean.VideoFeedItem
import com.belnoro.android.feature.content.newvideo.bean.VideoFeeds
import com.belnoro.android.feature.content.video.model.service.VideoServiceImpl
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import java.util.Locale

import kotlin.math.max

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call

class NewVideoViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Only onDeleteReply changes this here, lowering it by one while it is above zero; it must
     * already hold a value before a reply is deleted, because the read uses !!.
     */
    val commentCountData = MutableLiveData<Int>()//评论数量
    val onCommentJumpPage = MutableLiveData<Boolean>()//是否评论页面跳转
    val postReplyLiveData = MutableLiveData<Reply>()//发表回复成功
    val postReplySuccess = MutableLiveData<Any>()//发表评论成功
    val postReplyDetailSuccess = MutableLiveData<Pair<String,String>>()//发表评论内容
    /**
     * Receives each album page from getVideoAlbumList as returned, so it can receive null when the
     * response has no data.
     */
    val videoListSuccess = MutableLiveData<ArrayList<VideoAttach>>()//精彩推荐列表
    /**
     * Set to true when the latest album page was null or empty.
     */
    val videoListNoMore = MutableLiveData<Boolean>()//视频列表是否有更多
    val ldVideoFavoriteUser = MutableLiveData<Int>()//关注用户
    /**
     * Holds the feed items gathered across pages; handleGetFeedResponse appends each non-empty
     * page to a copy of this list.
     */
    val recommendListLiveData = MutableLiveData<ArrayList<VideoFeedItem>>()//推荐列表
    /**
     * Becomes false only when a feed response carries an empty list; a response with a null list
     * leaves it true.
     */
    val isShowLoadMore = MutableLiveData<Boolean>()//是否显示加载更多

    /**
     * Holds the replies loaded so far; loadCommentData clears it for page 0, and delete, like and
     * ban updates replace entries in place before pushing the whole list to mlistener.
     */
    internal val commentDataSource = arrayListOf<Reply>()//评论列表
    internal var hasForbiddenPermission = false
    /**
     * Sent as the "o" parameter of the reply request.
     */
    internal var mReplyOrder = "desc"//评论排序方式
    internal var hasPermission = false//是否有评论弹幕权限
    internal var topicId = ""//评论主题Id
    /**
     * Read through both isLoadAll and getHasLoadAll, which return the same flag.
     */
    internal var hasLoadAll = false   //是否加载全部数据
    /**
     * Counts the detail requests still outstanding. getVideoPage zeroes it, each of the three
     * requests adds one, and each answer or error takes one away in tryEndRefresh.
     */
    private var requestIndex = 0
    internal var mBrandId: Long = 0
    /**
     * The three detail results are nulled at the start of each request, so a failed request cannot
     * leave older data behind for the merge.
     */
    private var videoSpotBean: VideoSpotBean? = null
    private var dynamicTopic: Topic? = null
    /**
     * Used as the feed offset, which handleGetFeedResponse sets from the response, and also as the
     * album page number, which getVideoAlbumList increments.
     */
    internal var currentPage = 0     //视频当前请求的页数
    private var refreshTopic: Topic? = null

    internal var currentReplyPage = 0    //当前评论页数

    private var position = 0
    internal var mlistener: NewVideoViewModelListener? = null

    /**
     * One Call per request kind, so a repeated request cancels the one still in flight.
     */
    private var mCallLike: Call<*>? = null
    private var mCallGetVideoSpot: Call<*>? = null
    private var mCallGetTopicDynamic: Call<*>? = null
    private var mCallGetTopic: Call<*>? = null
    private var mCallFavoriteProgram: Call<*>? = null
    private var mCallGetReplyList: Call<*>? = null
    private var mCallGetVideoAlbumList: Call<*>? = null
    private var mCallGetTabVideo: Call<*>? = null

    /**
     * postType values; after a successful text post, didOnPostSuccess passes the type to
     * CacheUtils.clearCacheByType.
     */
    internal val POST_AUDIO_REPLY = 1
    internal val POST_COMMENT = 2
    /**
     * Both services come from the AjRetrofit singleton.
     */
    private val videoService: VideoServiceImpl = AjRetrofit.getInstance().getServiceImpl(VideoServiceImpl::class.java)
    internal val service = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java)

    init {
        // Registering subscribes onEventMainThread to MyEventBean posts; onCleared removes the
        // registration.
        EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * Page size for the reply list, sent as the "c" parameter.
         */
        private const val LIMIT = 20
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getMlistener(): NewVideoViewModel.NewVideoViewModelListener? {
        return mlistener
    }

    fun setMlistener(mlistener: NewVideoViewModel.NewVideoViewModelListener?) {
        this.mlistener = mlistener
    }

    interface NewVideoViewModelListener {
        /**
         * isReset is true when currentReplyPage is 0, so the receiver can tell a first-page list
         * from an appended one.
         */
        fun newVideoCommentLoadData(dataSource: ArrayList<Reply>, isReset: Boolean, isSuccess: Boolean)
    }

    fun isLoadAll(): Boolean {
        return hasLoadAll
    }

    fun getHasPermission(): Boolean {
        return hasPermission
    }

    fun setHasPermission(hasPermission: Boolean) {
        this.hasPermission = hasPermission
    }

    fun getHasLoadAll(): Boolean {
        return hasLoadAll
    }

    fun setHasLoadAll(hasLoadAll: Boolean) {
        this.hasLoadAll = hasLoadAll
    }

    fun setMReplyOrder(mReplyOrder: String) {
        this.mReplyOrder = mReplyOrder
    }

    fun getMReplyOrder(): String {
        return mReplyOrder
    }

    fun setTopicId(topicId: String) {
        this.topicId = topicId
    }

    fun getTopicId(): String {
        return topicId
    }

    fun setHasForbiddenPermission(hasForbiddenPermission: Boolean) {
        this.hasForbiddenPermission = hasForbiddenPermission
    }

    fun getHasForbiddenPermission(): Boolean {
        return hasForbiddenPermission
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setMBrandId(mBrandId: Long) {
        this.mBrandId = mBrandId
    }

    fun getMBrandId(): Long {
        return this.mBrandId
    }

    /**
     * Cancels all requests on the three services and the held calls. It does not unregister from
     * EventBus; only onCleared does that.
     */
    fun onDestroyVideo() {
        //取消所有请求
        videoService.cancelAll()
        commonService.cancelAll()
        topicService.cancelAll()

        mCallGetVideoSpot?.cancel()
        mCallGetTopicDynamic?.cancel()
        mCallGetTopic?.cancel()
        mCallLike?.cancel()
        mCallFavoriteProgram?.cancel()
        mCallGetTabVideo?.cancel()
    }

    override fun onCleared() {
        // Without this, the default EventBus would keep a reference to the view model after it is
        // cleared.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean?) {
        // Only type 40 is handled. It forwards favAction when a Topic is loaded and the event's
        // userId is a Long equal to the topic's brand_id. For example, brand_id "123" parses to
        // 123L and matches userId 123L, but an Int 123 fails the Long check.
        event?.let {
            when (event.type) {
                //关注 取消关注 动作
                40 -> {
                    val data = event.data
                    if (data is HashMap<*, *>) {
                        val data = data as HashMap<String, Any>
                        if (ldDetailSuccess.value is Topic) {
                            val topic = ldDetailSuccess.value as Topic
                            val brandId = NumberUtil.stol(topic.brand_id)
                            val userId = data["userId"]
                            if ((userId is Long) && (brandId == userId)) {
                                ldVideoFavoriteUser.value = data["favAction"] as Int?
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取视频推荐数据
     */
    fun getTabContentList(tabId: String) {
        // Cancelling the earlier call stops a late response from appending a stale page. The page
        // sent is currentPage, which the previous response set from its offset.
        mCallGetTabVideo?.cancel()
        mCallGetTabVideo = videoService.getTabContentList(tabId, currentPage, getFeedCallback())
    }

    /**
     * 获取频道和点播数据的回调
     */
    private fun getFeedCallback(): AjCallback<VideoFeeds> {
        return object : AjCallback<VideoFeeds>() {
            /**
             * Cached data is applied only while nothing is shown, so a cache hit cannot append a
             * second copy of items the network already delivered.
             */
            override fun onCached(t: VideoFeeds?) {
                super.onCached(t)
                t?.let {
                    if( recommendListLiveData.value.isNullOrEmpty() ){
                        handleGetFeedResponse(t)
                    }
                }
            }

            override fun onResponse(t: VideoFeeds?) {
                super.onResponse(t)
                handleGetFeedResponse(t)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // The error text is shown against whichever activity is current at that moment.
                ToastUtil.showToast(AppManager.getInstance().currentActivity as Context, msg)
            }
        }
    }

    /**
     * Copies the current items into a new list, then appends the new page and assigns the copy, so
     * observers receive a new list object. For example, with 20 items shown, a page of 10 items
     * with offset 30 gives currentPage 30, 30 items and isShowLoadMore true. An empty page sets
     * isShowLoadMore false and leaves the list as it was.
     */
    private fun handleGetFeedResponse(t: VideoFeeds?) {
        val oldData = arrayListOf<VideoFeedItem>()
        // A null response resets the offset to 0.
        currentPage = t?.offset ?: 0
        recommendListLiveData.value?.let { oldData.addAll(it) }
        var isAdd = true
        t?.list?.let {
            isAdd = it.size != 0
        }
        isShowLoadMore.value = isAdd
        t?.list?.let {
            if (ListUtil.exist(it)) {
                oldData.addAll(it)
                recommendListLiveData.value = oldData
            }
        }
    }

    fun getVideoPage(topicId: String, phId: String) {
        // The counter must start at zero: each of the three calls below raises it by one, and
        // tryEndRefresh merges only once it falls back to zero.
        requestIndex = 0
        getTopic(topicId)
        getTopicDynamic(topicId)
        getVideoSpot(phId)
    }

    /**
     * 请求视频摘要数据
     *
     */
    private fun getVideoSpot(phId: String) {
        // Counted before the request is issued, so that its answer can be matched by a decrement.
        requestIndex++
        videoSpotBean = null

        val params = HashMap<String, Any>()
        params["ph_id"] = phId
        mCallGetVideoSpot?.cancel()
        mCallGetVideoSpot = videoService.getVideoSummaryNew(params, object : AjCallback<VideoSpotBean>() {
            // This callback takes the Result wrapper and reads data from it, while the topic
            // callbacks receive the unwrapped Topic.
            override fun onResponse(result: Result<VideoSpotBean>?) {
                super.onResponse(result)
                videoSpotBean = result?.data
                tryEndRefresh()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                videoSpotBean = null
                tryEndRefresh()
            }
        })
    }

    private fun getTopicDynamic(topicId: String) {
        requestIndex++
        dynamicTopic = null

        val params = HashMap<String, Any>()
        params["topic_id"] = topicId
        params["showType"] = "html"
        mCallGetTopicDynamic?.cancel()
        mCallGetTopicDynamic = topicService.getTopicDynamicNew(params, object : AjCallback<Topic>() {
                    override fun onResponse(t: Topic?) {
                        super.onResponse(t)
                        dynamicTopic = t
                        tryEndRefresh()
                    }

                    override fun onError(result: Result<Topic>?) {
                        super.onError(result)
                        dynamicTopic = null
                        tryEndRefresh()
                    }
                })
    }

    /**
     * 获取话题详情
     */
    private fun getTopic(topicId: String) {

        // Asks for HTML content; "role" is true only when the user's role is 1, and "loginStatus"
        // is added only for a logged-in user.
        requestIndex++
        this.refreshTopic = null

        val params = HashMap<String, Any>()
        params["t"] = topicId
        params["showType"] = "html"
        params["role"] = UserCenter.getInstance().user.role == 1
        if (UserCenter.getInstance().isLogin()) {
            params["loginStatus"] = 1
        }
        mCallGetTopic?.cancel()
        mCallGetTopic = topicService.getTopicNew(params, object : AjCallback<Topic>() {
                    override fun onResponse(t: Topic?) {
                        super.onResponse(t)
                        refreshTopic = t
                        tryEndRefresh()
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        refreshTopic = null
                        tryEndRefresh()
                    }
                })
    }

    /**
     * 刷新数据
     */
    fun tryEndRefresh() {
        // Each detail callback ends here. Every call before the last returns early; the last one
        // merges the three results. The topic from getTopic takes its counts, flags, names, media,
        // content and owner from the dynamic topic, plus the summary, which may be null. If either
        // topic is missing, ldDetailFailure fires instead, so a failed summary alone does not fail
        // the page.
        requestIndex--
        if (requestIndex > 0) {
            return
        }
        val t = refreshTopic
        val d = dynamicTopic

        if (t != null && d != null) {
            // Booleans from the dynamic topic are turned into "1"/"0" strings or 1/0 ints to match
            // what each setter takes.
            t.setViewCount(d.viewCount.toString())
            t.setIsFavoriteProgram(if (d.isFavoriteProgram) "1" else "0")
            t.name = d.name
            t.producer = d.producer
            t.imgPath = d.imgPath
            t.isLike = d.isLike
            t.likeCount = d.likeCount
            t.setIsFavorite(if (d.isFavorite) 1 else 0)
            t.replyCount = d.replyCount
            t.favoritedCount = d.favoritedCount
            t.content = d.content
            t.programId = d.programId
            t.brand_id = d.brand_id
            t.ownerId = d.ownerId
            t.user = d.user
            t.videoSpotBean = videoSpotBean
            // refreshTopic is the same object as t, so the merged fields are what observers
            // receive.
            ldDetailSuccess.value = refreshTopic
        } else {
            ldDetailFailure.value = true
        }
    }

    /**
     * 点赞&取消点赞
     */
    fun likeTopic(topicId: Long, isLike: Int) {
        // checkLogin decides whether to proceed; when it returns false, no request is sent.
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        mCallLike?.cancel()
        mCallLike = topicService
                .likeTopic(topicId, isLike, object : AjCallback<String>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        // The response string is parsed with NumberUtil.stoi as the new like count
                        // and published together with the requested isLike.
                        ldLikeTopic.value = hashMapOf("likeCount" to NumberUtil.stoi(t), "isLike" to isLike)
                        ToastUtil.showToast(getApplication() as Context, if (isLike == 1) "点赞成功" else "已取消点赞")
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        ToastUtil.showToast(getApplication() as Context, if (isLike == 1) "点赞失败" else "取消点赞失败")
                    }
                })
    }

    /**
     * 视频的收藏与取消收藏
     *
     * @param context   上下文
     * @param action    动作1:收藏；0:取消收藏
     * @param phId      点播的id
     * @param topicId   话题id
     * @param topicType 话题类型
     */
    override fun clickCollectTopic(context: Context, action: Int, phId: String?, topicId: String?, topicType: String?) {
        // Needs a login. Only the ids that are not null are added to the request, and action is
        // always sent as a string.
        if (!UserCenter.getInstance().checkLogin()) return

        val params = hashMapOf<String, String>("action" to action.toString())

        phId?.let {
            params["phId"] = it
        }
        topicId?.let {
            params["topicId"] = it
        }
        topicType?.let {
            params["topicType"] = it
        }

        commonService.collect(params, object : AjCallback<Any>() {
            override fun onResponse(t: Any?) {
                ldFavoriteTopic.value = action
                // The response is cast to Double, and its string form goes through NumberUtil.stoi
                // to give the collect count.
                val data=t as Double
                ldCollectData.value = hashMapOf("collectCount" to NumberUtil.stoi(data.toString()), "isCollect" to action)
                ToastUtil.showToast(context, if (action == 0) "已取消收藏" else "收藏成功")
                collectTopicLiveData.value=action
            }

            override fun onError(code: String?, msg: String?) {
                collectFailure.value = true
                ToastUtil.showToast(context, if (action == 0) "取消收藏失败" else "收藏失败")
            }
        })
    }

    /**
     *  关注&登录的判断
     *  @param brandId  节目Id
     *
     */
    fun favoriteAction(brandId: Long) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        // Always sends action 1 for the given brand. The response is handled by a closure that
        // holds brandId and this view model.
        videoService.favoriteUser(brandId, 1, NewVideoViewModelFavoriteActionClosure(brandId, this))
    }

    fun doShowMore(context: Context?,topic: Topic?, bitmap: Bitmap?, top: Int) {
        // A null topic passes this check because null differs from 0L, but the let below then
        // skips it, so nothing is shown.
        if (context != null && topic?.topicId != 0L) {
            topic?.let { it ->
                showMoreExtra(context,1, object : ShareCustomFragment.OnClickShareListener {
                    override fun onClick(bean: LocalShareBean?, position: Int) {
                        // Each share-menu click forwards the topic's ids as strings, along with
                        // the subject and the author's nick, to doMoreOperation.
                        doMoreOperation(context,bean, it.topicId.toString(), it.topicType.toString(),
                                it.phId.toString(), it.programId.toString(), it.subject, it.user?.nick)
                    }
                }, it.topicId.toString(), it.brand_id, bitmap, top)
            }
        }
    }

    fun loadMoreData() {
        // Requests the page currently stored in currentReplyPage, without changing it.
        loadCommentData()
    }

    fun resetCommentData() {
        // Resetting to page 0 makes loadCommentData clear the list before it fetches.
        currentReplyPage = 0
        loadCommentData()
    }

    /**
     * Builds the reply query: "c" is LIMIT as text, "o" is the sort order and "page" is
     * currentReplyPage clamped at 0. For example, page 2 sends "2", and -1 sends "0". A blank
     * topicId leaves "t" out, so getReplyList reports an error instead of sending a request.
     */
    fun loadCommentData(callback: AjCallback<ArrayList<Reply>>? = NewVideoViewModelLoadCommentDataClosure(this)) {
        if (currentReplyPage == 0) {
            commentDataSource.clear()
        }

        val params = HashMap<String, Any>()
        if (!topicId.isNullOrBlank()) {
            params["t"] = topicId
        }
        // A fixed locale keeps the formatted digits independent of the device locale.
        params["c"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", LIMIT)
        params["filter"] = 0
        params["o"] = mReplyOrder
        params["page"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", max(currentReplyPage, 0))

        getReplyList(params, callback)
    }


    /**
     * 获取评论
     */
    private fun getReplyList(params: HashMap<String, Any>, onResp: AjCallback<ArrayList<Reply>>?) {
        // Without a topic id the callback receives code "-1" and no request is made; if the
        // callback is null, nothing is reported.
        if (!params.containsKey("t") || params["t"] == null) {
            onResp?.onError("-1", "无内容")
            return
        }
        mCallGetReplyList?.cancel()
        mCallGetReplyList = service.getReplyList(params, NewVideoViewModelGetReplyListClosure(onResp))
    }

    fun getBrandId() {
        // Chains two requests: the brand id found for the topic is stored in mBrandId, then used
        // to query the forbidden-word permission. Errors in either step leave both values as they
        // were.
        if (topicId.isEmpty()) return

        val params = HashMap<String, Any>()
        params["topicId"] = topicId
        service.getBrandId(params, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                t?.let {
                    mBrandId = NumberUtil.stol(it)
                    getForbiddenWordPermission(mBrandId)
                }
            }
        })
    }

    private fun getForbiddenWordPermission(brandId: Long) {
        val params = HashMap<String, Any>()
        params["brandId"] = brandId
        service.getForbiddenWordPermission(params, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                t?.let {
                    // Only the exact string "1" grants the permission; any other non-null answer
                    // clears it.
                    hasForbiddenPermission = TextUtils.equals(it, "1")
                }
            }
        })
    }

    /**
     * 跳转到评评论页面
     * @param isCommentTimePoint 是否评论弹幕
     */
    fun jumpReplyFragment(context: Context, comment: Reply?, programId: Long, topicId: Long, isCommentTimePoint: Boolean?, needPopWhenJump: Boolean) {

        // comment and isCommentTimePoint must not be null, because the !! calls throw otherwise.
        val topicFragment = ReplyFragment.newInstance(comment!!, programId, topicId, hasPermission, isCommentTimePoint!!, needPopWhenJump, false,false)
        topicFragment.setOnDataStatusChange(object : ReplyFragment.OnDataStatusChangeListener {
            override fun onJumpPage() {
                super.onJumpPage()
                onCommentJumpPage.value = true
            }

            override fun onCommentTimePoint(comment: Reply?) {
            }

            override fun onDataStatusChang(comment: Reply?, isLike: Int) {
                // The same reply is passed as both old and new, so onDataChange rewrites the entry
                // with itself and pushes the list to the listener again.
                onDataChange(comment, comment)
            }

            override fun onReplyCommentClick(comment: Comment?) {
            }

            override fun onDeleteReply(isReply: Boolean, reply: Reply?, comment: Comment?) {
                // A deleted reply is removed whole and the count drops. Otherwise one comment is
                // removed from the reply's preview: the preview is copied, the entry with the
                // matching replyId is dropped, commentCount falls by one, and the reply goes back
                // at its old index.
                if (isReply) {
                    if (commentCountData.value!! > 0) {
                        commentCountData.value = commentCountData.value!! - 1
                    }
                    commentDataSource.remove(reply)
                    getMlistener()?.newVideoCommentLoadData(commentDataSource, if (currentReplyPage == 0) true else false, true)
                } else {
                    // The reply must be in commentDataSource; an index of -1 would make removeAt
                    // throw.
                    val index = commentDataSource.indexOf(reply)
                    commentDataSource.removeAt(index)
                    val commentPreview = arrayListOf<Comment>()
                    commentPreview.addAll(reply!!.commentPreview)
                    for (i in reply!!.commentPreview.indices) {
                        if (reply?.commentPreview?.get(i)!!.replyId == comment!!.replyId) {
                            commentPreview.removeAt(i)
                            reply!!.commentCount = reply!!.commentCount - 1
                            break
                        }
                    }
                    reply!!.commentPreview = commentPreview
                    commentDataSource.add(index, reply!!)
                    getMlistener()?.newVideoCommentLoadData(commentDataSource, if (currentReplyPage == 0) true else false, true)
                }
            }
        })
        // Pushes the reply page onto the navigation stack for this context.
        NavigationStack.Builder(context)
                .setShow(true)
                .setFragment(topicFragment)
                .push()
    }

    /**
     * Finds the old entry by indexOf, which uses equals. It does nothing when the list is empty or
     * the entry is absent; otherwise it swaps in the new object and notifies the listener.
     */
    private fun onDataChange(oldComment: Reply?, newComment: Reply?) {
        if (ListUtil.exist(commentDataSource)) {
            val position = commentDataSource.indexOf(oldComment)
            if (position == -1) {
                return
            }
            commentDataSource[position] = newComment!!
            getMlistener()?.newVideoCommentLoadData(commentDataSource, currentReplyPage == 0, true)
        }
    }


    fun deleteCommentByMySelf(replyId: String?, callback: AjCallback<String>?) {
        service.deleteCommentByMySelf(replyId, callback)
    }

    fun deleteComment(isReply: Boolean, replyId: String?, commentId: String?, callback: AjCallback<String>) {
        deleteReplyOperation(isReply, replyId, commentId, callback)
    }

    /**
     * 删除评论
     */
    private fun deleteReplyOperation(isReply: Boolean, replyId: String?, commentId: String?, callback: AjCallback<String>) {
        // A reply delete needs a non-empty topicId and replyId; a comment delete needs both
        // replyId and commentId. If the ids are missing, nothing is sent and the callback never
        // fires.
        if (isReply) {
            if (topicId.length > 0) {
                if (!replyId.isNullOrEmpty()) {
                    service.deleteOtherReply(topicId!!, replyId, NewVideoViewModelDeleteReplyOperationClosure(callback!!))
                }
            }
        } else {
            if (!replyId.isNullOrEmpty()) {
                if (!commentId.isNullOrEmpty()) {
                    service.deleteOtherComments(replyId, commentId, NewVideoViewModelDeleteOtherCommentsCallback(callback))
                }
            }
        }
    }


    fun jumpImagePagerFragment(context: Context, reply: String?) {
        // Keeps only image options with a url, and opens the pager at the first image only when a
        // NavigationStack exists for the context.
        val contentAttach = GsonMediaUtils.parseContentAttach(reply)

        val has = ArrayList<ImageOptions>()
        if (ListUtil.exist(contentAttach.getShowFiles())) {
            for (item in contentAttach.getShowFiles()) {
                val image = item
                if (image?.url != null) {
                    has.add(image)
                }
            }
        }

        if (NavigationStack.hasInstance(context)) {
            val imagePagerFragment = ImagePagerFragment.Builder()
                    .setPagerPosition(0)
                    .setUrls(has)
                    .create()
            NavigationStack.getInstance(context)?.pushFragment(imagePagerFragment)
        }
    }

    /**
     * 点赞评论
     *
     * @param reply Reply
     */
    fun likeComment(reply: Reply?) {
        if (reply != null) {
            // Toggles the state: isLike 0 requests a like (1), and any other value requests
            // removal (0).
            val isLike: Int = if (reply.isLike == 0) 1 else 0
            service.likeReply(reply.replyId, isLike, object : AjCallback<String>() {
                override fun onResponse(result: String?) {
                    ToastUtil.showToast(getApplication() as Context, if (isLike == 1) "点赞成功" else "已取消点赞")
                    onLikeStatusChange(reply, isLike)
                }

                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(getApplication() as Context, if (isLike == 1) "点赞失败" else "取消点赞失败")
                }
            })
        }
    }

    /**
     * Updates a clone, not the shown reply, so onDataChange can still find the old entry by
     * equality. For example, likeCount 4 becomes 5 for like 1, or 3 for like 0.
     */
    fun onLikeStatusChange(reply: Reply, like: Int) {
        var likeCount = reply.likeCount
        likeCount = if (like == 1) likeCount + 1 else likeCount - 1

        val c = reply.clone()
        c.isLike = like
        c.likeCount = likeCount
        onDataChange(reply, c)
    }

    fun onBanReplyUserStatus(reply: Reply, isBan: Int) {
        // The ban flag is stored as a string on the cloned reply's user before the swap.
        val newReply = reply.clone()
        newReply.user.is_ban = isBan.toString()
        onDataChange(reply, newReply)
    }

    fun onBanCommentUserStatus(reply: Reply, comment: Comment?, isBan: Int) {
        // The comment must be in the reply's preview; an index of -1 would throw when used below.
        val p = reply.commentPreview.indexOf(comment)
        val newReply = reply.clone()
        newReply.commentPreview[p].user.is_ban = isBan.toString()
        onDataChange(reply, newReply)
    }

    /**
     * 填写框
     * @param mView
     * @param topicId 话题Id
     * @param programId 节目Id
     * @param replyId 回复的Id
     * @param isCommentTimePoint 是否可以评论弹幕
     * @param callback 输入框的回调
     */
    fun inputClick(mView: View, topicId: Long, programId: Long, replyId: Long, isCommentTimePoint: Boolean, callback: InputFragment.EndInputCallback) {

        // Registers the end callback and an input handler that checks the result map in order:
        // text, then image, then voice, posting only the first one found. Image and voice are
        // posted only when the input type is 0. beginInput is posted to the view's message queue,
        // so it runs after the current work.
        InputManager.getInstance().setEndInputCallback(callback)
        InputManager.getInstance().setInputType(0, isCommentTimePoint) { map: HashMap<String?, Any> ->
            val type = InputManager.getInstance().inputType
            //文字
            if (map["content"] != null) {
                val isHasPlayTime = map["isSelect"] as Boolean?

                val time = map["playTime"] as Int
                val textBean = map["content"] as TextBean
                val content = textBean.content
                // The selection is used only when time-point comments are allowed, and then
                // isSelect must be present, because !! throws otherwise.
                val isPermission = if (isCommentTimePoint) isHasPlayTime!! else false
                postText(topicId, programId, content, replyId, isPermission, time)
            }
            //图片
            else if (map["contentAttach_img"] != null) {
                when (type) {
                    0 ->{
                        val imgBean=map["contentAttach_img"] as ImgBean
                        val postUrl=imgBean.imgUrl
                        postImg(postUrl)
                    }
                }
            }
            //语音
            else if (map["contentAttach_voice"] != null) {
                when (type) {
                    0 ->{
                        val voiceBean=map["contentAttach_voice"] as VoiceBean
                        val postUrl=voiceBean.voiceUrl
                        val totalTime=voiceBean.totalTime
                        postVoice(postUrl,totalTime)
                    }
                }
            }
        }

        mView.post { InputManager.getInstance().beginInput() }
    }

    private fun postVoice(contentAttach: String, totalTime: String) {
        // The attachment is wrapped as an "audio" MediaAttach with the url and total time,
        // serialized with Gson, and sent with pid and parentTopicId "0" against the class's
        // topicId.
        val context = AppManager.getInstance().currentActivity
        val param = HashMap<String, String>()
        param["t"] = topicId.toString()
        param["pid"] = "0"
        param["parentTopicId"] = "0"
        val mediaOptions = ArrayList<MediaOptions>()
        mediaOptions.add(MediaOptions(contentAttach, totalTime))
        val mediaAttach = MediaAttach("audio", mediaOptions)
        param["mediaAttach"] = Gson().toJson(mediaAttach)
        // A current activity is required; the !! throws otherwise.
        service.postReply(param,getPostReplyCallback(context!!, true, 0, param))
    }

    private fun postImg(contentAttach: String) {
        // The image url is sent as-is in contentAttach, with the POST_AUDIO_REPLY type passed to
        // the callback.
        val context = AppManager.getInstance().currentActivity
        val param = HashMap<String, String>()
        param["t"] = topicId.toString()
        param["pid"] = "0"
        param["contentAttach"] = contentAttach
        param["parentTopicId"] = "0"
        service.postReply(param, getPostReplyCallback(context!!, true, POST_AUDIO_REPLY, param))
    }


    /**
     * 发表文字类型评论
     * @param topicId 话题的id
     * @param programId 节目的id
     * @param content 内容
     * @param replyId 回复对象
     * @param isPermission 是否可弹幕
     * @param time 点播的时间
     */
    private fun postText(topicId: Long, programId: Long, content: String, replyId: Long, isPermission: Boolean, time: Int) {
        // Uses the topicId parameter, not the field, and sends programId as "pid". For example,
        // when isPermission is true and time is 95, commentTimePoint is "95"; otherwise it is
        // "-1".
        val context = AppManager.getInstance().currentActivity
        val param = HashMap<String, String>()
        //上传回帖内容
        param["t"] = topicId.toString()
        param["pid"] = programId.toString()
        param["c"] = content
        //处理是否在指定时间评论
        if (isPermission) {
            param["commentTimePoint"] = "$time"
        } else {
            param["commentTimePoint"] = "-1"
        }
        // postMedia is false, so a successful post clears the input cache for type 0.
        service.postReply(param,getPostReplyCallback(context!!, false, 0, param))

    }

    fun didOnPostSuccess(postMedia: Boolean, postType: Int, param: HashMap<String, String>, id: String) {
        // Ends the post and the input, clears the cached draft for non-media posts, then builds
        // the description with Reply.getDescription and passes it on.
        InputManager.getInstance().endPost(true)
        InputManager.getInstance().resetCommitButton()
        InputManager.getInstance().endInput(true)

        if (!postMedia) {
            CacheUtils.getInstance().clearCacheByType(postType)
        }
        val text = Reply.getDescription(param)
        onInputSuccess(id, param, text)
    }

    internal fun getPostReplyCallback(context: Context, postMedia: Boolean, postType: Int, param: HashMap<String, String>): AjCallback<TopicReplyId> {
        // The closure receives the request params, this view model, the media flag, the context
        // and the post type.
        return NewVideoViewModelGetPostReplyCallbackClosure(param,this,postMedia,context,postType)
    }

    internal fun didOnPostFailure(context: Context, postMedia: Boolean, postType: Int, param: HashMap<String, String>, result: Result<*>) {
        // Every failure ends the post state and shows a retry toast. Code "1060", compared
        // ignoring case, opens the phone-check dialog with the same params. Code "1062" also
        // closes the input and clears the draft for text posts. Any other code leaves the input
        // open.
        InputManager.getInstance().endPost(postMedia)
        InputManager.getInstance().resetCommitButton()
        ToastUtil.showToast(getApplication() as Context, "操作失败，请重试")
        if (result.code.equals("1060", true)) {
            newPhoneCheckDialog(context, postMedia, postType, param)
        } else if (result.code.equals("1062", true)) {
            InputManager.getInstance().endInput(true)
            if (!postMedia) {
                CacheUtils.getInstance().clearCacheByType(postType)
            }
        }
    }

    private fun onInputSuccess(id: String, param: HashMap<String, String>, text: String) {
        // An id that parses above 0 leads to a locally built Reply; otherwise, for example with id
        // "0", only postReplySuccess fires.
        ToastUtil.showToast(getApplication() as Context, "评论成功")
        postReplyDetailSuccess.value=Pair(StringUtils.getStringData(id),StringUtils.getStringData(text))
        val isComment = NumberUtil.stol(id) > 0

        if (isComment) {
            refreshReplyAfterPost(id, param)
        } else {
            postReplySuccess.value = true
        }
    }

    /**
     *更新评论信息
     */
    private fun refreshReplyAfterPost(replyId: String, param: HashMap<String, String>) {
        // Builds a Reply from the sent params and a clone of the current user whose names are set
        // to the nick. Image and voice posts carry no commentTimePoint, so they get -1.
        val newReply = Reply()

        newReply.replyId = NumberUtil.stol(replyId)
        newReply.reply = param["c"]
        newReply.postTime = (TimeUtils.now2())
        newReply.floor = param["floor"]

        val user = UserCenter.getInstance().user.clone()
        user.userName = user.nick
        user.username = user.nick

        newReply.user=user
        newReply.mediaAttach=param["mediaAttach"]
        newReply.replyAttach=param["contentAttach"]

        if (param.containsKey("commentTimePoint")) {
            // toInt throws on text that is not a number; postText always stores a number or "-1".
            newReply.commentTimePoint=param["commentTimePoint"]!!.toInt()
        } else {
            newReply.commentTimePoint=-1
        }
        postReplyLiveData.value = newReply
    }

    private fun newPhoneCheckDialog(mContext: Context, postMedia: Boolean, type: Int, param: HashMap<String, String>) {
        // The dialog comes from an ARouter path and carries a serializable closure holding the
        // post's params. It is shown only if the result is a DialogFragment, and mContext must be
        // a FragmentActivity for the cast.
        val dialogFragment = ARouter.getInstance().build("/mine/CheckPhoneDialogFragment")
                .withSerializable("onSuccess", NewVideoViewModelNewPhoneCheckDialogFragmentClosure(type,this,param,mContext,postMedia))
                .navigation()

        if (dialogFragment is DialogFragment) {
            if ((mContext as FragmentActivity).supportFragmentManager != null) {
                (dialogFragment as DialogFragment).show((mContext as FragmentActivity).getSupportFragmentManager(), "")
            }
        }
    }

    fun getPostCommentCallback(context: Context, postMedia: Boolean, postType: Int, param: HashMap<String, String>): AjCallback<ComplexComment> {
        return object : AjCallback<ComplexComment>() {
            /**
             * A null response does nothing. On success, POST_COMMENT is the type used for cache
             * clearing, while failures pass the caller's postType.
             */
            override fun onResponse(t: ComplexComment?) {
                super.onResponse(t)
                if (t != null) {
                    didOnPostSuccess(postMedia,POST_COMMENT,param,t.commentId.toString())
                }
            }

            override fun onError(result: Result<ComplexComment>?) {
                super.onError(result)
                result?.let {
                    didOnPostFailure(context,postMedia,postType,param,it)
                }
            }
        }
    }

    /**
     * 获取视频专辑列表
     * @param topicId //话题Id
     * @param sort //排序
     */
    fun getVideoAlbumList(topicId: Long,sort:Int){
        // Sends currentPage as the page and 20 as the size. For example, page 0 with 20 items
        // moves currentPage to 1 and sets videoListNoMore false; an empty page keeps the page
        // number and sets it true. Errors update nothing.
        val params = HashMap<String, Any>()
        params["topicId"] = topicId
        params["page"] = currentPage
        params["sort"] = sort
        params["size"] = 20

        mCallGetVideoAlbumList?.cancel()
        mCallGetVideoAlbumList=videoService.getVideoAlbumList(params,object : AjCallback<ArrayList<VideoAttach>>() {
            override fun onResponse(result: Result<ArrayList<VideoAttach>>?) {
                super.onResponse(result)
                if (ListUtil.exist(result?.data)) {
                    currentPage++
                }
                videoListSuccess.value=result?.data
                videoListNoMore.value=!ListUtil.exist(result?.data)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }


}
