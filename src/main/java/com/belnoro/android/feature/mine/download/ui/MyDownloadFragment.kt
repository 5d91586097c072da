/*
 * Hosts the download screen: a tool bar, a storage line and four tab pages shown in a pager.
 * onCreate builds the presenter, the pages and a shared listener before any view exists, and
 * onCreateView then inflates the layout and wires the tabs to the pager. The voice and downloading
 * pages call back through that listener, which refreshes the last tab's count badge and the
 * storage line.
 */
package com.belnoro.android.feature.mine.download.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SDUtils
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.support.frame.utils.ListUtil
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 下载
 */
class MyDownloadFragment : BaseFragment<IAudioDownloadPresenter>() {

    /**
     * Each lazy lookup searches mView, so none may be read before onCreateView assigns it; the
     * first read caches the result.
     */
    private val mCustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }
    private val mTabLayout by lazy { mView.findViewById<TabLayout>(R.id.tabs) }
    private val mTvRemainedMemory by lazy { mView.findViewById<TextView>(R.id.tv_remained_memory) }
    private val mViewPager by lazy { mView.findViewById<ViewPager>(R.id.vp_home) }
    /**
     * Order must match mTitles, since page i is shown under title i.
     */
    private var mFragments = ArrayList<Fragment>()
    private val mTitles = listOf("专辑", "回听", "声音", "缓存中")
    private var mTvUpdateNum: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        val listener = object : MyDownloadListener {
            override fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView) {
                // Media input is turned off while a page is in edit mode and back on when it
                // leaves it.
                InputMediaToggle.getInstance().setMediaEnabled(!isEditMode)
            }

            // Only the voice and downloading pages hold this listener, so only they can trigger
            // this refresh.
            override fun onDownloadUpdate() {
                updateTabUpdateNum()
                updateMemorySize()
            }
        }
        mFragments.apply {
            add(DownloadAlbumFragment.newInstance())
            add(DownloadReviewFragment.newInstance())
            add(DownloadVoiceFragment.newInstance(listener))
            add(DownloadingListFragment.newInstance(listener))
        }
        // After a recreation the pager shows the pages restored with this fragment, not the new
        // ones above, so those get the listener too.
        childFragmentManager.fragments.forEach {
            (it as? DownloadVoiceFragment)?.setListener(listener)
            (it as? DownloadingListFragment)?.setListener(listener)
        }
    }

    /**
     * Always reports true; edit mode in a child page is handled separately through
     * InputMediaToggle in the listener.
     */
    override fun isMediaEnabled(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_my_download, container, false)
        initView()
        return mView
    }

    /**
     * Refreshes the badge each time the screen becomes visible again, so downloads that changed
     * while it was hidden are counted.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) updateTabUpdateNum()
    }

    private fun initView() {
        mCustomToolBar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        // Reads mPresenter with !!, which relies on onCreate having set it before the view is
        // built.
        updateMemorySize()
        // The pager asks getItem only for pages that childFragmentManager does not already hold.
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragments[position]

            override fun getCount(): Int = mFragments.size

            override fun getPageTitle(position: Int): CharSequence? = mTitles[position]
        }
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                ClickTracker.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

        })
        // With four pages, a limit of 3 keeps every page alive whichever tab is current, so none
        // is destroyed and rebuilt on swiping.
        mViewPager.offscreenPageLimit = 3
        // setupWithViewPager has already made one tab per adapter title, so getTabAt(i) is
        // non-null for each index; the custom view replaces the default label.
        for (i in mTitles.indices) {
            val tabAt = mTabLayout.getTabAt(i)!!
            tabAt.setCustomView(R.layout.tab_download)
            val tvTabName = tabAt.customView!!.findViewById<TextView>(R.id.tv_tab_name)
            tvTabName.text = mTitles[i]
            tvTabName.paint.isFakeBoldText = true
            // Only the last tab, the downloading page, carries the count badge; with four titles
            // this is i == 3.
            if (i == mTitles.size - 1) {
                mTvUpdateNum = tabAt.customView!!.findViewById(R.id.tv_update_num)
                updateTabUpdateNum()
            }
        }


    }

    /**
     * Shows the presenter's unfinished audio count on the badge, capped at 99: 150 pending shows
     * 99, and 0 hides it. Has no visible effect until initView sets mTvUpdateNum.
     */
    private fun updateTabUpdateNum() {
        if (ListUtil.size(mPresenter?.notFinishedAudios) > 0) {
            mTvUpdateNum?.visibility = View.VISIBLE
            var count = mPresenter?.notFinishedAudios?.size ?: 0
            if (count > 99) count = 99
            mTvUpdateNum?.text = count.toString()
        } else mTvUpdateNum?.visibility = View.GONE
    }

    /**
     * Builds one line with the used download size and the free storage, each formatted by
     * NumberUtil.sizeExchange and separated by a slash.
     */
    private fun updateMemorySize() {
        val stringBuilder = StringBuilder()
        stringBuilder.append("已占用").append(NumberUtil.sizeExchange(mPresenter!!.usedMemorySize)).append("/")
            .append("可用空间").append(NumberUtil.sizeExchange(SDUtils.getAvailableSize()))
        mTvRemainedMemory.text = stringBuilder.toString()
    }

}
