/*
 * Drives the header of a video topic page: it asks the view model for the topic and its dynamic
 * data, fills the shared header widgets from the result, and shows a list of playback segments and
 * a summary from a separate video spot request. onCreateView inflates the layout, wires the
 * summary tap and the segment list, then calls refresh. The observers in initObserver replace the
 * held topic and redraw. The fragment and its segment adapter share the hotSpot list. A tap on a
 * segment's time goes back to the listener through onClickSplit.
 */
package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.BaseContentHeaderFragment
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import kotlin.jvm.JvmStatic
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.belnoro.android.base.bean.ReviewSplitBean.ReviewSplitItemBean
import com.belnoro.android.base.utils.TimeUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The view model and listener come either from newInstance or, after the system recreates the
 * fragment, from the parent fragment in onCreate.
 */
class VideoDetailHeaderFragment2: BaseContentHeaderFragment<VideoViewModel>() {

    companion object {

        /**
         * Only the topic goes into the arguments Bundle; the view model is set on the instance
         * field alone, so it is gone after recreation until onCreate looks it up again.
         */
        @JvmStatic
        fun newInstance(vm: VideoViewModel?, topic: Topic?) =
            VideoDetailHeaderFragment2().apply {
                arguments = Bundle().apply {
                    putSerializable("topic", topic)
                }
                this.vm = vm
            }
    }

    interface VideoDetailHeaderListener {

        fun refreshHeadView(videoAttach: VideoAttach, isRefresh: Boolean)

        fun onClickSplit(bean: ReviewSplitBean.ReviewSplitItemBean)

        fun selectVideo(position: Int)

    }

    internal var listener: VideoDetailHeaderListener? = null
    private var topic: Topic? = null
    /**
     * These lazy lookups read mView, so none may be touched before onCreateView assigns it.
     */
    private val llReviewSplit by lazy { mView.findViewById<LinearLayout>(R.id.ll_split) }
    private val recySplit by lazy { mView.findViewById<RecyclerView>(R.id.recy_split) }
    private val summaryBg by lazy { mView.findViewById<RelativeLayout>(R.id.video_summary_bg) }
    private val summaryTextView by lazy { mView.findViewById<TextView>(R.id.video_summary) }
    private val tapView by lazy { mView.findViewById<View>(R.id.video_click_summary) }
    private val spotSummaryDivide by lazy { mView.findViewById<View>(R.id.spot_summary_divide) }
    /**
     * The adapter holds this same list instance, so it is only ever refilled in place with clear
     * and addAll, never reassigned.
     */
    private val hotSpot = ArrayList<ReviewSplitBean.ReviewSplitItemBean>()
    /**
     * Holds the last non-blank summary for the tap handler; it stays empty until spot data with a
     * summary arrives.
     */
    private var summary: String = ""

    fun getListener(): VideoDetailHeaderListener? {
        return listener
    }

    fun setListener(listener: VideoDetailHeaderListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A header recreated by the system takes the view model and listener of the video page it
        // sits in.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(VideoViewModel::class.java) }
        if (listener == null) listener = parentFragment as? VideoDetailHeaderListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_video_detail_header2, container, false)!!
        // The topic is read here, before refresh runs, because refresh takes its topicId from it.
        topic = arguments?.getSerializable("topic") as Topic?
        tapView.setOnClickListener { view ->
            pushFragment(VideoSummaryFragment.newInstance(summary))
            ClickTracker.trackViewOnClick(view)
        }
        val scrollForbiddenLinearLayoutManager = ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        scrollForbiddenLinearLayoutManager.setScrollEnabled(false)
        recySplit.layoutManager = scrollForbiddenLinearLayoutManager
        recySplit.adapter = VideoDetailHeaderFragment2SplitAdapter(this, mContext, R.layout.item_review_split, hotSpot)
        // With no topic, topic?.topicId.toString() gives the text "null", and that text is what
        // both requests receive.
        refresh()

        return mView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        ShareManager.getInstance().release()
    }

    override fun initObserver() {

        // Both detail observers cast the stored value to Topic and replace the held topic before
        // redrawing.
        vm?.ldDetailSuccess?.observe(this) {
            topic = vm?.ldDetailSuccess?.value as Topic
            onRefreshSuccess()
        }

        vm?.refreshDetailSuccess?.observe(this) {
            topic = vm?.refreshDetailSuccess?.value as Topic
            onRefreshDynamicSuccess()
        }

        vm?.ldFavoriteUser?.observe(this) {
            topic?.setIsFavoriteProgram(it.toString())
            topic?.also {
                contentInfoView.setTopic(it)
            }
        }

        vm?.ldLikeTopic?.observe(this) {
            // A key missing from the map gives null, which the elvis operator turns into 0.
            topic?.isLike = it!!["isLike"] as Int? ?: 0
            topic?.likeCount = it!!["likeCount"] as Int? ?: 0
            updateLike()
        }

        // The segment block shows only for a non-empty list, the summary only for a non-blank
        // summary, and the divider hides only when both are absent. For example, an empty list
        // with summary "abc" hides the segments but shows the summary and the divider.
        vm?.videoSpotBeanSuccess?.observe(this) {
             if (ListUtil.exist(it.list)){
                llReviewSplit.visibility = View.VISIBLE
                hotSpot.clear()
                hotSpot.addAll(it.list)
                recySplit.adapter?.notifyDataSetChanged()
            } else {
                 llReviewSplit.visibility = View.GONE
            }

            if (StringUtils.isBlank(it.summary)) summaryBg.visibility = View.GONE
            else {
                // A later blank summary hides the block but leaves this field holding the previous
                // text.
                summary = it.summary
                summaryBg.visibility = View.VISIBLE
                summaryTextView.text = it.summary
            }

            spotSummaryDivide.visibility = if (StringUtils.isBlank(it.summary) && !ListUtil.exist(it.list)) View.GONE else View.VISIBLE
        }

        // A failure hides only the segment block; the summary and divider keep their state.
        vm?.videoSpotBeanFailure?.observe(this) {
            llReviewSplit.visibility = View.GONE
        }
    }

    override fun refresh() {
        vm?.getTopic(topic?.topicId.toString())
        vm?.getTopicDynamic(topic?.topicId.toString())
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        // isRefresh tells the listener whether the other detail request has already stored a
        // Topic. This call checks ldDetailSuccess, and onRefreshSuccess checks
        // refreshDetailSuccess.
        refreshHeadView(vm?.ldDetailSuccess?.value is Topic)
    }

    private fun refreshHeadView(isRefresh: Boolean) {
        topic?.apply {
            // Only the first attachment is updated. Topic fields are copied onto it so the
            // listener gets a VideoAttach that matches the loaded topic, and the spot request is
            // keyed by videoPhid.
            if (videoAttachList.size > 0) {
                vm?.getVideoSpot(videoPhid.toString())
                // 更新上层控制器内的列表信息
                (videoAttachList[0] as VideoAttach).run {
                    programId = topic!!.programId
                    name = topic!!.name
                    producer = topic!!.producer
                    topicId = topic!!.topicId
                    topicType = topic!!.topicType
                    brandId = NumberUtil.stol(topic!!.brand_id)
                    authorId = topic!!.user.userId
                    authorName = topic!!.user.nick
                    setCreateTimeBySource(topic!!.postTime)
                    listener?.refreshHeadView(this, isRefresh)
                }
            }
            contentInfoView.setTopic(this)
            contentDetailView.setContent(topic!!.content)
            atvComment.setRichText(
                "评论",
                R.mipmap.ic_brand_comment_topic,
                2
            )

            atvTitle.setTextIfNew(topic?.subject)
            atvTitle.visibility = if (topic?.subject.isNullOrBlank()) View.GONE else View.VISIBLE
            updateLike()
        }
    }

    override fun onRefreshSuccess() {
        refreshHeadView(vm?.refreshDetailSuccess?.value is Topic)

        // Each successful detail load sends a reward action with actionType 2 and the topic id as
        // a string.
        topic?.run {
            HashMap<String, Any>().apply {
                put("actionType", 2)
                put("topicId", StringUtils.getStringData(topicId))
            }.also {
                RewardManager.getInstance().doRewardAction(it)
            }
        }


    }

    override fun like() {
        topic?.apply {
            // Any state other than 1 counts as not liked, so the request asks for 1. The header
            // changes only when ldLikeTopic reports back.
            val isLike = if (isLike == 1) 0 else 1
            vm?.likeTopic(topicId, isLike)
        }
    }

    override fun onClickFocus() {
        vm?.favoriteUser(mContext, topic?.brand_id)
    }

    private fun updateLike() {
        atvLike.isSelected = topic?.isLike == 1
        // A count of 0 shows the label text instead of the number; with no topic the text is null.
        val likeCount = if (topic != null && topic!!.likeCount == 0) "点赞" else topic?.likeCount?.toString()
        if (atvLike.isSelected)
            atvLike.setRichText(
                likeCount,
                R.mipmap.ic_brand_topic_liked,
                2
            )
        else atvLike.setRichText(
            likeCount,
            R.mipmap.ic_brand_topic_like,
            2
        )
    }

    override val isSupportAnalysys: Boolean get() {
        return false
    }
}

/**
 * 回看 视频 分段
 */
class VideoDetailHeaderFragment2SplitAdapter internal constructor(
    private val fragment: VideoDetailHeaderFragment2,
    context: Context,
    layoutId: Int,
    datas: ArrayList<ReviewSplitItemBean>
) : CommonAdapter<ReviewSplitItemBean>(context, layoutId, datas) {



    /**
     * Binds one segment row. The time view shows the start time, and the title view shows the same
     * time text followed by the title.
     */
    override fun convert(holder: ViewHolder, bean: ReviewSplitItemBean, position: Int) {

        val timeView = holder.getView<TextView>(R.id.tv_time)
        val titleView = holder.getView<TextView>(R.id.tv_title)


        // startPoint is parsed as a double and multiplied by 1000 before formatting, so "12.5"
        // becomes 12500.
        val time =
            TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stod(bean.startPoint) * 1000).toLong())
        timeView.text = time

        // Assigning flags replaces every paint flag with underline alone, which is why
        // anti-aliasing is switched back on right after.
        timeView.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        timeView.paint.isAntiAlias = true

        val string = SpannableString("$time  ${bean.title}")

        // Both spans split at time.length: the time text takes R.color.trans and the rest, from
        // the two spaces to the end, is black. The title therefore starts after the same time text
        // that timeView draws.
        string.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.trans)),0,time.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.black)),time.length,string.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        titleView.text=string
        // Only the time view is clickable; it passes the bound bean to the fragment's current
        // listener, if there is one.
        timeView.setOnClickListener { view ->
            fragment.listener?.let {
                it.onClickSplit(bean)
            }
            ClickTracker.trackViewOnClick(view)
        }

    }
}
