/*
 * Shows hot radio categories as tabs over a pager. Once the view is created it asks the view model
 * for the tag list and shows a loading image until the list or an error arrives. On error it shows
 * a hint that retries the request when tapped. Each list that arrives replaces the held tabs and
 * rebuilds the pager with one list fragment per category. It then links the tabs to the pager and
 * opens the page whose tag_id matches the tagId argument, or else the first page.
 */
package org.velbevik.hotradio.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.view.WrapWidthTabLayout
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.util.StringUtils
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.hotradio.viewmodel.HotRadioViewModel
import org.velbevik.search.elderSearch.ElderSearchFragment
import org.velbevik.search.ui.SearchFragment

class HotRadioCategoryFragment : BaseFragment2(), ViewPager.OnPageChangeListener {

    /**
     * These view getters look up mView on every access, so they work only after onCreateView has
     * assigned mView.
     */
    private val mBar: CustomToolBar get() = mView.findViewById(org.velbevik.R.id.custom_bar)
    private val mTabLayout: WrapWidthTabLayout get() = mView.findViewById(org.velbevik.R.id.tabs)
    private val mViewPager: ViewPager get() = mView.findViewById(org.velbevik.R.id.vp_home)
    /**
     * Backing list read live by the adapter for its page count, titles and items.
     */
    private val mCustomTabs: ArrayList<HotRadioCategoryItem> = ArrayList()
    /**
     * Kept so the next load can remove this listener before adding a new one.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private val ivHeadBack get() = mView.findViewById<ImageView>(org.velbevik.R.id.iv_head_back)
    private val tvErrorHint get() = mView.findViewById<TextView>(org.velbevik.R.id.tv_error_hint)
    private val aivLoading get() = mView.findViewById<AImageView>(org.velbevik.R.id.aiv_loading)

    /**
     * Stays null when the argument is missing or empty, so no tag matches and the first page
     * opens.
     */
    private var tagId: String? = null
    private lateinit var hotRadioViewModel: HotRadioViewModel
    private var currentItem: HotRadioCategoryItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var tagId = arguments?.getString("tagId", "")
        if (!StringUtils.isEmpty(tagId)) {
            this.tagId = tagId
        }
        // The view model is scoped to this fragment, and the observers below share it with the
        // retry click.
        hotRadioViewModel = ViewModelProvider(this).get(HotRadioViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(org.velbevik.R.layout.fragment_hot_radio_category, null)
        mBar.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }.setRightListener { v ->
            if (SPUtil.readBoolean("ELDER_VERSION_FLAG")) {
                pushFragment(ElderSearchFragment.newInstance(""))
            } else {
                pushFragment(SearchFragment.newInstance(""))
            }
            ClickTracker.trackViewOnClick(v)
        }

        // The cast assumes the hint sits in a RelativeLayout; any other parent layout would throw
        // here.
        val layoutParams = tvErrorHint.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_48_00)

        // A retry shows the loading image again; the hint stays visible until one of the observers
        // hides it.
        tvErrorHint.setOnClickListener { v ->
            aivLoading.visibility = View.VISIBLE
            hotRadioViewModel.getHotRadioTagList()
            ClickTracker.trackViewOnClick(v)
        }

        aivLoading.visibility = View.VISIBLE
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        // Keeps up to five pages on each side of the current page alive.
        mViewPager.offscreenPageLimit = 5
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to the view lifecycle and both hide the loading image; a null
        // list hides the indicators but builds no tabs.
        hotRadioViewModel.hotRadioTagListLiveData.observe(viewLifecycleOwner) {
            aivLoading.visibility = View.GONE
            tvErrorHint.visibility = View.GONE
            it?.run {
                ivHeadBack.visibility = View.VISIBLE
                updateTabsAndPagers(this)
            }
        }
        hotRadioViewModel.onErrorLiveData.observe(viewLifecycleOwner){
            aivLoading.visibility = View.GONE
            tvErrorHint.visibility = View.VISIBLE
        }
        // The request is sent only after both observers are registered.
        hotRadioViewModel.getHotRadioTagList()
    }

    private fun updateTabsAndPagers(list: ArrayList<HotRadioCategoryItem>) {
        // The held tabs are cleared first, so each emission of the tag list replaces them and a
        // second successful load after a retry leaves no duplicate entries.
        mCustomTabs.clear()
        mCustomTabs.addAll(list)
        // 获取当前tagId对应的索引
        var currentIndex = 0
        // Example: for tags a, b and c with tagId "b", currentIndex becomes 1; with no match it
        // stays 0.
        for (index in list.indices) {
            val item = list[index]
            if (item.tag_id == tagId) {
                currentIndex = index
                break
            }
        }

        // The listener from an earlier call is removed before a new one is added, so repeated
        // loads keep a single listener.
        tabSelectedListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
        // A tab gets its custom view the first time it changes state; the selected tab's label is
        // drawn bold and an unselected one plain.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.item_hot_radio_tab)
                }
                tab.customView!!.findViewById<TextView>(android.R.id.text1).paint.isFakeBoldText = true
                ClickTracker.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.item_hot_radio_tab)
                }
                tab.customView!!.findViewById<TextView>(android.R.id.text1).paint.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }.also { tabSelectedListener = it })

        // A fresh adapter is set on each load, and setupWithViewPager rebuilds the tabs from its
        // page titles.
        mViewPager.adapter = HomePageAdapter(childFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        // Jumps straight to the matched page without a scroll animation.
        mViewPager.setCurrentItem(currentIndex, false)

        // Removing before adding keeps this fragment registered only once across repeated loads.
        mViewPager.removeOnPageChangeListener(this)
        mViewPager.addOnPageChangeListener(this)
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    /**
     * The page-change callbacks have empty bodies, so registering this fragment as a listener has
     * no visible effect.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    companion object {
        @JvmStatic
        fun newInstance(tagId: String) =
                HotRadioCategoryFragment().apply {
                    // Stores tagId under the same key that onCreate reads back.
                    arguments = Bundle().apply {
                        putString("tagId", tagId)
                    }
                }
    }

    private inner class HomePageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Fragments keyed by page position, filled in by both getItem and instantiateItem.
         */
        private val fragmentSparseArray = SparseArray<Fragment>()

        fun getFragment(position: Int): Fragment? {
            return fragmentSparseArray.get(position)
        }

        fun getAllFragments(): ArrayList<Fragment> {
            val fragments = arrayListOf<Fragment>()
            // Returns the fragments in ascending order of position.
            for (index in 0 until fragmentSparseArray.size()) {
                fragments.add(fragmentSparseArray.valueAt(index))
            }
            return fragments
        }

        override fun getItem(position: Int): Fragment {
            // Builds a new list fragment for the category at this position and records it.
            return HotRadioListFragment.newInstance(mCustomTabs.get(position), false).apply {
                fragmentSparseArray.put(position, this)
            }
        }

        override fun getCount(): Int {
            return mCustomTabs.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass can return a restored fragment without calling getItem, so the result
            // is recorded here as well.
            val obj = super.instantiateItem(container, position) as Fragment
            fragmentSparseArray.put(position, obj)
            return obj
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mCustomTabs[position].tag_name
        }

        /**
         * Returns the position key of the fragment whose view is the same object as obj, or 0 when
         * none matches.
         */
        override fun getItemPosition(obj: Any): Int {
            for (i in 0 until fragmentSparseArray.size()) {
                val fragment = fragmentSparseArray[fragmentSparseArray.keyAt(i)]
                if (fragment?.view === obj) {
                    return fragmentSparseArray.keyAt(i)
                }
            }
            return 0
        }
    }
}
