package com.belnoro.android.feature.content.paidvideo

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belnoro.android.base.bean.PlayListItem

/**
 * Builds one PaidVideoItemFragment per position and keeps it, so the same instance serves
 * createFragment and the destroy pass.
 */
class PaidVideoFragmentStateAdapter(
    fragment: Fragment,
    private val itemListener: PaidVideoItemFragment.VideoItemListener? = null
) : FragmentStateAdapter(fragment) {

    /**
     * Keyed by adapter position; entries stay across setVideoList, so a position keeps the
     * fragment built from the earlier list item.
     */
    private var fragmentList = SparseArray<PaidVideoItemFragment>()
    private val mVideoList = ArrayList<PlayListItem>()

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager until this is
     * called again.
     */
    fun setVideoList(videoList: ArrayList<PlayListItem>) {
        mVideoList.clear()
        mVideoList.addAll(videoList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mVideoList.size

    /**
     * Lazily creates and caches; position must be within mVideoList or indexing it throws.
     */
    fun getPositionFragment(position: Int): Fragment {
        if (fragmentList.get(position) == null) {
            val rf = PaidVideoItemFragment()
            val bundle = Bundle()
            bundle.putSerializable("playListItem", mVideoList[position])
            bundle.putInt("position", position)
            rf.arguments = bundle
            rf.videoItemListener = itemListener
            fragmentList.put(position, rf)
        }
        return fragmentList.get(position)
    }

    /**
     * Visits every cached fragment by index, whatever positions they were cached under.
     */
    fun onDestroyVideo() {
        val size = fragmentList.size()
        for (i in 0 until size) {
            fragmentList.valueAt(i)?.onDestroyVideo()
        }
    }

    override fun createFragment(position: Int): Fragment {
        fragmentList.remove(position)
        return getPositionFragment(position)
    }

}
