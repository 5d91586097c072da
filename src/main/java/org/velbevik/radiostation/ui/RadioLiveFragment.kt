/*
 * Shows a two-page live pager: onCreate builds the child fragment list once, with the picture live
 * list at index 0 and the other live broadcast at index 1. onCreateView then creates a
 * RadioLiveHomeView, wires its listener, hands it that list with childFragmentManager and selects
 * the tab passed through newInstance. A search click pushes either the elder or the regular search
 * page, depending on a stored flag. A back click pops this fragment, and onDestroy unbinds the
 * view.
 */
package org.velbevik.radiostation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.SPUtil

import org.velbevik.radiostation.ui.view.RadioLiveHomeView
import org.velbevik.search.elderSearch.ElderSearchFragment
import org.velbevik.search.ui.SearchFragment

class RadioLiveFragment : BaseFragment2() {
    private var h5HomeView: RadioLiveHomeView? = null
    /**
     * The order matches PIC_LIVE (0) and BOCAI_LIVE (1). The list is filled only in onCreate, so a
     * view that is recreated later reuses the same page instances.
     */
    private var mFragments: ArrayList<Fragment?>? = null
    private var picLiveListFragment: PicLiveListFragment? = null
    private var bocaiLiveBroadcastFragment: BocaiLiveBroadcastFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFragments = ArrayList()
        picLiveListFragment = PicLiveListFragment.newInstance()
        bocaiLiveBroadcastFragment = BocaiLiveBroadcastFragment.newInstance()
        mFragments!!.add(picLiveListFragment)
        mFragments!!.add(bocaiLiveBroadcastFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new home view is built on each onCreateView, while the page list stays the same.
        h5HomeView = RadioLiveHomeView(mContext)
        h5HomeView!!.setViewListener(object : RadioLiveHomeView.ViewListener
        {
            override fun onChangePage(fromName: String, toName: String)
            {
            }

            override fun onClickSearch()
            {
                // The stored flag picks which search page opens, and both are created with the
                // same argument.
                if (SPUtil.readBoolean("ELDER_VERSION_FLAG"))
                {
                    pushFragment(ElderSearchFragment.newInstance(""))
                } else
                {
                    pushFragment(SearchFragment.newInstance(""))
                }
            }

            override fun onClickBack()
            {
                popFragment()
            }
        })
        // childFragmentManager is used because the pages are nested inside this fragment.
        h5HomeView!!.initViewPager(childFragmentManager, mFragments)
        // If there are no arguments, the pager stays on its default item. For example,
        // newInstance(BOCAI_LIVE) stores tab=1 and opens the second page.
        if (arguments != null)
        {
            h5HomeView!!.setCurrentItem(arguments!!.getInt("tab"))
        }
        return h5HomeView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This assumes onCreateView has run at least once, since the view reference is
        // dereferenced with !!.
        h5HomeView!!.unbind()
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    companion object
    {
        // These are the tab indexes for newInstance and match the order the pages are added in
        // onCreate.
        const val PIC_LIVE = 0
        const val BOCAI_LIVE = 1

        @JvmStatic
        fun newInstance(tab: Int): RadioLiveFragment {
            val fragment = RadioLiveFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
