/*
 * Shows a bottom-anchored, full-screen dialog listing videos that pages in more items as the user
 * scrolls, and hands the chosen item back to whoever set videoListPlayListener. Starting items,
 * page and sort come through the arguments built by newInstance and are read back in onCreate
 * before onCreateView builds the list. Load-more requests go to NewVideoViewModel, and its
 * LiveData results are observed in initObserver, which both extends the list and reports each new
 * batch to the listener. Every way of leaving (close icon, top area, item tap) goes through
 * outAni, which plays an exit animation and dismisses only once.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.NewVideoListAdapter
import com.belnoro.android.feature.content.newvideo.viewmodel.NewVideoViewModel
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize

class NewVideoListFragment : BaseDialogFragment(), NewVideoListAdapter.Listener {
    companion object {

        /**
         * Packs the starting state into arguments; currentPage is stored only when non-null, so
         * onCreate's default of 0 covers a null page.
         */
        fun newInstance(
            videoList: ArrayList<Topic>,
            topicId: String,
            currentPage: Int?,
            mSort: Int,
            index: Int
        ): NewVideoListFragment {
            return NewVideoListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("videoList", videoList)
                    currentPage?.let { putInt("currentPage", currentPage) }
                    putInt("mSort", mSort)
                    putInt("index", index)
                    putString("topicId", topicId)
                }
            }
        }
    }

    private var aniStart = false
    private val recy: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private val ivClose: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val topView: View by lazy { mView.findViewById<View>(R.id.top_view) }
    var videoListPlayListener: VideoListPlayListener? = null
    private var currentPage = 0
    private var mSort = 0
    private var videoListAdapter: NewVideoListAdapter? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var vm: NewVideoViewModel? = null
    private val videoList = arrayListOf<Topic>()
    private var topicId = ""
    private var index = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // Touches outside do not cancel, so closing is left to the close icon, top area and item
        // taps.
        var dialog: Dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        var dialog: Dialog? = dialog
        dialog?.apply {
            //拿到DialogFragment的window对象进行操作
            var window: Window? = this.window
            //设置window的属性
            var params = window?.attributes
            if (params != null) {
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.dimAmount = 0.0f
                // Height is the screen height plus the status bar height, so with the layout flags
                // below the window can cover the status bar area too; FLAG_NOT_TOUCH_MODAL lets
                // touches outside the window reach windows behind it.
                params.height =
                    ScreenSize.height + ScreenSize.getStatusHeight(mContext)
                params.flags =
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                window?.attributes = params
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The other arguments are read only when a list is present, so without one index stays -1,
        // topicId stays empty and the page and sort stay 0.
        if (arguments?.containsKey("videoList") == true && arguments?.getSerializable("videoList") is ArrayList<*>) {
            videoList.addAll(arguments!!.getSerializable("videoList") as ArrayList<Topic>)
            currentPage = arguments!!.getInt("currentPage", 0)
            mSort = arguments!!.getInt("mSort", 0)
            topicId = arguments!!.getString("topicId", "")
            index = arguments!!.getInt("index", 0)
        }
        vm = ViewModelProvider(this).get(NewVideoViewModel::class.java)
        videoListAdapter = NewVideoListAdapter(mContext, arrayListOf(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The pop calls below must come after beginInflate, which is given the inflater, layout
        // and null root they return; endInflate then receives the inflated view.
        InflateAgent.beginInflate(
            inflater,
            R.layout.dialog_layout_new_video_list,
            null
        )
        mView = InflateAgent.endInflate(
            InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(),
                InflateAgent.popRoot()
            )
        )
        initView()
        //加载动画
        val animation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.spot_dialog_enter
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
            }
        })

        mView.animation = animation
        recy.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // Seeds the view model's page so that the first load-more continues after the page the
        // caller already has.
        vm?.currentPage = currentPage
        mMultiWrapperHelper = RecyclerWrapper(videoListAdapter, inflater, mView as ViewGroup)
        mMultiWrapperHelper?.setOnLoadMoreListener {
            vm?.getVideoAlbumList(NumberUtil.stringToLong(topicId), mSort)
        }
        recy.isNestedScrollingEnabled = true
        // The RecyclerView is given the wrapper rather than the plain adapter, so change
        // notifications go to the wrapper.
        recy.adapter = mMultiWrapperHelper?.wrapper
        if (ListUtil.exist(videoList)) {
            videoListAdapter?.setData(videoList)
            mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()
            // Opens the list at the item the caller passed as index.
            recy.scrollToPosition(index)
        }
        var params = topView.layoutParams as RelativeLayout.LayoutParams
        // The top view fills the window height minus two dimensions; for example, with a 2080px
        // window and those dimensions resolving to 400px and 42px it is 1638px tall, and tapping
        // it closes the dialog.
        params.height =
            (ScreenSize.height + ScreenSize.getStatusHeight(mContext)) - resources.getDimensionPixelOffset(
                R.dimen.x_400_00
            ) - resources.getDimensionPixelOffset(R.dimen.x_42_00)
        topView.layoutParams = params

        initObserver()
        // The load-more footer is shown half a second after the view is built, whatever data has
        // arrived.
        mView.postDelayed(Runnable { mMultiWrapperHelper?.showLoadMore() }, 500)
        return mView
    }

    fun initObserver() {
        // Null or empty results are ignored. Otherwise each VideoAttach becomes its own Topic
        // holding a one-element list, so 3 attachments give 3 topics. The listener receives only
        // this new batch with the view model's page, or 0, while the adapter gets the whole
        // accumulated list.
        vm?.videoListSuccess?.observe(viewLifecycleOwner, Observer {
            if (it == null || it.isEmpty()) {
                return@Observer
            }
            val videoList = arrayListOf<Topic>()
            for (i in 0 until it.size) {
                val topic = Topic()
                val dataList = arrayListOf<VideoAttach>()
                dataList.add(it[i])
                topic.videoAttachList = dataList
                videoList.add(topic)
            }
            videoListPlayListener?.videoListLoadMoreData(videoList, vm?.currentPage ?: 0)
            this.videoList.addAll(videoList)
            videoListAdapter?.setData(this.videoList)
            mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()
        })
        vm?.videoListNoMore?.observe(viewLifecycleOwner, Observer {
            // A true value hides the load-more footer; false or null shows it again.
            if (it == true) {
                mMultiWrapperHelper?.hideLoadMore()
            } else {
                mMultiWrapperHelper?.showLoadMore()
            }
        })
    }

    private fun initView() {
        ivClose.setOnClickListener { outAni() }
        topView.setOnClickListener { outAni() }
    }


    /**
     * The exit animation starts and the tapped topic is forwarded right away, before the dialog is
     * dismissed.
     */
    override fun onClickVideoItem(topic: Topic) {
        outAni()
        videoListPlayListener?.onClickVideoItem(topic)
    }

    private fun outAni() {
        // aniStart is never reset, so repeated taps start the exit only once and dismiss is
        // requested from a single animation end.
        if (aniStart) {
            return
        }
        aniStart = true
        //加载动画
        val animation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.spot_dialog_out
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }
        })
        // Clears any running animation, such as the entry one, before the exit animation is
        // attached.
        mView.clearAnimation()
        mView.animation = animation
    }


    /**
     * Lets the host receive each loaded batch, to keep its own list in step, and the item the user
     * picked.
     */
    interface VideoListPlayListener {
        fun videoListLoadMoreData(datas: java.util.ArrayList<Topic>, currentPage: Int)

        fun onClickVideoItem(topic: Topic)
    }

}
