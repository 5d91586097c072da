/*
 * Hosts two ranking pages for one phId in a ViewPager under a sliding tab strip, with a close
 * button that pops this fragment. onCreate reads the phId argument, which must be present, and
 * creates both child pages once. onCreateView inflates the layout, moves the tabs below the status
 * bar and attaches a pager adapter that serves those same page instances. The tabs take their
 * titles from mTitles.
 */
package org.velbevik.newliveroom.ui

import android.graphics.Color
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
import com.belnoro.android.base.view.CustomSlidingScaleTabLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.flyco.tablayout.listener.OnTabSelectListener
import org.velbevik.R

class NewLiveRoomRankFragment : BaseFragment2() {
    /**
     * Looked up from mView on every read, so it only works after onCreateView has assigned mView.
     */
    private val mTabLayout : CustomSlidingScaleTabLayout get() = run {
        mView.findViewById<CustomSlidingScaleTabLayout>(
            R.id.tabs
        )
    }
    private val  mViewPager : ViewPager get() = run {
        mView.findViewById<ViewPager>(
            R.id.viewpager
        )
    }
    /**
     * Filled once in onCreate and kept for the fragment's life. The pager adapter returns these
     * exact instances from getItem.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * getPageTitle indexes this by position, so it must have one entry per page in mFragments and
     * follow the same order: the gift page first, then the user page.
     */
    private val mTitles = listOf<String>("虚拟道具榜", "富豪用户榜")
    private val closeImageView : ImageView get() = run {
        mView.findViewById<ImageView>(
            R.id.iv_close
        )
    }

    private var phId : Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! requires arguments, as set by newInstance. A fragment built without them throws
        // here.
        phId = arguments!!.getLong("phId")
        mFragments.add(NewLiveRoomGiftRankFragment.newInstance(phId))
        mFragments.add(NewLiveRoomUserRankFragment.newInstance(phId))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_liveroom_rank_new, container,false)
        closeImageView.setOnClickListener{
            popFragment()
        }
       // The cast requires the tab strip's parent to be a RelativeLayout. The margin is the status
       // bar height plus the x_12_00 dimension, for example 60 px + 24 px = 84 px, and it is set
       // before the first layout pass.
       var lp = mTabLayout.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = ScreenSize.getStatusHeight() + mContext!!.resources.getDimensionPixelOffset(
            R.dimen.x_12_00)


        mTabLayout.setIndicatorColors(Color.parseColor("#E7A000"), Color.parseColor("#F5CE00"))
        // Uses childFragmentManager, so the two pages are nested in this fragment and follow its
        // lifecycle.
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return  mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // 现在list里面只有两个Title
                return mTitles[position]
            }
        }
        // Called after the adapter is assigned, because the tabs are built from the pager's pages
        // and titles.
        mTabLayout.setViewPager(mViewPager)
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
            }

            override fun onTabReselect(position: Int) {
            }

        })
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {


        /**
         * Writes the "phId" argument that onCreate requires.
         */
        fun newInstance(phId: Long): NewLiveRoomRankFragment {
            val fragment = NewLiveRoomRankFragment()
            val bundle = Bundle()
            bundle.putLong("phId", phId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
