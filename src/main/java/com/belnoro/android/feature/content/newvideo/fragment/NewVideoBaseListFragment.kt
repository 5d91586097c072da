/*
 * Provides a full-screen dialog with no dimming that slides a video list up from the bottom,
 * closes with an exit animation and reports picks to a VideoListPlayListener. Subclasses fill
 * videoList and index before the view is built and supply loadMoreData and initObserver.
 * onCreateView wraps the adapter in a RecyclerWrapper whose load-more callback calls loadMoreData,
 * shows any preloaded items scrolled to index, and then calls initObserver. Taps on the close
 * button, on the empty area above the list or on an item all go through outAni, which dismisses
 * only once the exit animation ends.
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
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.NewVideoListAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 频道列表基类
 */
open class NewVideoBaseListFragment : BaseDialogFragment(), NewVideoListAdapter.Listener {
    private val recy by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private val ivClose by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val topView by lazy { mView.findViewById<View>(R.id.top_view) }
    open var videoListAdapter: NewVideoListAdapter? = null
    open var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Subclasses append to this list and pass it back to the adapter through setData.
     */
    open var videoList: ArrayList<Topic> = arrayListOf()
    /**
     * Used only for the initial scroll, and only when videoList already has items.
     */
    open var index: Int = -1  //当前播放的index

    var videoListPlayListener: VideoListPlayListener? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        // Taps outside do not cancel; the top view covers that area and closes through outAni
        // instead.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            val window = dialog.window!!
            val windowParams = window.attributes
            windowParams.gravity = Gravity.BOTTOM
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.dimAmount = 0.0f
            // Height is the screen plus the status bar, so with FLAG_LAYOUT_NO_LIMITS the window
            // spans the whole display; FLAG_NOT_TOUCH_MODAL lets touches outside the window reach
            // what lies behind it.
            windowParams.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN
            dialog.window!!.attributes = windowParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adapter starts empty and gets its data in onCreateView or from subclass observers;
        // subclasses call super.onCreate first, so it exists before they read their arguments.
        videoListAdapter = NewVideoListAdapter(mContext, ArrayList(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_layout_new_video_list, null)
        initView()
        val aniIn = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_enter)
        aniIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mView.animation = aniIn
        recy.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The RecyclerView is given the wrapper, not the adapter, which is why data changes here
        // and in subclasses are announced on the wrapper.
        mMultiWrapperHelper = RecyclerWrapper(videoListAdapter, inflater, mView as ViewGroup)
        mMultiWrapperHelper?.setOnLoadMoreListener { loadMoreData() }
        recy.setNestedScrollingEnabled(true)
        recy.adapter = mMultiWrapperHelper?.wrapper
        // Only a preloaded list is shown and scrolled to the playing index; with an empty list the
        // footer stays hidden until an observer shows it.
        if (ListUtil.exist(videoList)) {
            videoListAdapter?.setData(videoList)
            mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()
            recy.scrollToPosition(index)
            mMultiWrapperHelper?.showLoadMore()
        }
        (topView.layoutParams as RelativeLayout.LayoutParams).also {
            // Top view fills the space above the list panel, for example a 2000px screen, 80px
            // status bar and offsets of 600px and 60px give 2000+80-600-60 = 1420px of tappable
            // area that closes the dialog.
            it.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext) - resources.getDimensionPixelOffset(R.dimen.x_400_00) - resources.getDimensionPixelOffset(R.dimen.x_42_00)
            topView.layoutParams = it
        }
        // Called last so that subclass observers find the adapter and the wrapper already in
        // place.
        initObserver()
        return mView
    }

    /**
     * Set once an exit animation starts and never cleared, so repeated taps cannot restart it or
     * dismiss twice.
     */
    private var aniStart = false
    private fun initView() {
        ivClose.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }

        topView.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }

    }

    open fun loadMoreData() {

    }

    open fun initObserver() {

    }

    override fun onClickVideoItem(topic: Topic) {
        // Closing starts before the pick is forwarded, so the listener runs while the exit
        // animation plays.
        outAni()
        videoListPlayListener?.onClickVideoItem(topic)
    }

    private fun outAni() {
        if (aniStart) {
            return
        }
        aniStart = true
        val aniOut = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_out)
        aniOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // Clearing the enter animation first lets the exit animation take over even while the
        // dialog is still sliding in.
        mView.clearAnimation()
        mView.animation = aniOut
    }

    /**
     * Implemented by the host: onClickVideoItem receives the chosen topic, and
     * videoListLoadMoreData receives each newly loaded batch with its page.
     */
    interface VideoListPlayListener {
        //切换视频，位置目前不需要
        fun onClickVideoItem(topic: Topic)

        //加载更多
        fun videoListLoadMoreData(data: ArrayList<Topic>, currentPage: Int)
    }
}
