/*
 * Shows a video detail page: a floating VideoView sits above the scrolling header and comment
 * layout inherited from BaseContentFragment. initData reads the topic and the open-comment flag
 * from the arguments, then builds a ViewModel that it shares with the header fragment and with a
 * single comment tab. initObserver applies ViewModel LiveData results to the topic, the like and
 * collect buttons, tracking and the player's hot spots. The header fragment calls back
 * refreshHeadView and onClickSplit to load the player and seek within it. Upload-log state for the
 * video is kept in AVListeningLogManager.INSTANCE.
 */
package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.base.video.VideoPlayHelper
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.ui.VideoView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.BaseContentFragment
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import java.util.HashMap

class VideoDetailFragment : BaseContentFragment<VideoViewModel>(),
    IPageInfo, VideoViewListener, VideoDetailHeaderFragment2.VideoDetailHeaderListener {
    companion object {
        @JvmStatic
        fun newInstance(topic: Topic, needOpenComment: String): VideoDetailFragment {
            val fragment = VideoDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("topic", topic)
            bundle.putString("needOpenComment", needOpenComment)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var videoAttach: VideoAttach? = null
    private var videoView: VideoView? = null
    /**
     * refreshHeadView clears this on the first refresh, so the automatic play happens at most once
     * per instance.
     */
    protected var isFirstLoad = true //第一次进入

    var topic: Topic? = null //文章/节目对象
    var needOpenComment: String? = null //是否需要打开评论，"1" 为打开

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is asserted non-null. The topic check below relies on topic already being
        // set by the time super.onCreateView returns.
        mView = super.onCreateView(inflater, container, savedInstanceState)!!

        rlTab.visibility = View.GONE

        if (topic == null) {
            onRefreshFailure()
        } else {
            onRefreshSuccess()
        }

        // The player gets a fixed height of x_203_00 inside suspendLayout, which floats over
        // refreshLayout.
        videoView = VideoView(mContext)
        suspendLayout.addView(
            videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                mContext.resources.getDimensionPixelSize(R.dimen.x_203_00)
            )
        )
        videoView?.setViewListener(this)
        videoView?.setVideoHelper(VideoPlayHelper())
        videoView?.setNeedShowShare(true)

        // Clipping is off and refreshLayout is padded down by the player height with an equal
        // negative subTopMargin, so the content starts below the player and the player region is
        // not clipped.
        refreshLayout.setClipChildren(false)
        refreshLayout.setClipToPadding(false)
        refreshLayout.subTopMargin = -mContext.resources.getDimensionPixelSize(R.dimen.x_203_00)
        refreshLayout.setPadding(0, mContext.resources.getDimensionPixelSize(R.dimen.x_203_00), 0, 0)

        return mView
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // Forwards page visibility so the player can react when the page is shown or hidden.
        videoView?.didOnSupportVisible(isVisible)
    }

    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        // Fullscreen opens only for a present, non-transcoding attachment. A null attachment also
        // falls through to the transcoding toast.
        if (videoAttach != null && !videoAttach.isTranscoding) {
            val list = arrayListOf(videoAttach)
            val fragment = ARouter.getInstance().build("/app/toVideoFull")
                .withSerializable("videoList", list)
                .navigation()
            // The route result is untyped and is pushed only if it is a Fragment.
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else {
            ToastUtil.showToast(
                mContext,
                mContext.resources.getString(R.string.video_transcoding_text)
            )
        }
    }

    override fun didOnClickShare(item: LocalShareBean) {
        // Sharing needs a topicId; without one a toast is shown instead.
        if (topic?.topicId == null) {
            ToastUtil.showToast(context, "数据异常，暂时无法分享")
            return
        }
        ShareManager.getInstance().doShare(item, topic?.topicId!!)
    }

    override fun init() {
        initData()
        // Refreshes the comment list that initData has just created.
        commentaryModuleListFragment?.refresh()
    }

    override fun initData() {
        arguments?.let {
            if (it.containsKey("topic")) {
                topic = it.getSerializable("topic") as Topic?
            }
            if (it.containsKey("needOpenComment")) {
                needOpenComment = it.getString("needOpenComment")
            }
        }

        // The ViewModel is scoped to this fragment. The same instance goes to the header, so both
        // observe one source.
        vm = ViewModelProvider(this).get(VideoViewModel::class.java)

        val fragment = VideoDetailHeaderFragment2.newInstance(vm, topic)
        fragment.setListener(this)
        setHeaderFragment(fragment)

        // A missing topic gives topicId 0 to the comment list.
        commentaryModuleListFragment = CommentFragment.newInstance(topic?.topicId ?: 0, false)
        commentaryModuleListFragment?.setHideCount(false)
        commentaryModuleListFragment?.notSupportAnalysys = true //不提交评论统计

        setBottomFragmentsAndTitles(listOf(commentaryModuleListFragment!!), listOf("评论"))
    }

    override fun initObserver() {
        super.initObserver()

        // Replaces topic with the loaded one and hands its programId to the comment list before
        // the full success refresh.
        vm?.ldDetailSuccess?.observe(this) {
            topic = vm?.ldDetailSuccess?.value as Topic
            commentaryModuleListFragment?.programId = topic!!.programId
            onRefreshSuccess()
        }

        // Same update as above, but runs only the dynamic refresh, so there is no page-load
        // tracking and no scroll to the comments.
        vm?.refreshDetailSuccess?.observe(this) {
            topic = vm?.refreshDetailSuccess?.value as Topic
            commentaryModuleListFragment?.programId = topic!!.programId
            onRefreshDynamicSuccess()
        }

        vm?.ldLikeTopic?.observe(this) {
            val m = it as HashMap<String, Any?>
            // Liked only when "isLike" is exactly 1; a missing key counts as not liked.
            topicInputView.updateLikeStatus(m["isLike"] as Int? == 1)
            trackLike(m["isLike"] as Int? == 1)
        }

        vm?.ldFavoriteTopic?.observe(this) {
            // Stores the returned flag on the topic, then the button reads it back through
            // isFavorite.
            val isFavorite = it as Int?
            topic?.setIsFavorite(isFavorite!!)
            topicInputView.updateCollectStatus(topic?.isFavorite == true)
        }

        vm?.shareCompleteLiveData?.observe(this) {
            val map = it as HashMap<String, Any?>?
            map?.let {
                trackShare(
                    map["shareChannel"]?.toString(),
                    map["shareStyle"]?.toString()
                )
            }
        }

        vm?.collectTopicLiveData?.observe(this) {
            val collectStatus = it as Int?
            collectStatus?.let {
                trackCollect(collectStatus)
            }
        }

        vm?.videoSpotBeanSuccess?.observe(this) {
            val bean = it as VideoSpotBean?
            videoView?.let {
                // Gives the player the hot-spot list used for its markers.
                videoView!!.setSpotHotArray(bean!!.list)
            }
        }

        vm?.videoIsUploadLog?.observe(this) {
            if (it as Boolean) {
                // Uploads the play log only when the ViewModel reports true.
                AVListeningLogManager.INSTANCE.uploadAvPlayLog()
            }
        }
    }

    /**
     * Runs the dynamic refresh, reports the page load only when a topic exists, then tries the
     * pending jump to the comments.
     */
    override fun onRefreshSuccess() {
        super.onRefreshSuccess()
        onRefreshDynamicSuccess()
        if (this.topic != null) {
            pageLoaded()
        }
        scrollToComment()
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()

        topic?.let {
            topicInputView.updateLikeStatus(topic?.isLike == 1)
            topicInputView.updateCollectStatus(topic?.isFavorite == true)
        }
    }

    override fun showMore() {
        super.showMore()
        vm?.doShowMore(context, topic)
    }

    override fun didClickInput() {
        if (AppConfig.get().isTeenager) {
            com.belnoro.android.support.frame.utils.ToastUtil.showToast(
                mContext,
                "青少年模式下不可用"
            )
            return
        }

        topic?.let {
            commentaryModuleListFragment?.onInputClick(
                view,
                topic!!.topicId,
                topic!!.programId,
                0
            )
        }
    }

    override fun didClickCollect() {
        topic?.let {
            // Toggles the state: an already-favorited topic sends 0, any other sends 1.
            val isCollectTopic = if (!it.isFavorite) 1 else 0

            vm?.clickCollectTopic(
                mContext, isCollectTopic, topic!!.phId.toString(),
                topic!!.topicId.toString(),
                topic!!.topicType.toString()
            )
        }
    }

    override fun scrollToComment() {
        // Acts only when the flag is "1" and the comment fragment is attached. Resetting the flag
        // to "" keeps later refreshes from collapsing again, and collapsing the app bar without
        // animation brings the comments into view.
        if (needOpenComment == "1" && commentaryModuleListFragment?.isAdded == true) {
            needOpenComment = ""
            appBarLayout.setExpanded(false, false)
        }
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    override fun onClickSplit(bean: ReviewSplitBean.ReviewSplitItemBean) {
        // The start point is stored on the current attachment before branching, including when it
        // is empty.
        videoView?.getVideoAttach()?.startPoint = bean.startPoint

        //判断是否为当前视频
        val isSame = VideoAgent.isSame(videoView?.getVideoAttach())
        if (isSame) {
            //并且正在播放
            if (VideoAgent.isPlay(videoView?.getVideoAttach())) {
                // For the current video, seeking is enough when it is playing; when it is paused
                // it is also resumed.
                MediaManager.sharedInstance().seek(NumberUtil.stol(bean.startPoint))
            } else {
                MediaManager.sharedInstance().seek(NumberUtil.stol(bean.startPoint))
                MediaManager.sharedInstance().resume()
            }
        } else {
            //有可能是空
            if (TextUtils.isEmpty(bean.startPoint)) {
                // For a different video, an empty start point stops here without playing.
                return
            }
            videoView?.let {
                videoView!!.getVideoAttach()?.let {
                    // The start point is parsed to a double as the attachment's start time, then
                    // playback starts from it.
                    it.startTime = NumberUtil.stod(bean.startPoint)
                    videoView!!.play()
                }
            }
        }
    }

    override fun selectVideo(position: Int) {

    }

    override fun refreshHeadView(videoAttach: VideoAttach, isRefresh: Boolean) {
        if (isRefresh) {
            // 判断是否是同一段音频
            val isSame = StringUtils.equals(
                videoAttach.phId
                    .toString(), this.videoAttach?.phId.toString()
            )
            val isGoneBut = StringUtils.isBlank(
                videoAttach.brandId
                    .toString()
            )
            val isGoneMedia = StringUtils.isBlank(
                videoAttach.topicId
                    .toString()
            )
            // 判断上一次是否播放完成成功
            if (!isSame && !isGoneBut && !isGoneMedia && AVListeningLogManager.INSTANCE.isUploadVideoLog) { // 非当前一个视频
                vm?.getIsDeleteStatus(
                    videoAttach.topicId.toString(), videoAttach.brandId
                        .toString()
                )
            }
            // The new video takes over the previous upload flag before the global flag is reset
            // below; swapping the order would always copy false.
            if (!isSame) { // 非当前视频，进行一次赋值上一次是否上次成功状态
                videoAttach.isUploadVideoLog =
                    AVListeningLogManager.INSTANCE.isUploadVideoLog
            }
            AVListeningLogManager.INSTANCE.isUploadVideoLog = false

            this.videoAttach = videoAttach
            videoView?.setVideoAttach(videoAttach) //设置视频数据
        } else {
            // A non-refresh call only updates the player. The stored attachment and the log flags
            // stay as they were.
            videoView?.setVideoAttach(videoAttach) //设置视频数据
        }

        videoView?.setVideoShowType(VideoView.VideoShowType.NORMAL)

        if (isRefresh && isFirstLoad) {
            // Playback is skipped only when VideoAgent reports this attachment as the current one
            // and not playing; otherwise play() is called, even if it is already playing.
            val isSame = (VideoAgent.isSame(videoAttach) && !VideoAgent.isPlay(videoAttach))
            isFirstLoad = false
            if (!isSame) {
                videoView?.play()
            }
        }
    }

    override fun refreshDistanceChange(distance: Int) {
        super.refreshDistanceChange(distance)

        // Negative distances are ignored. Otherwise the player's top margin follows the pull
        // distance, and the cast expects a RelativeLayout parent.
        if (distance >= 0) {
            (suspendLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                distance
        }
    }
}
