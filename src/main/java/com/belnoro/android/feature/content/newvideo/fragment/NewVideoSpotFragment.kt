/*
 * Shows a video's segment panel as a full-screen dialog, with a tappable area of topHeight at the
 * top above the list. newInstance puts the segment data and height into the arguments, and
 * onCreate reads them back. onStart sizes the window, and onCreateView lays out the panel and
 * starts the enter animation. Both the close button and the top area go through outAni, which
 * plays the exit animation and dismisses when it ends. The animation listener lives only in a
 * field set through setVideoInOutAniListener. It hears when each animation starts.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.VideoSpotAdapter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 视频摘要（AI 分段）面板：视频缩到上方 topHeight 的区域，下方列出摘要和各段；点一段跳到它的起点。
 */
class NewVideoSpotFragment : BaseDialogFragment(), VideoSpotAdapter.VideoSpotListener {
    /**
     * Lazy views look up mView on first use, so they work only after onCreateView has inflated it.
     */
    private val recy by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private val ivClose by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val topView by lazy { mView.findViewById<View>(R.id.top_view) }

    /**
     * When null, the adapter keeps its empty list.
     */
    private var spotBean: VideoSpotBean? = null
    /**
     * At 0 the top area has no height, so only the close button dismisses.
     */
    private var topHeight = 0
    private var inOutAniListener: VideoSpotInOutAniListener? = null
    /**
     * Set on the first exit and never reset.
     */
    private var aniStart = false

    fun setVideoInOutAniListener(listener: VideoSpotInOutAniListener?) {
        inOutAniListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            spotBean = it.getSerializable("spotBean") as VideoSpotBean?
            topHeight = it.getInt("topHeight", 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog here and the window sizing in onStart both use mContext.
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        // Only the close button or the top area dismisses, so the exit animation runs first.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val windowParams = window.attributes
        windowParams.gravity = Gravity.BOTTOM
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // No dimming, so the content behind the panel stays as it is.
        windowParams.dimAmount = 0.0f
        // Screen height plus the status bar, e.g. 1920 + 60 = 1980 px; with the in-screen and
        // no-limits flags the window can extend over the status bar.
        windowParams.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
        // These flags replace the window's flags rather than adding to them. With
        // FLAG_NOT_TOUCH_MODAL, touches outside the window pass to the windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = windowParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_layout_new_video_spot, null)
        (topView.layoutParams as RelativeLayout.LayoutParams).also {
            it.height = topHeight
            topView.layoutParams = it
        }
        ivClose.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }
        topView.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }
        recy.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val adapter = VideoSpotAdapter(mContext, ArrayList(), this)
        // The adapter gets the whole bean and builds its rows from it.
        spotBean?.let { adapter.setData(it) }
        recy.adapter = adapter

        val aniIn = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_enter)
        aniIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                inOutAniListener?.onInAniStart()
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // A loaded animation with no start time set begins when the view is next drawn.
        mView.animation = aniIn
        return mView
    }

    /** 点击一段：播放器跳到这段的起点（秒） */
    override fun clickReviewSpot(reviewSplitItemBean: ReviewSplitBean.ReviewSplitItemBean) {
        // Converting to Long drops the fraction: a start point of "75.5" seeks to 75.
        MediaManager.sharedInstance().seek(NumberUtil.stringToDouble(reviewSplitItemBean.startPoint).toLong())
    }

    private fun outAni() {
        // Repeated taps do not restart the exit animation; dismiss runs once, when it ends.
        if (aniStart) {
            return
        }
        aniStart = true
        val aniOut = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_out)
        aniOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                inOutAniListener?.onOutAniStart()
            }

            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Stops the enter animation if it is still running, so the exit does not overlap it.
        mView.clearAnimation()
        mView.animation = aniOut
    }

    /**
     * Only the starts are reported; the end of the exit is handled here by dismissing.
     */
    interface VideoSpotInOutAniListener {
        fun onInAniStart()
        fun onOutAniStart()
    }

    companion object {
        /**
         * Both values go into the arguments, so onCreate can read them again after recreation.
         */
        fun newInstance(spotBean: VideoSpotBean?, topHeight: Int): NewVideoSpotFragment {
            val fragment = NewVideoSpotFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("spotBean", spotBean)
                putInt("topHeight", topHeight)
            }
            return fragment
        }
    }
}
