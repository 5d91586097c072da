/*
 * Hosts the elder-mode detail screen: a ViewPager of five child fragments under a sliding tab
 * strip, opened on the tab whose title matches the name passed to newInstance. The name travels
 * through the arguments Bundle, is read in onCreate and turned into a page index in onCreateView.
 * The cache page gets this fragment as its listener and calls onToggleEditMode to attach or detach
 * a bottom action view on the root layout.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.flyco.tablayout.SlidingScaleTabLayout
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * description:(老人模式 详情 Fragment：关注、历史、收藏、创作、缓存)
 */
class ElderMineDetailFragment : BaseFragment2(), ElderMineCacheFragment.MineCacheListener, ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Argument key under which newInstance stores the tab title and onCreate reads it back.
         */
        const val TAB_NAME = "tabName"

        /** 关注  */
        const val MY_PAGE_FAVORITE = "关注"

        /** 历史  */
        const val MY_PAGE_HISTORY = "历史"

        /** 收藏  */
        const val MY_PAGE_COLLECT = "收藏"

        /** 创作  */
        const val MY_PAGE_CREATE = "创作"

        /** 缓存  */
        const val MY_PAGE_CACHE = "缓存"

        @JvmStatic
        fun newInstance(tabName: String): ElderMineDetailFragment {
            return ElderMineDetailFragment().apply {
                // The title is passed through the arguments Bundle rather than a field, so it can
                // still be read after the system recreates the fragment.
                arguments = Bundle()
                this.arguments?.putString(TAB_NAME, tabName)
            }
        }

    }

    /**
     * These lookups read the current mView, so they must not be touched before the layout is inflated in
     * onCreateView.
     */
    val mineBar: RelativeLayout get() = mView.findViewById<RelativeLayout>(R.id.mine_bar)
    val backImgView: ImageView get() = mView.findViewById<ImageView>(R.id.elder_mine_back)
    val tabLayout: SlidingScaleTabLayout get() = mView.findViewById<SlidingScaleTabLayout>(R.id.tab_layout)
    val viewPager: ViewPager get() = mView.findViewById<ViewPager>(R.id.view_pager)

    /**
     * Stays null when no tab name was supplied.
     */
    var defaultTabName: String? = null
    protected var bottomFragments: List<Fragment>? = null
    protected var bottomTitles: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultTabName = arguments?.getString(TAB_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.elder_mine_detail_fragment, container, false)
        (mineBar.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        // Page order must match bottomTitles index for index, because getPageTitle and the tab
        // lookup below share positions.
        bottomFragments = listOf(
                ElderMineAttentionFragment.newInstance(),
                ElderMineHistoryFragment.newInstance(),
                ElderMineCollectionFragment.newInstance(),
                ElderMineCreationFragment.newInstance(),
                ElderMineCacheFragment.newInstance(this)
        )

        bottomTitles = listOf(MY_PAGE_FAVORITE, MY_PAGE_HISTORY, MY_PAGE_COLLECT, MY_PAGE_CREATE, MY_PAGE_CACHE)
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(p0: Int): Fragment {
                return bottomFragments!![p0]
            }

            override fun getCount(): Int {
                return bottomFragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return bottomTitles!![position]
            }
        }
        // Five pages stay alive, so swiping never destroys a page.
        viewPager.offscreenPageLimit = 5
        tabLayout.setViewPager(viewPager)
        // An unknown title gives indexOf -1, and a missing title falls to -1; ViewPager clamps a
        // negative item to 0, so both open the first tab.
        viewPager.currentItem = defaultTabName?.let { bottomTitles?.indexOf(it)!! } ?: -1
        viewPager.addOnPageChangeListener(this)
        // Only pages implementing IMineContentFragment get refresh; the rest are skipped.
        bottomFragments?.forEach {
            if (it is IMineContentFragment) {
                it.refresh()
            }
        }

        backImgView.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        return mView;
    }

    /**
     * Page change events arrive here but trigger no action.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Turning edit mode on pins the view to the bottom of the root, which is cast to
     * RelativeLayout; the view must have no parent yet, or addView throws. Turning it off detaches
     * it from whatever parent it has.
     */
    override fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView) {
        if (isEditMode) {
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (mView as RelativeLayout).addView(downLoadVoiceBottomView, layoutParams)
        } else {
            if (downLoadVoiceBottomView.parent is ViewGroup) {
                (downLoadVoiceBottomView.parent as ViewGroup).removeView(downLoadVoiceBottomView)
            }
        }
    }

    /**
     * Always returns true, with no condition.
     */
    override fun isMediaEnabled(): Boolean {
        return true
    }

}
