/*
 * Builds a content detail screen from a shared layout: a toolbar, a collapsible app bar holding a
 * header fragment, swipe-to-refresh, loading and error views, a bottom input bar and a tabbed
 * ViewPager of bottom pages. Subclasses pass in the header and bottom pages through the setters
 * before the view is built, and they fill in open hooks such as init, showMore, didClickCollect
 * and didClickInput. A refresh starts from the swipe gesture or from a tap on the error view and
 * goes to the header, the comment list and each bottom page that implements IBaseContentFragment.
 * The fragment listens to the shared MediaManager only while visible and passes playback status to
 * the input bar.
 */
package com.belnoro.android.feature.content.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.behavior.FlingBehavior
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.quick.qt.analytics.autotrack.ClickTracker

import org.greenrobot.eventbus.EventBus

/**
 * The view model type is T, but vm is never assigned in this class. The observers in initObserver
 * attach only if a subclass sets vm before onViewCreated.
 */
abstract class BaseContentFragment<T:BaseViewModel> : BaseFragment2(), IBaseContentFragment, IMediaListener, CommentFragment.OnLifeCycleListener {

    protected var recyclerWrapper: RecyclerWrapper? = null
    protected var baseContentHeaderFragment: BaseFragment2? = null
    protected var bottomFragments: List<Fragment>? = null
    protected var bottomTitles: List<String>? = null

     /**
      * This property is public, unlike its neighbours. The comment count badge, the comment
      * scrolling and the comment callbacks all work only when it is set.
      */
     var commentaryModuleListFragment: CommentFragment? = null
    /**
     * Each view getter calls mView.findViewById on every access and caches nothing. They are valid
     * only after setMView in onCreateView.
     */
    protected val topicInputView: TopicInputView
        get() = mView.findViewById(R.id.inputView)
    protected val customBar: CustomToolBar
        get() = mView.findViewById(R.id.custom_bar)
    protected val refreshLayout: AjSwipeRefreshLayout
        get() = mView.findViewById(R.id.refresh_layout)
    protected val suspendLayout: FrameLayout
        get() = mView.findViewById(R.id.fl_suspend)
    protected val appBarLayout: AppBarLayout
        get() = mView.findViewById(R.id.app_bar_layout)
    protected val rlTab: RelativeLayout
        get() = mView.findViewById(R.id.rl_tab)
    protected val tabLayout: SlidingScaleTabLayout
        get() = mView.findViewById(R.id.tab_layout)
    protected val tvCommentCount: TextView
        get() = mView.findViewById(R.id.tv_comment_count)
    protected val viewPager: ViewPager
        get() = mView.findViewById(R.id.view_pager)
    protected val aivLoading: AImageView
        get() = mView.findViewById(R.id.aiv_loading)
    protected val webErrorView: WebErrorView
        get() = mView.findViewById(R.id.web_error_view)
    protected val flHeader: FrameLayout
        get() = mView.findViewById(R.id.fl_header)
    /**
     * This getter expects the app bar's layout params to carry a FlingBehavior; either cast throws
     * otherwise.
     */
    protected val mBehavior: FlingBehavior
        get() = ((appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as FlingBehavior)

    protected var vm: T? = null

    fun setHeaderFragment(headerFragment:BaseFragment2){
        this.baseContentHeaderFragment = headerFragment
    }

    fun setBottomFragmentsAndTitles(fragments:List<Fragment>, titles:List<String>){
        this.bottomFragments = fragments
        this.bottomTitles = titles
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs before onCreateView, so a subclass can call setHeaderFragment and
        // setBottomFragmentsAndTitles from it in time.
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setMView(inflater.inflate(R.layout.fragment_base_content,container,false))
        topicInputView.setOnViewClickListener(object : TopicInputView.ViewListener{
            override fun onClickPlay() {
                // A play tap is not handled here; it is only posted on the default EventBus.
                EventBus.getDefault().post(MyEventBean(24))
            }

            override fun onClickCollect() {
                didClickCollect()
            }

            override fun onReplyClick() {
                didClickComment()
            }

            override fun onInputClick(view: View) {
                didClickInput()
            }

            override fun onClickLike() {
                like()
            }
        })
        val lp = tvCommentCount.layoutParams as RelativeLayout.LayoutParams
        // The negative margin shifts the count left by the x_23_00 dimension.
        lp.leftMargin = -mContext!!.resources.getDimensionPixelOffset(R.dimen.x_23_00)

        aivLoading.setLocalRes(R.mipmap.ic_loading)

        customBar.setTitle("阿基米德")
        customBar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        customBar.setRightListener {
            showMore()
            ClickTracker.trackViewOnClick(it)
        }

        // The header must be set with setHeaderFragment before onCreateView, or no header is
        // added. It lives in childFragmentManager, so it is tied to this fragment's lifecycle, and
        // replaces any header already in the container.
        if (baseContentHeaderFragment != null){
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_header,baseContentHeaderFragment!!)
            transaction.commit()
        }

        // Inside apply, this@BaseContentFragment is needed so that the pull gesture calls this
        // fragment's refresh and not a member of the wrapper.
        recyclerWrapper = RecyclerWrapper(inflater,refreshLayout).apply {
            setOnRefreshListener {
                this@BaseContentFragment.refresh()
            }
        }

        recyclerWrapper?.run{
            // Pull distance goes to refreshDistanceChange, which does nothing unless a subclass
            // overrides it.
            setDistanceChangeListener {
               refreshDistanceChange(it)
            }
        }

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). At any
        // collapsed offset, such as -120, the offset is negative, so the swipe is off.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset >= 0
        })

        // 初始化底部ViewPager
        if (bottomFragments != null && bottomTitles != null){
            // The adapter reads bottomFragments and bottomTitles by the same index, so both lists
            // must be the same length. A shorter titles list throws in getPageTitle.
            viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager){
                override fun getItem(position: Int): Fragment {
                    return bottomFragments!![position]
                }
                override fun getCount(): Int {
                    return bottomFragments!!.size
                }
                override fun getPageTitle(position: Int): CharSequence? {
                    return bottomTitles!![position]
                }
            }
            // Keeps two pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 2
            tabLayout.setViewPager(viewPager)
        }

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here, not in onCreate, because viewLifecycleOwner exists only once the view
        // has been created.
        initObserver()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if(isVisible){
            // Registration follows visibility, so a hidden fragment gets no playback updates.
            MediaManager.sharedInstance().addListener(this)
        }else{
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    override fun initObserver() {
        vm?.ldDetailFailure?.observe(viewLifecycleOwner) {
            onRefreshFailure()
        }
        vm?.ldOnClickContentCollapsed?.observe(viewLifecycleOwner){
            appBarLayout.setExpanded(true)
        }
        vm?.ldOnClickScrollToComment?.observe(viewLifecycleOwner){
            didClickComment()
        }
        vm?.ldTopicDelete?.observe(viewLifecycleOwner) {
            popFragment()
        }

        // The comment fragment is checked after a 3000 ms delay. If it is still not added by then,
        // the badge is never bound. The observer uses this fragment as its owner, not the view's
        // lifecycle, and the current count is also written at once. A count of 0 hides the badge;
        // any other value, null included, keeps it visible.
        mView.postDelayed({
            commentaryModuleListFragment?.let { fragment ->
                if (!fragment.isAdded){
                    return@let
                }
                fragment.observeCommentCount(this) {
                    tvCommentCount.text = "$it"
                    tvCommentCount.visibility =  if (it != null && it.toInt() == 0) View.GONE else View.VISIBLE
                }
                val commentCount = fragment.getCommentCount()
                tvCommentCount.text = "$commentCount"
                tvCommentCount.visibility = if (commentCount != null && commentCount.toInt() == 0) View.GONE else View.VISIBLE
            }

        },3000)
        // Registers for onCommentTimePoint and onReplyCommentClick, which pass on to the open
        // hooks below.
        commentaryModuleListFragment?.setListener(this)
    }

    override fun onCreateViewModel() {
        // Once the view model is created, subclasses get the chance to jump to the comments.
        scrollToComment()
    }

    open fun scrollToComment() {}

    override fun scrollToCommentTop() {
        // Page index 1 is treated as the comment page, and nothing happens unless it is already
        // selected. The header is collapsed by setting the offset to minus its height, so a 600 px
        // header gives -600.
        if (viewPager.currentItem == 1){
            commentaryModuleListFragment?.scrollToFirst()
            baseContentHeaderFragment?.view?.let {
                mBehavior.topAndBottomOffset = -it.height
            }
        }
    }

    override fun onCommentTimePoint(reply: Reply) {
        audioDetailCommentTimePoint(reply)
    }

    open fun audioDetailCommentTimePoint(reply: Reply){}

    override fun onReplyCommentClick(comment: Comment) {
        audioDetailReplyCommentPoint(comment)
    }

    open fun audioDetailReplyCommentPoint(comment: Comment){}

    open fun init(){}

    override fun refresh() {
        // 下级组件刷新
        (baseContentHeaderFragment as? IBaseContentFragment)?.refresh()
        commentaryModuleListFragment?.refresh()
        bottomFragments?.forEach { fragment ->
            (fragment as? IBaseContentFragment)?.refresh()
        }
    }

    /**
     * A successful refresh stops the spinner and shows the content again.
     */
    override fun onRefreshSuccess() {
        aivLoading.visibility = View.GONE
        refreshLayout.isRefreshing = false
        refreshLayout.visibility = View.VISIBLE
        webErrorView.visibility = View.GONE
    }

    override fun onRefreshFailure() {
        aivLoading.visibility = View.GONE
        refreshLayout.isRefreshing = false
        refreshLayout.visibility = View.GONE
        // The click listener is set again on each failure. A tap brings back the loading image and
        // runs refresh again.
        webErrorView.showErrorImage()
        webErrorView.setOnClickListener {
            aivLoading.visibility = View.VISIBLE
            webErrorView.visibility = View.GONE
            refresh()
            ClickTracker.trackViewOnClick(it)
        }
    }

    protected open fun showMore() {}

    open fun refreshDistanceChange(distance: Int){

    }

    open fun didClickCollect(){}

    open fun didClickInput(){}

    override fun like() {
        (baseContentHeaderFragment as? IBaseContentFragment)?.like()
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Playback status from MediaManager goes to the input bar.
        topicInputView.didStatusChanged(mediaContext)
    }

    protected fun didClickComment(){
        // In teenager mode, jumping to the comments is blocked and a toast is shown.
        if (AppConfig.get().isTeenager){
            ToastUtil.showToast(mContext,"青少年模式下不可用")
            return
        }

        // Unlike scrollToCommentTop, this first switches to the comment page, then scrolls the
        // list to its top and collapses the header.
        viewPager.currentItem = 1
        commentaryModuleListFragment?.scrollToFirst()
        baseContentHeaderFragment?.view?.let {
            mBehavior.topAndBottomOffset = -it.height
        }
    }
}
