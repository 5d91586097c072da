/*
 * Shows the header of a video album detail page: a cover image, the title, and a line with post
 * time and view count. Its VideoViewModel comes from newInstance or, failing that, from the parent
 * fragment. Its LiveData drives the rest. A detail load stores the detail, redraws the header and
 * reports a reward action. A like result updates the cached detail's like flag and count.
 * refresh() starts the load, and like() asks to toggle the like on the current attachment.
 */
package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import java.util.Locale

class VideoAlbumDetailHeaderFragment : BaseFragment2(), IBaseContentFragment {

    var topicId = 0L
    private var detail: VideoAlbumDetail? = null
    /**
     * Index into videoAttachList that like() and the ldLikeTopic observer both act on.
     */
    private var currentPosition = 0

    // 圖片
    private val aImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_image) }

    // 文章主標題
    private val tvAlbumSubject by lazy { mView.findViewById<TextView>(R.id.tv_album_subject) }

    // 頭部的時間和播放量等
    private val tvTimeProducer by lazy { mView.findViewById<TextView>(R.id.tv_time_producer) }

    /**
     * vm is not kept in arguments, so after recreation onCreate takes the parent fragment's
     * ViewModel instead.
     */
    var vm: VideoViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(vm: VideoViewModel?, topicId: Long): VideoAlbumDetailHeaderFragment {
            return VideoAlbumDetailHeaderFragment().apply {
                this.topicId = topicId
                this.vm = vm
                // topicId is also put in arguments so that onCreate can restore it when the system
                // recreates the fragment.
                arguments = Bundle().apply { putLong("topicId", topicId) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicId = arguments?.getLong("topicId") ?: 0L
        // With the parent fragment as owner, this gets the same VideoViewModel instance the parent
        // gets. With no parent, vm stays null and every vm call here is skipped.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(VideoViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_video_album_detail_header, container, false)
        tvAlbumSubject.paint.isFakeBoldText = true
        ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.VERTICAL, false).apply {
            isScrollEnabled = false
        }
        // The observers use viewLifecycleOwner, so they stop with the view and are added again on
        // the next onCreateView.
        initObserver()
        return mView
    }

    override fun initObserver() {
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner) {
            // If the value is not a VideoAlbumDetail, the as? cast gives null. That clears detail,
            // and the header redraw and reward action are skipped.
            detail = vm?.ldDetailSuccess?.value as? VideoAlbumDetail
            onRefreshSuccess()
        }
        vm?.ldFavoriteUser?.observe(viewLifecycleOwner) {
            // Only the cached detail changes here; the header is not redrawn.
            detail?.brand_info?.isFavoriteProgram = it
        }
        vm?.ldLikeTopic?.observe(viewLifecycleOwner) {
            if (ListUtil.exist(detail?.videoAttachList, currentPosition)) {
                val attachInfo = detail?.videoAttachList!![currentPosition]
                // Any value other than 1, or a missing key, counts as not liked.
                val isLike: Int? = it["isLike"] as Int?
                attachInfo.isLike = isLike == 1
                detail?.let { detailInfo ->
                    if (attachInfo.isLike) {
                        // For example, a likeCount of 10 becomes 11 when the result is 1 and 9
                        // when it is 0. The count is not kept from going below zero.
                        detailInfo.likeCount++
                    } else {
                        detailInfo.likeCount--
                    }
                }
            }
        }
    }

    override fun refresh() {
        vm?.getVideoAlbumDetail(topicId)
    }

    private fun refreshHeadView() {
        detail?.let {
            aImageView.showMiddleImage(it.bigImgPath)
            tvAlbumSubject.text = it.name
            // This gives the formatted time, three spaces, then the view count followed by 阅. The
            // locale is fixed to CHINA so the formatting does not follow the device.
            tvTimeProducer.text = String.format(
                Locale.CHINA,
                "%s   %s阅",
                TimeUtils.convertTimeFormatByDate(it.postTime, true),
                NumberUtil.getViewCountW(it.viewCount)
            )
        }
    }

    // 刷新成功
    override fun onRefreshSuccess() {
        refreshHeadView()
        detail?.let {
            val map = HashMap<String, Any>()
            // Each detail update, including repeated loads, reports actionType 2 with the topic id
            // as a string.
            map["actionType"] = 2
            map["topicId"] = StringUtils.getStringData(it.topicId)
            RewardManager.getInstance().doRewardAction(map)
        }
    }

    // 点赞
    override fun like() {
        if (ListUtil.exist(detail?.videoAttachList, currentPosition)) {
            val attachInfo = detail?.videoAttachList!![currentPosition]
            // This sends the opposite of the current state. The local flag and count change only
            // when the ldLikeTopic result arrives.
            val isLike = if (attachInfo.isLike) 0 else 1
            vm?.likeTopic(attachInfo.topicId, isLike)
        }
    }

    override val isSupportAnalysys get() = false
}
