/*
 * Shows a video album's detail screen with a header, two tabs (album list and comments) and a
 * bottom input bar for like, collect, comment and share, all driven by one VideoViewModel.
 * initData builds the child fragments around that shared view model, and initObserver reacts to
 * its LiveData. It keeps the loaded VideoAlbumDetail in detail and pushes its counts and statuses
 * into the input bar and the brand area. Each detail result ends in onRefreshSuccess, which
 * redraws the screen and may switch to the comment tab. Page tracking follows visibility, and an
 * EventBus subscription registered in init and removed in onDestroy keeps the brand follow state
 * in sync.
 */
package com.belnoro.android.feature.content.video.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.imageBuilder
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.quicktracking.QtArticleContext
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.user.LikeManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.base.ui.BaseContentFragment2
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail
import com.belnoro.android.feature.content.video.ui.adapter.VideoAlbumListAdapter
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoAlbumDetailFragment : BaseContentFragment2<VideoViewModel>(), IPageInfo, VideoAlbumListAdapter.Listener {
    companion object {
        @JvmStatic
        fun newInstance(topicId: Long, needOpenComment: String): VideoAlbumDetailFragment {
            val fragment = VideoAlbumDetailFragment()
            fragment.topicId = topicId
            fragment.needOpenComment = needOpenComment
            return fragment
        }
    }

    @JvmField
    var needOpenComment: String? = null
    @JvmField
    var topicId: Long = 0

    /**
     * Null until the first ldDetailSuccess result, so handlers that read it through ?.let do
     * nothing before loading.
     */
    var detail: VideoAlbumDetail? = null

    /**
     * Becomes true on the first setBrandInfo call with a positive brand user id, so the initial
     * sort 0 is applied to this fragment once; until then the album list's setSort(0) runs on
     * every call.
     */
    private var sortApplied = false

    /**
     * initData runs before refresh so that vm and the child fragments already exist when the
     * refresh starts.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        initData()
        refresh()
        shouldHidePlay = true
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            QtDetailTrackHelper.pageStart()
            detail?.let {
                QtDetailTrackHelper.setPageProperty(qtArticleFromVideoAlbum(it))
            }
            // If LikeManager holds an entry for this topic whose like state differs from
            // detail.isLike, the local state is replaced and the count moved by one, e.g. isLike
            // "0" with 10 likes and a manager state of liked gives "1" and 11.
            detail?.let {
                if (LikeManager.getInstance().isExit(NumberUtil.stol(it.topicId)) && LikeManager.getInstance()
                        .isLike(NumberUtil.stol(it.topicId)) != (it.isLike == "1")
                ) {
                    it.isLike = if (LikeManager.getInstance().isLike(NumberUtil.stol(it.topicId))) "1" else "0"
                    topicInputView.updateLikeStatus(it.isLike == "1")
                    // This is the same object as it, so the count follows the isLike value just
                    // written.
                    detail?.let { topic ->
                        topic.likeCount = if (it.isLike == "1") topic.likeCount + 1 else topic.likeCount - 1
                        topicInputView.updateLikeCount(topic.likeCount)
                    }
                }
            }

        } else {
            QtDetailTrackHelper.pageEnd()
        }
    }

    override fun initData() {
        if (topicId == 0L) {
            topicId = NumberUtil.stol(arguments?.getString("topicId"))
        }
        if (needOpenComment == null) {
            needOpenComment = arguments?.getString("needOpenComment")
        }
        vm = ViewModelProvider(this).get(VideoViewModel::class.java)
        setHeaderFragment(VideoAlbumDetailHeaderFragment.newInstance(vm, topicId))
        albumListFragment = VideoAlbumDetailListFragment.newInstance(vm, topicId, this)
        albumListFragment?.scrollListener = scrollListener
        commentaryModuleListFragment = CommentFragment.newInstance(0, false)
        commentaryModuleListFragment?.setHideCount(true)
        commentaryModuleListFragment?.setHideOrder(true)
        commentaryModuleListFragment?.scrollListener = scrollListener
        setBottomFragmentsAndTitles(
            listOf(
                albumListFragment!! as BaseFragment2,
                commentaryModuleListFragment!!
            ), listOf("专辑列表", "评论")
        )
    }


    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // Only type 40 events carrying a HashMap are handled, and only when data["userId"] is a
        // Long equal to the brand's user id; favAction is applied only if it is an Int, but the
        // brand area is redrawn either way.
        if (myEventBean != null && myEventBean.type == 40 && myEventBean.data is HashMap<*, *>) {
            val data = myEventBean.data as HashMap<*, *>
            val userId = NumberUtil.stol(detail?.brand_info?.user_id)
            val bean = data["userId"]
            if (bean is Long && userId == bean) {
                if (data["favAction"] is Int) {
                    detail?.brand_info?.let {
                        it.isFavoriteProgram = data["favAction"] as Int
                    }
                }
                detail?.let {
                    setBrandInfo(it)
                }
            }
        }
    }

    override fun onDestroy() {
        QtDetailTrackHelper.pageEnd()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.run {
            ldDetailSuccess?.observe(this@VideoAlbumDetailFragment) {
                // Only the first detail result gives the comment fragment its topic and program
                // ids and refreshes it; later results leave the comments as they are.
                val firstLoad = detail == null
                detail = vm?.ldDetailSuccess?.value as VideoAlbumDetail?
                if (firstLoad) {
                    commentaryModuleListFragment?.topicId = NumberUtil.stol(detail?.topicId)
                    commentaryModuleListFragment?.programId = NumberUtil.stol(detail?.brand_info?.program_id)
                    commentaryModuleListFragment?.refresh()
                }
                onRefreshSuccess()
            }
        }

        vm?.run {
            ldLikeTopic?.observe(this@VideoAlbumDetailFragment) {
                // The map's isLike is compared as an Int to 1, and detail.isLike keeps its string
                // form, so 1 becomes "1" and matches the string checks elsewhere; the like count
                // is taken as sent rather than moved by one.
                topicInputView.updateLikeStatus(it["isLike"] as Int? == 1)
                detail?.isLike = it["isLike"].toString()
                detail?.let { topic ->
                    topic.likeCount = NumberUtil.stoi(it["likeCount"].toString())
                    topicInputView.updateLikeCount(topic.likeCount)
                }
                trackLike(it["isLike"] as Int? == 1)
                detail?.let { topic ->
                    QtDetailTrackHelper.likeResult(qtArticleFromVideoAlbum(topic), it["isLike"] as Int? == 1)
                }
            }
        }
        vm?.run {
            // The new collect state replaces isCollect, and the count is moved locally, e.g. 5
            // with a result of 1 becomes 6, and with 0 becomes 4.
            ldFavoriteTopic?.observe(this@VideoAlbumDetailFragment) {
                detail?.let { topic ->
                    topic.isCollect = it
                }
                topicInputView.updateCollectStatus(it == 1)
                detail?.let { topic ->
                    topic.collectCount = if (detail?.isCollect == 1) topic.collectCount + 1 else topic.collectCount - 1
                    topicInputView.updateCollectCount(topic.collectCount)
                }
            }
        }

        // Share results are used only for tracking, the channel and style passed as strings.
        vm?.shareCompleteLiveData?.observe(this@VideoAlbumDetailFragment) {
            it?.run {
                trackShare(it["shareChannel"].toString(), it["shareStyle"].toString())
            }
        }

        vm?.sharePlatformResultLiveData?.observe(this@VideoAlbumDetailFragment) {
            it?.run {
                detail?.let { topic ->
                    QtDetailTrackHelper.shareResult(
                        qtArticleFromVideoAlbum(topic),
                        this["shareChannel"]?.toString(),
                        this["shareSuccess"] == true
                    )
                }
            }
        }

        // A share click is tracked only for a non-blank channel and once detail is loaded.
        vm?.shareChannelClickLiveData?.observe(this@VideoAlbumDetailFragment) {
            if (!it.isNullOrBlank()) {
                detail?.let {topic->
                    QtDetailTrackHelper.shareClick(qtArticleFromVideoAlbum(topic))
                }
            }
        }

        vm?.run {
            // Stores the follow state from the view model and redraws the brand area, which hides
            // the follow button once the state is non-zero.
            ldFavoriteUser?.observe(this@VideoAlbumDetailFragment) {
                detail?.brand_info?.let { brandInfo ->
                    brandInfo.isFavoriteProgram = it
                }
                detail?.let {
                    setBrandInfo(it)
                }
            }
        }

        vm?.collectTopicLiveData?.observe(this@VideoAlbumDetailFragment, {
            it?.run {
                trackCollect(it)
            }
        })
    }

    /**
     * Copies the stored like, collect and comment states into the input bar; the background is
     * bigImgPath resized to 300 and blurred with 50, 50 through ossBuilder.
     */
    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        detail?.let {
            topicInputView.updateLikeStatus(detail?.isLike == "1")
            topicInputView.updateCollectStatus(it.isCollect == 1)
            detail?.collectCount?.let { count -> topicInputView.updateCollectCount(count) }
            detail?.likeCount?.let { count -> topicInputView.updateLikeCount(count) }
            detail?.replyCount?.let { count -> topicInputView.updateCommentCount(count) }
            //加载背景图
            aivHeadBack.imageBuilder().load(it.bigImgPath?.ossBuilder()?.resize(300)?.blur(50, 50)?.url)

            setBrandInfo(it)
        }
    }

    /**
     * The redraw comes first, then pageLoaded and the page property once detail exists, and
     * scrollToComment last so it can retry on each refresh.
     */
    override fun onRefreshSuccess() {
        super.onRefreshSuccess()
        onRefreshDynamicSuccess()
        detail?.let {
            pageLoaded()
            QtDetailTrackHelper.setPageProperty(qtArticleFromVideoAlbum(it))
        }
        scrollToComment()
    }


    override fun didClickInput() {
        // Teen mode blocks comment input with a toast; otherwise the comment fragment opens its
        // input with the topic id, program id and 0.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        detail?.let {
            commentaryModuleListFragment?.onInputClick(
                view,
                NumberUtil.stol(it.topicId),
                NumberUtil.stol(detail?.brand_info?.program_id),
                0
            )
        }
    }

    override fun like() {
        // Toggles the request: a current "1" sends 0, anything else sends 1. Only the click
        // tracking needs a login; the request is always sent.
        val isLike = if (detail?.isLike == "1") 0 else 1
        if (UserCenter.getInstance().isLogin) {
            detail?.let {
                QtDetailTrackHelper.likeClick(qtArticleFromVideoAlbum(it))
            }
        }
        vm?.likeTopic(NumberUtil.stol(detail?.topicId), isLike)
    }

    override fun showMore() {
        super.showMore()
        vm?.doShowMore(context, detail)

    }

    /**
     * Null topic id, name or author nick become empty strings, and the article type is always
     * "video_album".
     */
    private fun qtArticleFromVideoAlbum(detail: VideoAlbumDetail): QtArticleContext {
        return QtTopicMapper.create(
            articleId = detail.topicId ?: "",
            articleName = detail.name ?: "",
            articleAuthor = detail.author_info?.nick ?: "",
            articleType = "video_album",
            postTime = detail.postTime,
            isNews = detail.isNews
        )
    }

    override fun didClickCollect() {
        detail?.let {
            // Toggles collect the same way, sending 0 when already collected and 1 otherwise.
            val isCollect = if (it.isCollect == 1) 0 else 1
            vm?.clickCollectTopic(mContext, isCollect, null, it.topicId, it.topicType.toString())
        }
    }


    override fun scrollToComment() {
        // needOpenComment is cleared to "" only when the comment fragment is added, so a call
        // before then leaves it set for the next refresh; the app bar collapses and tab 1, the
        // "评论" entry, is selected.
        if (needOpenComment == "1") {
            commentaryModuleListFragment?.run {
                if (isAdded) {
                    needOpenComment = ""
                    appBarLayout.setExpanded(false)
                    viewPager.currentItem = 1
                }
            }
        }
    }


    private fun setBrandInfo(detail: VideoAlbumDetail) {
        // The album list sort is reset only until sortApplied is set.
        if (!sortApplied) albumListFragment?.setSort(0)
        val brandInfo = detail.brand_info
        // The brand header, the follow button and the sort bar appear only when user_id parses to
        // a value above 0; the follow button shows only while isFavoriteProgram is 0.
        if (NumberUtil.stol(brandInfo?.user_id) > 0) {
            tvTitle.text = brandInfo?.nick
            aivBarImage.showSmallImage(brandInfo?.uimgPath)
            tvFavorite.visibility = if (brandInfo == null) {
                View.GONE
            } else {
                if (brandInfo.isFavoriteProgram == 0) View.VISIBLE else View.GONE
            }
            tvFavorite.setOnClickListener {
                vm?.favoriteUser(mContext, detail.brand_info?.user_id)
            }
            llTitle.setOnClickListener {
                SchemaPath.schemaResponse(context, detail.brand_info?.schema)
            }
            if (!sortApplied) setSort(0)
            sortApplied = true
            isShowAlbumSort = true
            // The sort bar is shown only while the album tab, index 0, is current.
            if (llSort.visibility == View.GONE && viewPager.currentItem == 0) {
                llSort.visibility = View.VISIBLE
            }
        } else {
            // Without a brand user the sort bar, title, avatar and follow button are all hidden.
            isShowAlbumSort = false
            if (llSort.visibility == View.VISIBLE) {
                llSort.visibility = View.GONE
            }
            tvTitle.visibility = View.GONE
            aivBarImage.visibility = View.GONE
            tvFavorite.visibility = View.GONE
        }
    }

    /**
     * Page info for analytics comes from getPageInfo2.
     */
    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }
}
