/*
 * Base fragment for a content detail screen: a collapsing header fragment inside an AppBarLayout,
 * a tab strip over a ViewPager of bottom pages, pull-to-refresh, and a bottom input bar with play,
 * collect, like, comment and input actions. Subclasses supply the header, the bottom pages and
 * titles, the view model and the album list and comment fragments before the view is created.
 * onCreateView then skins every view from the current dark-mode skin, attaches the header, builds
 * the pager and wires the listeners, and onViewCreated subscribes to the view model. A refresh is
 * passed on to the header, the comment fragment and the bottom pages, and the screen is updated
 * through onRefreshSuccess or onRefreshFailure.
 */
package com.belnoro.android.feature.content.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.behavior.FlingBehavior
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.IAlbumListFragment
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.feature.content.comment.ui.view.AudioAlbumInputView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lidroid.xutils.util.LogUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import org.greenrobot.eventbus.EventBus

/**
 * Generic over the view model type so that subclasses can keep a typed vm. Implements
 * IMediaListener so that player status reaches the input bar, and the comment fragment's lifecycle
 * listener so that comment events reach the audioDetail hooks.
 */
abstract class BaseContentFragment2<T : BaseViewModel> : BaseFragment2(), IBaseContentFragment, IMediaListener,
    CommentFragment.OnLifeCycleListener {
    /**
     * Sets the sort value and its label without calling albumListFragment, so the list must be
     * sorted separately. 0 selects the first label and any other value the second. tvSort is
     * looked up through mView, so this needs the view to exist.
     */
    fun setSort(sort: Int) {
        mSort = sort
        if (sort == 0) {
            tvSort.text = "正序"
        } else {
            tvSort.text = "倒序"
        }
    }

    /**
     * Album list sort value; the sort-button handler toggles it between 0 and 1 and passes it to
     * albumListFragment.
     */
    private var mSort = 0
    /** 专辑 header fragment */
    protected var baseContentHeaderFragment: BaseFragment2? = null
    protected set

    /** 底部tab标题 */
    protected var bottomTitles: List<String>? = null

    /** 底部tab对应的fragment */
    protected var bottomFragments: List<Fragment>? = null

    /** viewModel */
    protected var vm: T? = null

    /** 最外层recyclerWrapper，用于下拉刷新回调 */
    protected var recyclerWrapper: RecyclerWrapper? = null

    /** 当前滚动到的位置 */
    protected var currentBarOffset = 0

    /** 专辑列表 */
    var albumListFragment: IAlbumListFragment? = null

    /** 评论模块 */
    var commentaryModuleListFragment: CommentFragment? = null

    /** 是否隐藏播放按钮 */
    var shouldHidePlay = false

    /**
     * Hook run from onCreate, before any view exists; subclasses can use it to set the header, the
     * bottom pages and the view model that onCreateView and initObserver read.
     */
    open fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /** 标题栏 后退按钮 */
    val aivHeadBack: AImageView by lazy { mView.findViewById(R.id.aiv_head_back) }
    /**
     * Each view below is looked up lazily from mView on first access, so touching any of them
     * before onCreateView has inflated the layout fails.
     */
    protected val rlBar: RelativeLayout by lazy { mView.findViewById(R.id.rl_bar) }

    /** 标题栏 */
    protected val llTitle: LinearLayout by lazy { mView.findViewById(R.id.ll_title) }

    /*** 后退按钮  */
    protected val ivBack: ImageView by lazy { mView.findViewById(R.id.iv_back) }

    /** 更多按钮  */
    protected val ivMore: ImageView by lazy { mView.findViewById(R.id.iv_more) }

    /*** 标题区  */
    protected val aivBarImage: AImageView by lazy { mView.findViewById(R.id.aiv_bar_image) }

    /*** 标题区  */
    protected val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_title) }

    /** 收藏按钮  */
    protected val tvFavorite: TextView by lazy { mView.findViewById(R.id.tv_favorite) }

    /*** 输入框  */
    protected val topicInputView: com.belnoro.android.feature.content.comment.ui.view.AudioAlbumInputView by lazy {
        mView.findViewById(
            R.id.inputView
        )
    }

    /**
     * 下拉刷新
     */
    protected val refreshLayout: AjSwipeRefreshLayout by lazy { mView.findViewById(R.id.refresh_layout) }

    /**
     * 整个appBarLayout 需要滚动的头部都放里面
     */
    protected val appBarLayout: AppBarLayout by lazy { mView.findViewById(R.id.app_bar_layout) }

    /**
     * tab外层布局
     */
    protected val rlTab: RelativeLayout by lazy { mView.findViewById(R.id.rl_tab) }

    /**
     * tab
     */
    protected val tabLayout: SlidingScaleTabLayout by lazy { mView.findViewById(R.id.tab_layout) }

    /**
     * 下方内容
     */
    protected val viewPager: ViewPager by lazy { mView.findViewById(R.id.view_pager) }

    /**
     * 整个界面的加载框，刷新成功或失败后隐藏
     */
    protected val aivLoading: AImageView by lazy { mView.findViewById(R.id.aiv_loading) }

    /**
     * 失败页面
     */
    protected val webErrorView: WebErrorView by lazy { mView.findViewById(R.id.web_error_view) }

    /** 滑动behavior  */
    protected val mBehavior: FlingBehavior by lazy {
        (appBarLayout.getLayoutParams() as CoordinatorLayout.LayoutParams).behavior as FlingBehavior
    }

    /** 专辑背景  */
    protected val coverBgImg: View by lazy { mView.findViewById(R.id.head_cover_img) }

    /**
     * Album sort row; it is visible only on the first page, and only when isShowAlbumSort is true.
     */
    protected val llSort: LinearLayout by lazy { mView.findViewById(R.id.ll_sort) }
    protected val tvSort: TextView by lazy { mView.findViewById(R.id.tv_sort) }
    protected val sortImg: ImageView by lazy { mView.findViewById(R.id.album_sort_img) }
    protected val lineView: View by lazy { mView.findViewById(R.id.album_line) }


    /** 评论规则  */
    protected val llCommentSort: LinearLayout by lazy { mView.findViewById(R.id.ll_comment_sort) }
    /**
     * The two comment-order labels; the highlighted one shows the current order.
     */
    protected val tvCommentNew: TextView by lazy { mView.findViewById(R.id.tv_comment_new) }
    protected val tvCommentOld: TextView by lazy { mView.findViewById(R.id.tv_comment_old) }
    /**
     * Starts as "desc", matching the initial highlight set on tvCommentNew in onCreateView; the
     * order-label handlers compare against it so that tapping the active label does nothing more
     * than track the click.
     */
    private var currentOrder: String? = "desc"

    /** 是否要展示排序按钮 */
    protected var isShowAlbumSort: Boolean = true

    /** 下方列表滚动时，只有顶部完全展开且列表在顶部时才允许下拉刷新 */
    protected val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Both callbacks recompute the same rule as the app bar listener. Refresh is allowed only
        // when the current bottom list reports scrollY <= 0 and the bar offset is >= 0, meaning
        // the header is fully expanded; an offset of -120 disables refresh.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            refreshLayout.setEnabled(getBottomScrollY() <= 0 && currentBarOffset >= 0)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            refreshLayout.setEnabled(getBottomScrollY() <= 0 && currentBarOffset >= 0)
        }
    }

    /**
     * Stores the header only; onCreateView attaches it to the child fragment manager.
     */
    fun setHeaderFragment(headerFragment: BaseFragment2) {
        baseContentHeaderFragment = headerFragment
    }

    /**
     * Notifies the tab strip right away, so the view must already exist when this is called.
     */
    fun setBottomFragmentTitles(titles: List<String>) {
        bottomTitles = titles
        tabLayout.notifyDataSetChanged()
    }

    /**
     * Must be called before onCreateView, which builds the pager adapter only when both lists are
     * non-null; after that, these lists are read live by the adapter and by getBottomScrollY.
     */
    fun setBottomFragmentsAndTitles(fragments: List<Fragment>, titles: List<String>) {
        bottomFragments = fragments
        bottomTitles = titles
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the layout, then colors every view from the current skin once. A later skin
        // change is not applied to an existing view.
        mView = inflater.inflate(R.layout.fragment_base_content2, container, false)
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor())
        ivBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId())
        coverBgImg.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAlbumContentCoverImgResId())
        aivBarImage.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId())
        tvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor())
        ivMore.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandShareImgResId())
        tvFavorite.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor())
        tvFavorite.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAlbumFavoriteBgResId())
        tabLayout.setTextSelectColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor())
        tabLayout.setTextUnselectColor(DarkModeManager.getInstance().currentSkin.getAlbumMenuNormalColor())
        tvSort.setTextColor(DarkModeManager.getInstance().currentSkin.getSortTextColor())
        sortImg.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandSortImgResId())
        lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor())

        //评论排序
        tvCommentNew.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor())
        tvCommentOld.setTextColor(DarkModeManager.getInstance().currentSkin.getAlbumMenuNormalColor())

        // Copied into the input bar here, so shouldHidePlay has to be set before the view is
        // created.
        topicInputView.shouldHidePlay = shouldHidePlay
        topicInputView.setOnViewClickListener(object : com.belnoro.android.feature.content.comment.ui.view.AudioAlbumInputView.AudioAlbumViewListener {
            // Posts an event on the default EventBus and does nothing else locally.
            override fun onClickPlay() {
                // 用户点击播放按钮
                EventBus.getDefault().post(MyEventBean(24))
            }

            // Collect, reply and like each stop early when UserCenter.checkLogin() returns false,
            // and only then call their hook.
            override fun onClickCollect() {
                if (!UserCenter.getInstance().checkLogin()) {
                    return
                }
                // 用户点击收藏按钮
                didClickCollect()
            }

            override fun onReplyClick() {
                // 用户点击评论按钮
                if (!UserCenter.getInstance().checkLogin()) {
                    return
                }
                didClickComment()
            }

            override fun onInputClick(view: View?) {
                // 用户点击输入框
                didClickInput()
            }

            override fun onClickLike() {
                if (!UserCenter.getInstance().checkLogin()) {
                    return
                }
                like()
            }

        })
        // Shows the full-screen loading image until onRefreshSuccess or onRefreshFailure hides it.
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        val statusHeight: Int = ScreenSize.getStatusHeight(context)
        // Pushes the title bar below the status bar by using the status bar height as its top
        // margin. The params object is changed in place before the first layout.
        var statusLayoutParams: RelativeLayout.LayoutParams = rlBar.getLayoutParams() as RelativeLayout.LayoutParams
        statusLayoutParams.topMargin = statusHeight
        ivBack.setOnClickListener { view: View ->
            popFragment()
            ClickTracker.trackViewOnClick(view)
        }
        ivMore.setOnClickListener { view: View ->
            showMore()
            ClickTracker.trackViewOnClick(view)
        }
        // The header must be set through setHeaderFragment before the view is created, because it
        // is placed in the child manager only here, replacing any header already in the container.
        // If it is set later, it is never attached.
        if (baseContentHeaderFragment != null) {
            val baseFragmentManager = childFragmentManager
            val transaction = baseFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_header, baseContentHeaderFragment!!)
            transaction.commit()
        }
        // The wrapper's pull-to-refresh callback runs refresh(), which fans the reload out to all
        // parts.
        recyclerWrapper = RecyclerWrapper(inflater, refreshLayout)
        recyclerWrapper?.setOnRefreshListener { refresh() }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // AppBarLayout reports 0 when fully expanded and a negative value while collapsing.
            // The offset is cached so that the list scroll listener can apply the same
            // refresh-enable rule.
            override fun onOffsetChanged(appBarLayout1: AppBarLayout?, verticalOffset: Int) {
                currentBarOffset = verticalOffset
                refreshLayout.setEnabled(getBottomScrollY() <= 0 && verticalOffset >= 0)
                LogUtils.e("scrollY = verticalOffset =" + verticalOffset + " getBottomScrollY() = " + getBottomScrollY() + " refreshLayout.isEnabled =  " + refreshLayout.isEnabled() + "  bar =" + appBarLayout.getScrollY())
            }
        })
        if (bottomFragments != null && bottomTitles != null) {
            // Pages are served straight from bottomFragments through the child manager, and tab
            // titles come from bottomTitles by the same index, so both lists must have matching
            // lengths.
            viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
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
            // Keeps up to two pages on each side of the current one alive, so their list state and
            // scroll positions survive tab switches.
            viewPager.offscreenPageLimit = 2
            tabLayout.setViewPager(viewPager)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The last page index is taken from the titles, or else the fragments, or else 0. With
            // three pages, max is 2: page 0 shows the album sort, page 2 shows the comment sort
            // and page 1 shows neither. With a single page, 0 equals max and the first branch
            // wins.
            override fun onPageSelected(position: Int) {
                val max: Int = (bottomTitles?.size ?: (bottomFragments?.size ?: 1)) - 1
                if (position == 0) {
                    llSort.setVisibility(if (isShowAlbumSort) View.VISIBLE else View.GONE)
                    llCommentSort.setVisibility(View.GONE)
                } else if (position == max) {
                    llSort.setVisibility(View.GONE)
                    llCommentSort.setVisibility(View.VISIBLE)
                } else {
                    llSort.setVisibility(View.GONE)
                    llCommentSort.setVisibility(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        //评论排序
        tvCommentNew.setOnClickListener { view: View ->
            if ("desc" == currentOrder) {
                ClickTracker.trackViewOnClick(view)
                return@setOnClickListener
            }
            tvCommentNew.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor())
            tvCommentOld.setTextColor(DarkModeManager.getInstance().currentSkin.getAlbumMenuNormalColor())
            currentOrder = "desc"
            refreshComment("desc")
            ClickTracker.trackViewOnClick(view)
        }
        tvCommentOld.setOnClickListener { view: View ->
            if ("asc" == currentOrder) {
                ClickTracker.trackViewOnClick(view)
                return@setOnClickListener
            }
            tvCommentOld.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor())
            tvCommentNew.setTextColor(DarkModeManager.getInstance().currentSkin.getAlbumMenuNormalColor())
            currentOrder = "asc"
            refreshComment("asc")
            ClickTracker.trackViewOnClick(view)
        }
        llSort.setOnClickListener(View.OnClickListener { view: View? ->
            if (mSort == 1) {
                mSort = 0
                tvSort.setText("正序")
            } else {
                mSort = 1
                tvSort.setText("倒序")
            }
            if (albumListFragment != null) {
                albumListFragment!!.setAlbumListSort(mSort)
            }
            ClickTracker.trackViewOnClick(view)
        })

        // The handlers above are tracked on every tap, including the early-return path for the
        // already-active comment order.
        return getMView();
    }

    /**
     * 得到下方recyclerView 实时滑动到的距离
     *
     * @return 距离
     */
    private fun getBottomScrollY(): Int {
        // Returns 0 when there are no bottom pages, or when the current page does not implement
        // IBaseContentBottomFragment. Otherwise it returns that page's own scrollY, indexed by the
        // pager's current item.
        return if (bottomFragments == null) {
            0
        } else {
            val fragment: IBaseContentBottomFragment =
                bottomFragments!![viewPager.currentItem] as? IBaseContentBottomFragment ?: return 0

            fragment.scrollY
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered only after the view exists, because they are bound to
        // viewLifecycleOwner.
        initObserver()
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        // While visible, the fragment receives player status updates and sets the status bar
        // contrast to match dark mode. When hidden, it stops listening and resets the contrast
        // with false.
        if (visible) {
            MediaManager.sharedInstance().addListener(this)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.getWindow(), AppConfig.get().isDarkMode)
        } else {
            MediaManager.sharedInstance().removeListener(this)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.getWindow(), false)
        }
    }

    override fun initObserver() {
        // vm and commentaryModuleListFragment are read once here, so they must be set before
        // onViewCreated; if either is still null, its wiring is skipped for this view.
        vm?.ldDetailFailure?.observe(viewLifecycleOwner, Observer {
            onRefreshFailure()
        })
        vm?.ldOnClickContentCollapsed?.observe(viewLifecycleOwner, Observer {
            // Expands the header immediately, without animation.
            appBarLayout.setExpanded(true, false)
        })
        vm?.ldOnClickScrollToComment?.observe(viewLifecycleOwner, Observer {
            didClickComment()
        })
        vm?.ldTopicDelete?.observe(viewLifecycleOwner, Observer {
            popFragment()
        })
        commentaryModuleListFragment?.setListener(this)

    }

    /**
     * The comment fragment applies the new order itself; nothing is reloaded here when that
     * fragment is null.
     */
    private fun refreshComment(order: String) {
        commentaryModuleListFragment?.setCurrentOrder(order)
    }

    open fun scrollToComment() {

    }

    /**
     * Only forwards to the scrollToComment hook, which does nothing unless a subclass overrides
     * it.
     */
    override fun onCreateViewModel() {
        scrollToComment()
    }

    /**
     * 在评论页时将评论列表滚动到顶部，并收起头部
     */
    override fun scrollToCommentTop() {
        // Acts only when page index 1 is showing. Setting the fling behavior's offset to minus the
        // header height collapses the header fully; a 600 px header gives -600.
        if (viewPager.currentItem == 1) {
            commentaryModuleListFragment?.scrollToFirst()
            baseContentHeaderFragment?.view?.let {
                mBehavior.setTopAndBottomOffset(-it.height)
            }
        }
    }

    /**
     * 评论时间点回调
     * @param reply 评论
     */
    override fun onCommentTimePoint(reply: Reply) {
        // Each lifecycle callback from the comment fragment is forwarded to an overridable hook
        // that does nothing by default.
        audioDetailCommentTimePoint(reply)
    }

    open fun audioDetailCommentTimePoint(reply: Reply?) {
    }

    /**
     * 点击回复评论回调
     * @param comment 被回复的评论
     */
    override fun onReplyCommentClick(comment: Comment) {
        audioDetailReplyCommentPoint(comment)
    }

    open fun audioDetailReplyCommentPoint(comment: Comment?) {

    }
    /** 点击评论区时都要走的方法 */
    protected open fun didClickComment(){
        // Blocked in teenager mode with a toast. Otherwise it switches to page 1, scrolls the
        // comment list to its first item and collapses the header in the same way as
        // scrollToCommentTop.
        if (AppConfig.get().isTeenager()) {
            ToastUtil.showToast(mContext, "青少年模式下不可用");
            return
        }
        viewPager.setCurrentItem(1);
        commentaryModuleListFragment?.scrollToFirst()
        baseContentHeaderFragment?.view?.let {
            mBehavior.setTopAndBottomOffset(-it.height)
        }
    }

    open fun didClickCollect() {
        //由子类实现
    }

    open fun didClickInput() {

    }

    // 点赞
    override fun like() {
        // Like is handled only by a header fragment that implements IBaseContentFragment;
        // otherwise the tap has no effect.
        if (baseContentHeaderFragment is IBaseContentFragment) {
            (baseContentHeaderFragment as IBaseContentFragment).like()
        }
    }

    override fun refresh() {
        // Reloads, in order, the header (if it implements the interface), the comment fragment,
        // and every bottom page that implements the interface. The results come back through
        // onRefreshSuccess or onRefreshFailure.
        if (baseContentHeaderFragment is IBaseContentFragment) {
            (baseContentHeaderFragment as IBaseContentFragment).refresh()
        }
        commentaryModuleListFragment?.refresh()
        bottomFragments?.forEach {
            if (it is IBaseContentFragment) {
                (it as IBaseContentFragment).refresh()
            }
        }
    }

    override fun onRefreshDynamicSuccess() {

    }

    override fun onRefreshSuccess() {
        // Hides the loading image and the error view, stops the refresh spinner and shows the
        // content.
        aivLoading.visibility = View.GONE
        refreshLayout.setRefreshing(false)
        refreshLayout.visibility = View.VISIBLE
        webErrorView.visibility = View.GONE
    }

    override fun onRefreshFailure() {
        // Hides the content and shows the error view. Tapping it shows the loading image again and
        // reruns the full refresh; each failure replaces the previous click listener.
        aivLoading.visibility = View.GONE
        refreshLayout.setRefreshing(false)
        refreshLayout.visibility = View.GONE
        webErrorView.showTopicErrorImage()
        webErrorView.setOnClickListener { view: View ->
            aivLoading.visibility = View.VISIBLE
            webErrorView.visibility = View.GONE
            refresh()
            ClickTracker.trackViewOnClick(view)
        }
    }

    protected open fun showMore() {

    }

    /**
     * [IMediaListener] 播放器状态回调
     *
     * @param mediaContext 媒体播放器上下文信息
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        // Player status is passed only to the input bar, and only while the fragment is visible,
        // since onSupportVisible adds and removes this listener.
        topicInputView.didStatusChanged(mediaContext)
    }
}
