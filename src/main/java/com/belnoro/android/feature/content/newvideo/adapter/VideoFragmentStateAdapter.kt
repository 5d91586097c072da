/*
 * Feeds a ViewPager2 with one NewVideoItemFragment per video topic, either as a finite list or,
 * when isLoop is set, as an effectively endless pager that wraps back to the start. Fragments are
 * built lazily in getPositionFragment and cached by pager position, and each gets its topic, the
 * list size, the list type and its wrapped index as arguments. Looping requires a non-empty list
 * set through setVideoList before paging starts.
 */
package com.belnoro.android.feature.content.newvideo.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.mediaagent.video.VideoListType
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoItemFragment

class VideoFragmentStateAdapter(
    fragment: Fragment,
    private val itemListener: NewVideoItemFragment.VideoItemListener? = null,
) : FragmentStateAdapter(fragment) {

    var isLoop = false

    private var fragmentList: SparseArray<NewVideoItemFragment> = SparseArray()
    private val mVideoList = ArrayList<Topic>()

    var videoListType: Int = VideoListType.SINGLE_VIDEO.value

    fun setVideoList(videoList: ArrayList<Topic>) {
        mVideoList.clear()
        mVideoList.addAll(videoList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (isLoop) {
            Int.MAX_VALUE
        } else {
            mVideoList.size
        }
    }

    fun getPositionFragment(position: Int): Fragment {
        val pos = if (isLoop) {
            // With looping, a pager position maps back into the list, e.g. position 7 over 3
            // videos gives index 1.
            position % mVideoList.size
        } else {
            position
        }
        if (fragmentList.get(position) == null) {
            NewVideoItemFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(
                        "topic",
                        mVideoList[pos]
                    )
                    putInt("listCount", mVideoList.size)
                    putInt("videoListType", videoListType)
                    putInt("position", pos)
                }
                arguments = bundle
                videoItemListener = itemListener
            }.also { fragmentList.put(position, it) }
        }
        return fragmentList.get(position)
    }

    /**
     * 清掉
     */
    fun onDestroyVideo() {
        for (index in 0 until fragmentList.size()) {
            fragmentList.valueAt(index)?.onDestroyVideo()
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Drops any cached fragment for this position, so the pager always receives a freshly
        // built instance.
        fragmentList.remove(position)
        return getPositionFragment(position)
    }

}
