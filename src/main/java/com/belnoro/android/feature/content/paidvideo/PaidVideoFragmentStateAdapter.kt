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
     * Keyed by adapter position; an entry is built again when the pager creates that position's
     * page, so after setVideoList it holds the new list's item.
     */
    private var fragmentList = SparseArray<PaidVideoItemFragment>()
    private val mVideoList = ArrayList<PlayListItem>()
    private var listVersion = 0L

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager until this is
     * called again. Each call gives every position a new item id, so the pager builds its pages
     * again from the new list.
     */
    fun setVideoList(videoList: ArrayList<PlayListItem>) {
        mVideoList.clear()
        mVideoList.addAll(videoList)
        listVersion++
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mVideoList.size

    override fun getItemId(position: Int): Long = (listVersion shl 32) + position

    override fun containsItem(itemId: Long): Boolean = itemId shr 32 == listVersion && (itemId and 0xFFFFFFFFL) < mVideoList.size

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
