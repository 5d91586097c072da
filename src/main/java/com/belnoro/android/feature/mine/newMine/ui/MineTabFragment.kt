/*
 * Builds a profile page with a header fragment above a tabbed ViewPager of content fragments,
 * inside a collapsing app bar with pull-to-refresh. A caller first supplies the header, the tab
 * fragments and the titles through the setters, and onCreateView then attaches them, since it
 * reads them only there. The chosen tab index is kept in SPUtil and restored when no tab name is
 * passed in the arguments. A dark-mode flag from AppConfig, later updated through EventBus, drives
 * the colors and icons. refresh() passes down to the header and to every tab that implements
 * IMineContentFragment.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.base.widget.behavior.FlingBehavior
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaManager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 个人中心 基础框架
 */
open class MineTabFragment : BaseFragment2(), IMineContentFragment, ViewPager.OnPageChangeListener {

    /**
     * KEY_LAST_MINE_TAB is the preference key for the last selected tab index; TAB_NAME is the
     * argument key whose value is matched against the tab titles.
     */
    companion object {
        private const val KEY_LAST_MINE_TAB: String = "KEY_LAST_MINE_TAB"
        const val TAB_NAME: String = "tabName"
    }

    //默认的选中tab 通过args传递过来
    var defaultTabName: String? = null

    //header Fragment
    protected var baseContentHeaderFragment: BaseFragment2? = null

    //tab content内容fragment
    protected var bottomFragments: List<out Fragment>? = null
    //tab title标题
    protected var bottomTitles: List<String?>? = null


    /**
     * Created in onCreateView around refreshLayout; it reports pull distance for the header zoom
     * and calls refresh() when the user pulls.
     */
    protected var recyclerWrapper: RecyclerWrapper? = null

    /**
     * Set from AppConfig in onCreateView and from events afterwards; initTabUI, darkModeUI and
     * onSupportVisible all read it.
     */
    protected var isDarkMode = false

    /**
     * Each lazy view is looked up in mView the first time it is read and kept after that, so the
     * first read must come after onCreateView has assigned mView.
     */
    protected val backImgView: ImageView by lazy {
        mView.findViewById(R.id.mine_back)
    }
    protected val mineBar: RelativeLayout by lazy {
        mView.findViewById(R.id.mine_bar)
    }
    protected val elderImgView: ImageView by lazy {
        mView.findViewById(R.id.mine_elder)
    }
    protected val signTextView: TextView by lazy {
        mView.findViewById(R.id.mine_sign)
    }
    protected val mailImgView: ImageView by lazy {
        mView.findViewById(R.id.mine_mail)
    }
    protected val mailBadgeView: TextView by lazy {
        mView.findViewById(R.id.mine_mail_badge)
    }
    protected val moreImgView: ImageView by lazy {
        mView.findViewById(R.id.mine_more)
    }
    protected val headBgImgView: ImageView by lazy {
        mView.findViewById(R.id.mine_head_bg)
    }
    protected val headOverlayBg: ImageView by lazy {
        mView.findViewById(R.id.mine_overlay_bg)
    }
    protected val mineTabBg: RelativeLayout by lazy {
        mView.findViewById(R.id.mine_tab_bg)
    }
    protected val refreshLayout: AjSwipeRefreshLayout by lazy {
        mView.findViewById(R.id.refresh_layout)
    }
    protected val appBarLayout: AppBarLayout by lazy {
        mView.findViewById(R.id.app_bar_layout)
    }
    protected val rlTab: RelativeLayout by lazy {
        mView.findViewById(R.id.rl_tab)
    }
    protected val tabLayout: SlidingScaleTabLayout by lazy {
        mView.findViewById(R.id.tab_layout)
    }
    protected val viewPager: ViewPager by lazy {
        mView.findViewById(R.id.view_pager)
    }
    /**
     * The cast only succeeds if the app bar's layout behavior is a FlingBehavior.
     */
    protected val mBehavior: FlingBehavior by lazy {
        (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as FlingBehavior
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView() so that a subclass's initView can already see the requested tab
        // name.
        defaultTabName = arguments?.getString(TAB_NAME)
        initView()
        // Paired with unregister in onDestroy, so events can arrive while no view exists; the
        // login branch in onEventMainThread checks for that.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_mine_tab_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        // The isAdded check keeps a recreated view from adding the same header fragment to
        // fl_header a second time.
        if (baseContentHeaderFragment != null && !baseContentHeaderFragment!!.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_header, baseContentHeaderFragment!!)
                .commit()
        }
        recyclerWrapper = RecyclerWrapper(inflater, refreshLayout)
        recyclerWrapper?.setOnRefreshListener { refresh() };
        // The header zoom grows with the pull: with a distance of 150 and a background 300 high,
        // scale = 150/300 + 1 = 1.5; a distance of -60 gives 0.8, which is raised to 1.
        recyclerWrapper?.setDistanceChangeListener { distance ->
            val expandHeight = headBgImgView.height.toFloat()
            // Before layout the height is 0, and dividing by it would give a scale that is not
            // finite, so nothing happens until the background is measured.
            if (expandHeight == 0F) {
                return@setDistanceChangeListener
            }
            val scale = (distance / expandHeight + 1).coerceAtLeast(1F)
            // A pivot at the top edge makes the image grow downward, and the offset puts its top
            // back at 0.
            headBgImgView.pivotY = 0F
            headBgImgView.scaleX = scale
            headBgImgView.scaleY = scale
            headBgImgView.offsetTopAndBottom(-headBgImgView.top)
            headOverlayBg.pivotY = 0F
            headOverlayBg.scaleX = scale
            headOverlayBg.scaleY = scale
            headOverlayBg.offsetTopAndBottom(-headBgImgView.top)
        }
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0); once it
        // starts to collapse, the offset turns negative and drags go to scrolling.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            refreshLayout.isEnabled = verticalOffset >= 0
        })
        if (bottomFragments != null && bottomTitles != null) {
            // Pages come straight from bottomFragments, and each title uses the same position, so
            // titles must be at least as many as fragments.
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
            // Keeps up to five pages on each side of the current one alive, so switching tabs does
            // not rebuild them.
            viewPager.offscreenPageLimit = 5
            tabLayout.setViewPager(viewPager)
        }
        // With titles [A, B, C] and tab name "B", this gives 1; a missing or unmatched name gives
        // -1, which falls back to the saved index or 0.
        var defaultTab = if (defaultTabName == null) -1 else bottomTitles!!.indexOf(defaultTabName)
        if (defaultTab < 0) {
            defaultTab = SPUtil.readInt(KEY_LAST_MINE_TAB, 0)
        }
        viewPager.setCurrentItem(defaultTab)
        viewPager.addOnPageChangeListener(this)
        // The chosen index is written back, so the stored value matches what is shown even before
        // the user swipes.
        SPUtil.write(KEY_LAST_MINE_TAB, defaultTab)
        (mineBar.layoutParams as RelativeLayout.LayoutParams).let {
            // Pushes the top bar below the status bar.
            it.topMargin += ScreenSize.getStatusHeight(mContext)
        }

        initTabUI()
        return mView
    }

    open fun initView() {}


    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        // dark mode switched
        if (myEventBean.type == 47) {
            isDarkMode = (myEventBean.data as Boolean)
            darkModeUI()
        }
        // signed in or out: the header and the tabs show the page of who is signed in now
        if (myEventBean.type == 6 && view != null) {
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initTabUI() {
        // The tab area, the tab strip and the text colors follow isDarkMode together; darkModeUI
        // calls this again whenever the mode changes.
        mineTabBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        backImgView.setImageResource(if (isDarkMode) R.mipmap.dark_mine_back_icon else R.mipmap.mine_back_icon)
        mailImgView.setImageResource(if (isDarkMode) R.mipmap.dark_mine_message_icon else R.mipmap.ic_mine_mail)
        moreImgView.setImageResource(if (isDarkMode) R.mipmap.dark_mine_more_icon else R.mipmap.mine_more_setting_icon)
        rlTab.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        tabLayout.setTextSelectColor(if (isDarkMode) Color.WHITE else Color.BLACK)
        tabLayout.setTextUnselectColor(if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#b2000000"))
    }

    private fun darkModeUI() {
        initTabUI()
        // When signed in, only the overlay is themed and shown over the header background; when
        // signed out, the background image itself is swapped and the overlay is hidden.
        if (UserCenter.getInstance().isLogin) {
            headOverlayBg.setBackgroundResource(if (isDarkMode) R.drawable.bg_dark_mine_overlay else R.drawable.bg_mine_overlay)
            headOverlayBg.visibility = View.VISIBLE
        } else {
            headBgImgView.setImageResource(if (isDarkMode) R.mipmap.dark_mine_bg_icon else R.mipmap.bg_mine_head)
            headOverlayBg.visibility = View.GONE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Every page change is persisted, so the next onCreateView with no matching tab name
        // reopens this tab.
        SPUtil.write(KEY_LAST_MINE_TAB, position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * 设置Header Fragment
     */
    fun setHeaderFragment(headerFragment: BaseFragment2) {
        // Only stored here; it is attached in onCreateView, so it must be set before the view is
        // created.
        this@MineTabFragment.baseContentHeaderFragment = headerFragment
    }

    /**
     * 设置Tab Content Fragments & Titles
     */
    fun setBottomFragmentsAndTitles(fragments: List<Fragment>, titles: List<String?>) {
        // Read only in onCreateView to build the pager adapter, so it must be set before the view
        // is created.
        this@MineTabFragment.bottomFragments = fragments
        this@MineTabFragment.bottomTitles = titles
    }

    override fun refresh() {
        // The header refreshes first, then the tabs in list order; any fragment that does not
        // implement IMineContentFragment is skipped.
        if (baseContentHeaderFragment is IMineContentFragment) {
            (baseContentHeaderFragment as IMineContentFragment).refresh()
        }
        bottomFragments?.forEach {
            if (it is IMineContentFragment) {
                it.refresh()
            }
        }
    }

    fun updateMailBadge(total: Int) {
        // A zero or negative count hides the badge but keeps its space, and clears the shift left
        // from an earlier count.
        if (total <= 0) {
            mailBadgeView.visibility = View.INVISIBLE
            mailBadgeView.translationX = 0F
            mailBadgeView.translationY = 0F
        } else {
            // Counts above 99 are capped in the text, so 120 shows "99+".
            mailBadgeView.text = if (total > 99) "99+" else total.toString()
            mailBadgeView.visibility = View.VISIBLE
            // The size of the new text is only known after layout, so a one-shot listener removes
            // itself, then shifts the badge toward the upper right: a width of 40 and a height of
            // 20 give translationX 12 and translationY -4.
            mailBadgeView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mailBadgeView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width = mailBadgeView.width
                    val height = mailBadgeView.height
                    if (width > 0 && height > 0) {
                        mailBadgeView.translationX = width * 0.3F
                        mailBadgeView.translationY = -height * 0.2F
                    }
                }
            })
        }
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        // While visible, the fragment listens to MediaManager and the status bar style follows
        // isDarkMode; when hidden, it stops listening and passes false for the status bar style.
        if (visible) {
            MediaManager.sharedInstance().addListener(this as IMediaListener)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, isDarkMode)
        } else {
            MediaManager.sharedInstance().removeListener(this as IMediaListener)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, false)
        }
    }

}
