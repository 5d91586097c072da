package org.velbevik.main.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.StorageUtils
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.http.AjCallback
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.model.bean.SearchPlaceBean
import org.velbevik.main.presenter.MainPresenter
import org.velbevik.main.ui.view.GlideLoadImageView
import org.velbevik.main.ui.view.SearchKeyWordSwitcher
import org.velbevik.radiostation.newRadio.bean.HomePageSearchBarBean
import org.velbevik.radiostation.ui.ChoiceLocationFragment
import org.velbevik.radiostation.ui.ElderRadioStationFragment
import org.velbevik.radiostation.ui.RadioStationFragment
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.FeedListFragment
import org.velbevik.recommendhome.ui.FeedListVideoFragment
import org.velbevik.recommendhome.ui.HajimiTabFragment
import org.velbevik.recommendhome.ui.RecommendHomeFragment
import org.velbevik.search.ui.SearchFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页: the tabs that the server gives (the stored list first, then MainPresenter's answer), one
 * page each in a pager. A feed page drives the top banner through this package's closures, the
 * recommend page through its RecommendHomePageListener. Above the tabs the search box rotates the
 * search service's hot words, with the search bar's banner picture.
 */
class HomeFragment : BaseFragment2(), IPageInfo, RecommendHomeFragment.RecommendHomePageListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tvTopBanner: TextView
    private lateinit var keyWordSwitcher: SearchKeyWordSwitcher
    private var mPresenter: MainPresenter? = null
    private var pagerAdapter: HomePageAdapter? = null
    private val tabs = ArrayList<CustomTab.Tab>()
    private var currentIndex = 0
    private var initialLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mPresenter = MainPresenter(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_home_page, container, false)
        tabLayout = mView.findViewById(R.id.home_tabs)
        viewPager = mView.findViewById(R.id.home_pager)
        tvTopBanner = mView.findViewById(R.id.tv_top_banner)
        keyWordSwitcher = mView.findViewById(R.id.keyword_switcher)
        keyWordSwitcher.setOnClickListener {
            pushFragment(SearchFragment.newInstance(keyWordSwitcher.currentString))
            ClickTracker.trackViewOnClick(it)
        }
        mPresenter?.getSearchKeywords(object : AjCallback<SearchPlaceBean>() {
            override fun onResponse(t: SearchPlaceBean?) {
                t?.list?.takeIf { it.isNotEmpty() }?.let { keyWordSwitcher.startAutoScroll(it) }
            }
        })
        mPresenter?.getHomePageSearchBarInfo(object : AjCallback<HomePageSearchBarBean>() {
            override fun onResponse(t: HomePageSearchBarBean?) {
                val banner = t?.search_bar_banner ?: return
                if (banner.img.isEmpty()) return
                val image = mView.findViewById<GlideLoadImageView>(R.id.iv_search_bar_banner)
                (image.parent as View).visibility = View.VISIBLE
                image.loadImageDirect(banner.img)
                image.setOnClickListener { SchemaPath.schemaResponse(mContext, banner.schema) }
            }
        })
        mView.findViewById<ImageView>(R.id.iv_custom_tab).setOnClickListener {
            pushFragment(CustomTabFragment.newInstance(LocationInfoManager.getInstance().selectLocation.position, tabs))
            ClickTracker.trackViewOnClick(it)
        }
        pagerAdapter = HomePageAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val pre = getPage(currentIndex)
                currentIndex = position
                homePageChanged(getCurrentPage(), pre)
                (getCurrentPage() as? FeedListFragment)?.syncHomeTopBanner() ?: onGetBanner(null)
            }
        })
        initTabsAndPagers()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** The player bar shows over the home page's tabs (a page over it may hide it). */
    override fun isMediaEnabled(): Boolean = true

    /** True until the first tab list has been shown. */
    fun isInitialLoad(): Boolean = initialLoad

    override fun getCurrentPage(): Fragment? = getPage(currentIndex)

    /** The tab's page; none while this fragment is not attached (a page opened over it asks for its referrer). */
    private fun getPage(position: Int): Fragment? = if (!isAdded) null else
        childFragmentManager.fragments.firstOrNull { (it.arguments?.getSerializable("home_tab") as? CustomTab.Tab)?.let { tab -> tabs.indexOf(tab) == position } ?: false }

    private fun initTabsAndPagers() {
        // The stored list shows at once; the server's list replaces it when it differs.
        val stored = StorageUtils.load<ArrayList<CustomTab.Tab?>>(MainPresenter.HOME_TAB_LIST, HomeFragmentInitTabsAndPagersListClosure().type)
        stored?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { setTabs(mPresenter?.parseChoiceTab(ArrayList(it)) ?: ArrayList(it)) }
        requestHomeTabs()
    }

    private fun requestHomeTabs() {
        mPresenter?.requestHomeTabs(true, object : AjCallback<ArrayList<CustomTab.Tab>>() {
            override fun onResponse(t: ArrayList<CustomTab.Tab>?) {
                super.onResponse(t)
                if (t != null && !isSameTabs(t)) {
                    setTabs(t)
                }
                initialLoad = false
            }
        })
    }

    private fun isSameTabs(other: List<CustomTab.Tab>): Boolean =
        other.size == tabs.size && other.indices.all { HomeFragmentIsEqualTabCompareClosure(tabs[it], other[it]) }

    private fun setTabs(list: ArrayList<CustomTab.Tab>) {
        tabs.clear()
        tabs.addAll(list)
        pagerAdapter?.notifyDataSetChanged()
        if (currentIndex >= tabs.size) currentIndex = 0
        // 首页哈基米 引导弹窗: once, when the tabs hold the hajimi tab.
        if (tabs.any { it.tab_type == CustomTab.TYPE_HAJIMI } && !SPUtil.readBoolean("KEY_IS_SHOW_HAJIMI_GUIDE", false)) {
            HajimiGuideDialog.newInstance().showAllowingStateLoss(mContext)
        }
    }

    override fun onGetBanner(item: FeedItem?) {
        tvTopBanner.visibility = if (item == null) View.GONE else View.VISIBLE
        tvTopBanner.text = item?.title
    }

    override fun onBannerScroll(position: Int, scrollX: Int, fraction: Float) {
        // The top banner follows the feed banner's pages.
        tvTopBanner.translationX = -scrollX.toFloat()
    }

    override fun onRecommendScroll(value: Long) {
        // The top banner fades out as the feed scrolls up under it.
        val height = tvTopBanner.height.coerceAtLeast(1)
        tvTopBanner.alpha = 1f - (value.toFloat() / height).coerceIn(0f, 1f)
    }

    // No page of the first commit is named for the top entries' "更多".
    override fun onClickRecTopAllButton() {}

    @Subscribe
    fun onEventMainThread(bean: MyEventBean) {
        when (bean.type) {
            // 18: 选择的城市已改变
            18 -> requestHomeTabs()
            // 23: a tab picked in CustomTabFragment
            23 -> {
                val index = tabs.indexOfFirst { it.tab_id == (bean.data as? CustomTab.Tab)?.tab_id }
                if (index >= 0) viewPager.setCurrentItem(index, false)
            }
            // 30: the hajimi guide tapped; data is the tab_type to show
            30 -> tabs.indexOfFirst { it.tab_type == bean.data }.takeIf { it >= 0 }?.let { viewPager.setCurrentItem(it, false) }
            // 49: the location hint's open: the location permission, then the city choice
            49 -> PermissionManager.getInstance().apply { setContext(mContext) }.hasOperationPermisson(PermissionDialog.AJPermissionType.AJLocationPermission) { _, accept ->
                HomeFragmentChooseLocationCallback(this).onSuccess(accept)
            }
        }
    }

    private inner class HomePageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = tabs.size

        override fun getPageTitle(position: Int): CharSequence? = tabs[position].tab_name

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun getItem(position: Int): Fragment {
            val tab = tabs[position]
            val fragment: Fragment = when (tab.tab_type) {
                CustomTab.TYPE_STATION -> if (SPUtil.readBoolean("ELDER_VERSION_FLAG", false)) ElderRadioStationFragment.newInstance(tab) else RadioStationFragment.newInstance(tab)
                CustomTab.TYPE_H5 -> ExhibitionFragment.newInstance(tab.url)
                CustomTab.TYPE_FEED_LIST -> FeedListFragment.newInstance(tab).also {
                    it.homeBannerListener = { item -> item?.let(HomeFragmentHomePageAdapterGetItemFragmentClosure(this@HomeFragment)) ?: onGetBanner(null) }
                    it.homeBannerScrollListener = HomeFragmentBannerScrollListener(this@HomeFragment)
                    it.homeRecommendScrollListener = HomeFragmentRecommendScrollListener(this@HomeFragment)
                }
                CustomTab.TYPE_VIDEO -> FeedListVideoFragment.newInstance(tab)
                CustomTab.TYPE_HAJIMI -> HajimiTabFragment.newInstance(tab)
                else -> RecommendHomeFragment.newInstance(tab).also { it.listener = this@HomeFragment }
            }
            // Every page can tell its tab, as the analysis and the station page read it.
            val args = fragment.arguments ?: Bundle()
            args.putSerializable("home_tab", tab)
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * Subclassed so Gson keeps the generic list element type at runtime.
 */
class HomeFragmentInitTabsAndPagersListClosure : TypeToken<ArrayList<CustomTab.Tab?>?>()

/**
 * Two tabs are equal only if every listed field matches.
 */
internal object HomeFragmentIsEqualTabCompareClosure : (CustomTab.Tab?, CustomTab.Tab?) -> Boolean {
    override fun invoke(tab: CustomTab.Tab?, other: CustomTab.Tab?): Boolean {
        // When the first tab is null the chain yields false, so null never equals null.
        return tab?.tab_type == other?.tab_type && TextUtils.equals(
            tab?.tab_name,
            other?.tab_name
        ) && TextUtils.equals(tab?.url, other?.url) && TextUtils.equals(
            tab?.tab_id,
            other?.tab_id
        ) && tab?.fixed == other?.fixed && tab?.isImageTab == other?.isImageTab && tab?.imageTabUrl == other?.imageTabUrl && (tab?.isSameColor(other?.imageIndicatorColorArray)
            ?: false)
    }
}

/**
 * Opens location choice only on an explicit true result; false or null do nothing.
 */
class HomeFragmentChooseLocationCallback(
    private val fragment: HomeFragment
) : OnResponse<Boolean?>() {
    override fun onSuccess(data: Boolean?) {
        super.onSuccess(data)
        if (data == true) {
            // State-loss variant lets the response arrive after the host has saved state.
            ChoiceLocationFragment.newInstance()
                .showAllowingStateLoss(fragment.parentFragmentManager, "ChoiceLocationFragment")
        }
    }
}

/**
 * Forwards a banner feed item to the fragment's onGetBanner.
 */
class HomeFragmentHomePageAdapterGetItemFragmentClosure(
    private val fragment: HomeFragment
) : (FeedItem) -> Unit {
    override fun invoke(item: FeedItem) {
        fragment.onGetBanner(item)
    }
}

/**
 * Forwards banner scroll position, offset and fraction unchanged.
 */
class HomeFragmentBannerScrollListener(
    private val fragment: HomeFragment
) : (Int, Int, Float) -> Unit {
    override fun invoke(position: Int, scrollX: Int, float: Float) {
        fragment.onBannerScroll(position, scrollX, float)
    }
}

/**
 * Forwards the recommend scroll value to the fragment.
 */
class HomeFragmentRecommendScrollListener(
    private val fragment: HomeFragment
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        fragment.onRecommendScroll(value)
    }
}
