/*
 * Shows a swipeable row of disc pages, one for each entry in mList, and reports scroll start, page
 * selection and scroll end through an OnPageListener. setDataList stores the list and target
 * position and clears the listener-installed flag. The adapter then calls initOnPageChangeListener
 * on the first page it builds. Page-turn timing comes from a FixedSpeedScroller set into ViewPager
 * by reflection. setCurrentItemWithFixedDuration sets its duration, and the idle state sets it
 * back to 0. Built pages are kept in mDiscViewMap under each item's hashSimpleCode, which is how
 * currentRotationView finds the view for mPos.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.widget.rotate.RotationView
import com.belnoro.android.base.widget.viewpager.CustomViewPager
import com.belnoro.android.base.widget.viewpager.FixedSpeedScroller
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaInfo
import kotlin.math.pow

class DiscViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomViewPager(context, attrs) {

    /**
     * Keyed by PlayListItem.hashSimpleCode, not by position, so a lookup needs the item first (see
     * currentRotationView).
     */
    private val mDiscViewMap = SparseArray<DiscView>()

    var mList: List<MediaInfo>? = null
    /**
     * Target position given to setDataList; page changes made here do not update it.
     */
    var mPos: Int = -1
    private var mFixedSpeedScroller: FixedSpeedScroller? = null
    /**
     * Stays false until a page is built after the latest setDataList; while false,
     * setCurrentItemWithFixedDuration leaves the scroller duration unchanged.
     */
    private var mIsOnPageChangeListenerSet = false
    private var mListener: OnPageListener? = null

    init {
        setFixedSpeedScroller()
        adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return if (mList == null) 0 else mList!!.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the DiscView itself, so the page key is the view and
                // identity is enough.
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val discView = DiscView(context)
                mList?.let { mList->
                    (mList.get(position) as? PlayListItem)?.also {
                        discView.setData(it)
                        mDiscViewMap.put(it.hashSimpleCode(), discView)
                    }
                    container.addView(discView)
                    // Only the first page built after a data reset installs the listener; later
                    // calls return at once on the flag.
                    initOnPageChangeListener(position)
                }
                return discView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    // 通过反射替换ViewPager的mScroller, 以便控制翻页时长
    private fun setFixedSpeedScroller() {
        try {
            // If this lookup throws, mFixedSpeedScroller stays null, the default scroller remains,
            // and the null-aware duration calls do nothing.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            mFixedSpeedScroller = FixedSpeedScroller(context, object : FastOutSlowInInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    return if (mFixedSpeedScroller?.getmDuration() == 0) {
                        // Quintic ease-out, used while the duration is 0. For example, input 0.5
                        // gives 1 + (-0.5)^5 = 0.96875.
                        1.0f + (input - 1.0f).pow(5)
                    } else {
                        super.getInterpolation(input)
                    }
                }
            })
            field[this] = mFixedSpeedScroller
        } catch (e: Exception) {
        }
    }

    fun setCurrentItemWithFixedDuration(item: Int, duration: Int) {
        if (mIsOnPageChangeListenerSet) {
            mFixedSpeedScroller?.setmDuration(duration)
        }
        // A duration of 0 or less jumps without animation. A positive one scrolls smoothly over
        // that duration, if the scroller was replaced.
        setCurrentItem(item, duration > 0)
    }

    fun setOnPageListener(listener: OnPageListener?) {
        mListener = listener
    }

    fun setDataList(list: List<MediaInfo>?, curPos: Int) {
        // Null or empty input is ignored, and the previous list and position are kept.
        if (list == null || list.isEmpty()) {
            return
        }
        mList = list
        mPos = curPos
        // Clearing the flag makes the next instantiateItem reinstall the listener and maybe report
        // onPageScrollEnd for mPos.
        mIsOnPageChangeListenerSet = false
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    private fun initOnPageChangeListener(pos: Int) {
        if (mIsOnPageChangeListenerSet) {//是否已经设置过
            return
        }
        // Fires only when the first page built is the target page; if another position is built
        // first, this initial report is skipped.
        if (mPos == pos) {
            mListener?.onPageScrollEnd(mPos)
        }

        clearOnPageChangeListeners()//清除之前设置的onPageChangeListener
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                mListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {//拖动结束
                    // Sets the duration back to 0 so the next page turn uses the quintic curve
                    // unless a new duration is set.
                    mFixedSpeedScroller?.setmDuration(0)
                    mListener?.onPageScrollEnd(currentItem)
                }
                // A drag followed by a fling passes through both states, so onPageScrollStart can
                // fire twice for one gesture.
                if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                    mListener?.onPageScrollStart()
                }
            }

        })
        mIsOnPageChangeListenerSet = true
    }

    fun currentRotationView(): RotationView? {
        return getPlayListItem(mPos)?.let {
            mDiscViewMap.get(it.hashSimpleCode())?.rotationView
        }
    }

    fun getPlayListItem(pos: Int): PlayListItem? {
        // Returns null unless ListUtil.exist accepts the position and the entry there is a
        // PlayListItem.
        if (ListUtil.exist(mList, pos) && mList?.get(pos) is PlayListItem) {
            return mList?.get(pos) as PlayListItem
        }
        return null
    }

    interface OnPageListener {
        fun onPageScrollEnd(position: Int)
        fun onPageScrollStart()
        fun onPageSelected(position: Int)
    }
}
