package com.belnoro.android.feature.content.paidvideo

import androidx.viewpager2.widget.ViewPager2

class PaidVideoFragmentInitRecyclerViewClosure1x1(private val fragment: PaidVideoFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // Records the selected page right away; playback waits until scrolling settles, so a fling
        // across several pages triggers only one start.
        fragment.index = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // 页面选定了，开始播放
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Fires on every return to idle, including drags that end on the same page, so
            // doPageSelect sees repeat calls for one index.
            fragment.doPageSelect(PaidVideoFragment.VideoReferType.SLIDE)
        }
    }
}
