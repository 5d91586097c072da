/*
 * Builds the header of a video topic detail page: the video player, topic info, title, like and
 * comment actions, a list of timed video segments and a summary panel. onCreateView reads the
 * topic from the arguments, wires the player and the segment list, then calls refresh, which asks
 * the view model for the topic and its dynamic data. The observers in initObserver store each
 * delivered Topic and call refreshHeadView, which binds the first video attachment and requests
 * segment data. That data fills hotSpot, a list shared with VideoDetailHeaderFragmentSplitAdapter,
 * whose time labels seek or start playback at a segment.
 */
package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.video.VideoPlayHelper
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.ui.VideoView
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.BaseContentHeaderFragment
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.media.MediaManager
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.belnoro.android.base.utils.TimeUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Registers itself as the player's VideoViewListener, so full-screen and share actions from the
 * player come back to this fragment.
 */
open class VideoDetailHeaderFragment : BaseContentHeaderFragment<VideoViewModel>(),VideoViewListener {
    /**
     * Public because the segment adapter reads it to control playback; like the other lazy views
     * it can only be used once onCreateView has assigned mView.
     */
    val videoView by lazy { mView.findViewById<VideoView>(R.id.video_view) }//视频播放view
    private val llReviewSplit by lazy {
        mView.findViewById<LinearLayout>(
            R.id.ll_split
        )
    }
    private val recySplit by lazy {
        mView.findViewById<RecyclerView>(
            R.id.recy_split
        )
    }
    private val summaryBg by lazy {
        mView.findViewById<RelativeLayout>(
            R.id.video_summary_bg
        )
    }
    private val summaryTextView by lazy {
        mView.findViewById<TextView>(
            R.id.video_summary
        )
    }
    private val tapView by lazy {
        mView.findViewById<View>(
            R.id.video_click_summary
        )
    }
    private val spotSummaryDivide by lazy {
        mView.findViewById<View>(
            R.id.spot_summary_divide
        )
    }
    /**
     * Replaced by the Topic delivered by each detail observer, so later calls always work on the
     * latest copy.
     */
    private var topic: Topic? = null//视频相关数据
    /**
     * Cleared by the first refreshHeadView call that may autoplay, so the video starts at most
     * once per fragment instance.
     */
    protected var isFirstLoad = true//是页面第一次加载还是刷新

    /**
     * The same list instance is handed to the adapter and to the player, so it is cleared and
     * refilled in place and never reassigned.
     */
    private var hotSpot = arrayListOf<ReviewSplitBean.ReviewSplitItemBean>()
    /**
     * Updated only when non-blank summary data arrives, and read when the summary area is tapped.
     */
    private var summary:String=""
    companion object{
        @JvmStatic
        fun newInstance(vm: VideoViewModel?, topic: Topic?): VideoDetailHeaderFragment {
            var fragment = VideoDetailHeaderFragment()
            var bundle = Bundle()
            bundle.putSerializable("topic", topic)
            fragment.arguments = bundle
            fragment.vm = vm
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The values given to beginInflate are read back through the pop calls in this order, and
        // the inflated view is passed to endInflate.
        InflateAgent.beginInflate(inflater, R.layout.fragment_video_detail_header, container, false)
        mView = InflateAgent.endInflate(
            InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(),
                InflateAgent.popRoot(),
                InflateAgent.popAttachToRoot()
            )
        )
        // Must be read before refresh() below, which uses its topicId; with no topic the requests
        // receive the string "null".
        topic = arguments?.getSerializable("topic") as Topic?
        videoView.setViewListener(this)
        videoView.setVideoHelper(VideoPlayHelper())
        videoView.setNeedShowShare(true)

        tapView.setOnClickListener {
            // The lambda reads summary at tap time, so the panel shows the most recent summary
            // rather than the one present at setup.
            pushFragment(VideoSummaryFragment.newInstance(summary))
        }

        var llm = ScrollForbiddenLinearLayoutManager(mContext,
            LinearLayoutManager.VERTICAL,false)
        // Scrolling is switched off on the segment list's layout manager.
        llm.setScrollEnabled(false)
        recySplit.setLayoutManager(llm)
        recySplit.adapter = VideoDetailHeaderFragmentSplitAdapter(this,mContext,R.layout.item_review_split,hotSpot)
        refresh()
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the shared ShareManager instance when this view goes away.
        ShareManager.getInstance().release()
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        // Passes page visibility on to the player.
        videoView.didOnSupportVisible(visible)
    }

    override fun initObserver() {
        // The delivered value is cast with a non-null cast to Topic, then the full header is
        // rebuilt through onRefreshSuccess.
        vm?.ldDetailSuccess?.observe(this) {
            topic = vm?.ldDetailSuccess?.value as Topic
            onRefreshSuccess()
        }
        // Dynamic data takes the onRefreshDynamicSuccess path, which calls refreshHeadView(true)
        // and can autoplay.
        vm?.refreshDetailSuccess?.observe(this) {
            topic = vm?.refreshDetailSuccess?.value as Topic
            onRefreshDynamicSuccess()
        }
        // The result is stored on the topic as a string flag and the info view is rebound to show
        // it.
        vm?.ldFavoriteUser?.observe(this) {
            topic?.setIsFavoriteProgram(it.toString())
            topic?.let { it1 -> contentInfoView.setTopic(it1) }
        }
        // Missing keys default to 0, so a map holding only isLike = 1 marks the topic liked with a
        // count of 0.
        vm?.ldLikeTopic?.observe(this) { map ->
            topic?.isLike = map["isLike"] as Int? ?: 0
            topic?.let { it.likeCount = map["likeCount"] as Int? ?: 0 }
            updateLike()
        }
        vm?.videoSpotBeanSuccess?.observe(this) {
            // With items the section is shown and hotSpot refilled; otherwise it is hidden and
            // emptied, and in both cases the adapter is notified.
            if (ListUtil.exist(it.list)) {
                llReviewSplit.visibility = View.VISIBLE
                hotSpot.clear()
                hotSpot.addAll(it.list)
                recySplit.getAdapter()?.notifyDataSetChanged()
            } else {
                llReviewSplit.visibility = View.GONE
                hotSpot.clear()
                recySplit.getAdapter()?.notifyDataSetChanged()
            }

            // The player receives the list even when it is empty.
            videoView.setSpotHotArray(hotSpot)
            if (StringUtils.isBlank(it.summary)) {
                summaryBg.visibility = View.GONE
            } else {
                summary = it.summary
                summaryBg.visibility = View.VISIBLE
                summaryTextView.text = it.summary
            }
            // The divider is hidden only when both parts are absent; a summary with an empty list
            // keeps it visible.
            spotSummaryDivide.visibility =
                if (StringUtils.isBlank(it.summary) && !ListUtil.exist(it.list)) View.GONE else View.VISIBLE
        }

        vm?.videoSpotBeanFailure?.observe(this) {
            // Only the segment section is hidden; the summary panel and divider keep their current
            // state.
            llReviewSplit.visibility = View.GONE
        }
    }

    override fun refresh() {
        // Both requests use the same topic id; their results arrive through ldDetailSuccess and
        // refreshDetailSuccess.
        vm?.getTopic(topic?.topicId.toString())
        vm?.getTopicDynamic(topic?.topicId.toString())
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        refreshHeadView(true)
    }

    /**
     * Binds the player only when the topic has a video attachment; the info, content, title and
     * like views are bound for any non-null topic.
     */
    private fun refreshHeadView(isRefresh: Boolean) {
        topic?.let { it ->
            if (it.videoAttachList.size > 0) {
                // Segment data is requested by the topic's videoPhid, not by topicId.
                vm?.getVideoSpot(it.videoPhid.toString())
                // Only the first attachment is used; the topic's fields are copied onto that
                // object so the player has them.
                var videoAttach = it.videoAttachList[0]
                videoAttach.programId = it.programId
                videoAttach.name = it.name
                videoAttach.producer = it.producer
                videoAttach.topicId = it.topicId
                videoAttach.topicType = it.topicType
                videoAttach.brandId = NumberUtil.stol(it.brand_id)
                videoAttach.authorId = it.user.userId
                videoAttach.authorName = it.user.nick
                videoAttach.setCreateTimeBySource(it.postTime)
                videoView.setVideoAttach(videoAttach)
                videoView.setVideoShowType(VideoView.VideoShowType.NORMAL)
                // Autoplay needs both a refresh call and a first load, so it runs once.
                if (isRefresh && isFirstLoad) {
                    isFirstLoad = false
                    // alreadyPlay is true when the agent holds this same video and it is not
                    // playing, and then play is skipped; a different video or the same one still
                    // playing leads to play().
                    val alreadyPlay = VideoAgent.isSame(videoAttach) && !VideoAgent.isPlay(videoAttach)
                    if (!alreadyPlay) {
                        videoView.play()
                    }
                    // Sent whenever the autoplay branch runs, whether or not play() was called.
                    MediaManager.sharedInstance().sendDidStatusChanged()
                }
            }
            contentInfoView.setTopic(it)
            contentDetailView.setContent(it.content)
            atvComment.setRichText("评论", R.mipmap.ic_brand_comment_topic, 2)
            atvTitle.setTextIfNew(topic?.subject)
            // The title shows only for a non-blank subject.
            atvTitle.visibility =  if (topic?.subject != null && !topic?.subject.isNullOrBlank()) View.VISIBLE else View.GONE
            updateLike()
        }
    }

    /**
     * isRefresh is true only once refreshDetailSuccess holds a Topic, so this path can autoplay
     * only after dynamic data has arrived; the reward action with actionType 2 is sent on every
     * call with a topic.
     */
    override fun onRefreshSuccess() {
        val data = vm?.refreshDetailSuccess?.value
        refreshHeadView(data is Topic)
        topic?.let { topic ->
            val params = HashMap<String, Any>()
            params["actionType"] = 2
            params["topicId"] = StringUtils.getStringData(topic.topicId)
            RewardManager.getInstance().doRewardAction(params)
        }
    }

    override fun like() {
        topic?.let {
            // isLike 1 sends 0 (unlike); any other value sends 1.
            var likeType = if (it.isLike == 1) 0 else 1
            vm?.likeTopic(it.topicId, likeType)
        }
    }

    override fun onClickFocus() {
        // The brand_id is sent, not a user id.
        vm?.favoriteUser(mContext, topic?.brand_id)
    }

    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        // Full screen opens only for a non-null attachment that is not transcoding; the route
        // result is pushed only if it is a Fragment, otherwise nothing happens.
        if (videoAttach != null&&!videoAttach.isTranscoding) {
            var videoList = arrayListOf(videoAttach)
            var f = ARouter.getInstance().build("/app/toVideoFull")
                .withSerializable("videoList", videoList).navigation()
            if (f is Fragment)
                pushFragment(f)
        } else {
            ToastUtil.showToast(
                mContext, mContext.resources.getString(
                    R.string.video_transcoding_text
                )
            )
        }
    }

    override fun didOnClickShare(item: LocalShareBean) {
        // Without a topicId the share is refused with a toast, which keeps the non-null assertion
        // below from failing.
        if (topic?.topicId == null) {
            ToastUtil.showToast(context, "数据异常，暂时无法分享");
            return;
        }
        ShareManager.getInstance().doShare(item, topic?.topicId!!)
    }

    private fun updateLike() {
        // Selected only when isLike is exactly 1; a null topic leaves it unselected.
        atvLike.isSelected = topic != null && topic?.isLike == 1
        // A count of 0 shows the placeholder label; with no topic likeStr is null.
        var likeStr = if (topic?.likeCount == 0) "点赞" else topic?.likeCount?.toString()
        if (atvLike.isSelected)
            atvLike.setRichText(likeStr, R.mipmap.ic_brand_topic_liked, 2)
        else
            atvLike.setRichText(likeStr, R.mipmap.ic_brand_topic_like, 2)
    }
}

//视频分段列表，点击时间点跳转播放
class VideoDetailHeaderFragmentSplitAdapter(val headerFragment: VideoDetailHeaderFragment, context: Context?, layoutId: Int, datas: java.util.ArrayList<ReviewSplitBean.ReviewSplitItemBean>)
    : CommonAdapter<ReviewSplitBean.ReviewSplitItemBean>(context, layoutId, datas) {

    /**
     * Binds one segment: startPoint is read as seconds and multiplied by 1000 for the time
     * formatter, so "90.5" becomes 90500 ms.
     */
    override fun convert(holder: ViewHolder, item: ReviewSplitBean.ReviewSplitItemBean, position: Int) {
        var tvTime = holder.getView<TextView>(R.id.tv_time)
        var tvTitle = holder.getView<TextView>(R.id.tv_title)
        val time = TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stod(item.startPoint) * 1000).toLong())
        tvTime.text = time
        tvTime.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tvTime.paint.isAntiAlias = true //抗锯齿
        val valuepoint = SpannableString(time + "  " + item.title)
        // The time prefix gets the trans color and the rest, from the separator to the end, is
        // drawn black.
        valuepoint.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.trans)), 0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        valuepoint.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.black)), time.length, valuepoint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.setText(valuepoint)
        var fragment = headerFragment
        tvTime.setOnClickListener {
            // The start point is written to the attachment before choosing a branch, so a later
            // play() picks it up.
            fragment.videoView.getVideoAttach()?.startPoint = item.startPoint
            // For the video already held by the agent the start point is truncated to a whole
            // number for seek, so "90.5" seeks to 90, and a paused video is resumed afterwards.
            if (VideoAgent.isSame(fragment.videoView.getVideoAttach())) {
                if (VideoAgent.isPlay(fragment.videoView.getVideoAttach())) {
                    MediaManager.sharedInstance().seek(NumberUtil.stod(item.startPoint).toLong())
                } else {
                    MediaManager.sharedInstance().seek(NumberUtil.stod(item.startPoint).toLong())
                    MediaManager.sharedInstance().resume()
                }
            } else {
                // For another video, playback starts at startTime only when startPoint is
                // non-empty; otherwise the tap changes nothing else.
                if (!TextUtils.isEmpty(item.startPoint)) {
                    fragment.videoView.getVideoAttach()?.let { attach ->
                        attach.startTime = item.startPoint!!.toDouble()
                        fragment.videoView.play()
                    }
                }
            }
        }

    }
}
