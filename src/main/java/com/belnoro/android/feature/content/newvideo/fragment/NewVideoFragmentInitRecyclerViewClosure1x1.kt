package com.belnoro.android.feature.content.newvideo.fragment

import androidx.viewpager2.widget.ViewPager2
import com.lidroid.xutils.util.LogUtils

/**
 * Page callback for the video ViewPager2.
 */
class NewVideoFragmentInitRecyclerViewClosure1x1(private val fragment: NewVideoFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The index is stored before tryLoadMore so loading sees the newly selected position.
        fragment.index = position
        fragment.tryLoadMore(position)
        LogUtils.e("OnPageChangeCallback onPageSelected = $position")
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Page selection is reported only once scrolling settles, so a drag across pages yields
        // one SLIDE event.
        if (state == ViewPager2.SCROLL_STATE_IDLE)
            fragment.doPageSelect(NewVideoFragment.VideoReferType.SLIDE)
    }

}
