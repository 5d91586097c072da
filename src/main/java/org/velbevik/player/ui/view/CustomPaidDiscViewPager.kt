/*
 * Pages endlessly through a list of disc pages by padding it with a copy of the last item in front
 * and of the first at the end. setDataList builds that padded list, maps the caller's position to
 * a padded index, and moves there with or without animation. The adapter builds a
 * CustomPaidDiscView per page and records it in mDiscViewMap by its item's hashSimpleCode, which
 * setPlayStatus and currentRotationView then use to reach the current page via mPos. A page-change
 * listener, attached once per data change, jumps from a padding page to its real twin when
 * scrolling stops and reports scroll start and end to the OnPageListener. The built-in scroller is
 * swapped by reflection for one with a fixed 500 ms duration.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.widget.rotate.CustomAudioRotationView
import com.belnoro.android.base.widget.viewpager.CustomViewPager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager

import kotlin.math.abs

class CustomPaidDiscViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    CustomViewPager(context, attrs) {

    /**
     * True from a drag or settle until the pager goes idle; pages built in that window get the
     * reset play look instead of the live state.
     */
    private var isScrolling = false

    private var mListener: OnPageListener? = null

    /**
     * The padding copies share a key with the items they repeat, so whichever page with that key
     * was built last is the one found.
     */
    private val mDiscViewMap = SparseArray<CustomPaidDiscView?>()

    var mList: MutableList<MediaInfo> = mutableListOf<MediaInfo>()
    /**
     * Index into the padded mList, -1 until the first setDataList.
     */
    var mPos: Int = -1
    /**
     * Cleared on each data change so the next initOnPageChangeListener attaches a fresh listener
     * and reports the position once.
     */
    private var mIsOnPageChangeListenerSet = false

    init {
        setMyScroller()

        adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            // The listener is dropped so a removed page no longer forwards taps.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is CustomPaidDiscView) {
                    `object`.setListener(null)
                }
                container.removeView(`object` as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = CustomPaidDiscView(context)
                // Indexes mList directly; an entry that is not a PlayListItem gets a page without
                // data.
                val item = mList[position] as? PlayListItem
                if (item != null) view.setData(item)
                view.setListener(mListener)
                if (isScrolling) {
                    view.resetPlayStatus()
                } else {
                    view.setPlayStatus(MediaManager.sharedInstance().mediaContext)
                }
                if (mList.size > 1) {
                    // When mPos is the trailing copy, the leading copy at position 0 does not take
                    // over the map entry for the last item.
                    if (position != 0 || mPos != mList.size - 1) {
                        item?.let { mDiscViewMap.put(it.hashSimpleCode(), view) }
                    }
                } else {
                    item?.let { mDiscViewMap.put(it.hashSimpleCode(), view) }
                }
                container.addView(view)
                // If the page listener is not attached yet, the first page built attaches it; if it
                // is the current page, it also reports a scroll end with isByUser false.
                initOnPageChangeListener(position)
                return view
            }

            // Makes notifyDataSetChanged rebuild every page instead of keeping existing ones.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }

            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1
            }
        }
    }

    /**
     * Null when mPos is out of range, the entry is not a PlayListItem, or no page has been
     * recorded for its key.
     */
    fun currentRotationView(): CustomAudioRotationView?{
        val playListItem = getPlayListItem(mPos)
        return if (playListItem != null) {
            mDiscViewMap[playListItem.hashSimpleCode()]?.rotationView
        } else {
            null
        }
    }

    /**
     * With MyScroller in place, the animated move takes 500 ms.
     */
    private fun setCurrentItemWithFixedDuration(item: Int, isAni: Boolean) {
        if (isAni) {
            setCurrentItem(item, true)
        } else {
            setCurrentItem(item, false)
        }
    }

    fun setOnPageListener(listener: OnPageListener?) {
        mListener = listener
    }

    fun setPlayStatus(mediaContext: MediaContext) {
        // Only the page at mPos is updated; other pages keep what they last showed.
        getPlayListItem(mPos)?.let { mDiscViewMap[it.hashSimpleCode()] }?.setPlayStatus(mediaContext)
    }

    fun setDataList(list: List<MediaInfo>?, curPos: Int) {
        if (list.isNullOrEmpty()) return
        // For circular paging, a copy of the last item goes in front and a copy of the first at the end
        val tempList: MutableList<MediaInfo> = mutableListOf<MediaInfo>()
        tempList.addAll(list)
        // A single item is not padded; [A,B,C] becomes [C,A,B,C,A].
        if (tempList.size > 1) {
            tempList.add(list[0])
            tempList.add(0, list[list.size - 1])
        }
        // An equal list skips the adapter refresh but still repositions below.
        val isChanged = !ListUtil.equals(tempList, mList)
        if (isChanged) {
            mList.clear()
            mList.addAll(tempList)
            adapter?.notifyDataSetChanged()
        }
        // mPos is a padded index; it is mapped back to a caller index before being compared with
        // curPos. With 3 items mList has 5, so mPos 0 maps to 2 and mPos 4 maps to 0.
        if (mList.size > 1) {
            val index = when (mPos) {
                0 -> {
                    mList.size - 3
                }
                mList.size - 1 -> {
                    0
                }
                else -> {
                    mPos - 1
                }
            }
            // Animates only for a neighbouring target, including the wrap: with 3 items, index 2
            // and curPos 0 give abs 2, equal to list.size-1.
            val isAni =
                (abs(index - curPos) == 1 || abs(curPos - index) == list.size - 1)
            var cur = curPos + 1
            // Going from the last item to the first targets the trailing copy (4 of 5) so the
            // scroll runs forward; from first to last targets the leading copy 0 so it runs back.
            // The idle handler then jumps to the real page.
            if (cur == 1 && index == list.size - 1) {
                cur = mList.size - 1
            } else if (cur == list.size && index == 0) {
                cur = 0
            }
            setCurrentItemWithFixedDuration(cur, isAni)
            mPos = cur
        } else {
            val isAni = abs(mPos - curPos) == 1
            setCurrentItemWithFixedDuration(curPos, isAni)
            mPos = curPos
        }
        if (isChanged) {
            mIsOnPageChangeListenerSet = false
            // A pager on a window has built its pages already and reports the new position now;
            // otherwise the first page built reports it.
            if (windowToken != null) initOnPageChangeListener(mPos)
        }
    }

    /**
     * Returns at once after the first call per data set. If pos is mPos it reports a scroll end
     * with isByUser false, then replaces every page-change listener with this one.
     */
    private fun initOnPageChangeListener(pos: Int) {
        if (mIsOnPageChangeListenerSet) return
        if (mPos == pos) {
            mListener?.onPageScrollEnd(mPos, false)
        }
        clearOnPageChangeListeners()
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mList.size > 1) {
                        // With 5 entries an idle stop on 0 jumps to 3 and one on 4 jumps to 1,
                        // without animation, before mPos is updated.
                        if (currentItem == 0) {
                            setCurrentItem(mList.size - 2, false)
                        } else if (currentItem == mList.size - 1) {
                            setCurrentItem(1, false)
                        }
                        mPos = currentItem
                        // Reports the padded index, not the caller's index.
                        mListener?.onPageScrollEnd(currentItem, true)
                    } else {
                        mListener?.onPageScrollEnd(currentItem, true)
                    }
                    isScrolling = false
                    // Runs after isScrolling is cleared so the now-current page shows the live
                    // state.
                    setPlayStatus(MediaManager.sharedInstance().mediaContext)
                }
                // Both states send onPageScrollStart, so one swipe that drags and then settles
                // reports it twice.
                if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                    isScrolling = true
                    mListener?.onPageScrollStart()
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Receives the padded position, before any wrap jump.
                mListener?.onPageSelected(position)
            }
        })
        mIsOnPageChangeListenerSet = true
    }

    fun getPlayListItem(pos: Int):PlayListItem? {
        // Null when ListUtil.exist rejects pos or the entry is not a PlayListItem.
        return if (ListUtil.exist(mList, pos) && mList[pos] is PlayListItem) {
            mList[pos] as PlayListItem
        } else {
            null
        }
    }



    /**
     * Sets ViewPager's private mScroller field; if that fails, the trace is printed and the
     * default scroller stays.
     */
    private fun setMyScroller() {
        try {
            val clazz: Class<*> = ViewPager::class.java
            val field = clazz.getDeclaredField("mScroller")
            field.isAccessible = true
            field[this] = MyScroller(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores the requested duration, so every scroll takes 500 ms with a decelerating curve.
     */
    class MyScroller(context: Context?) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 500)
        }
    }

    /**
     * For a list of more than one item, the positions passed are indexes into the padded mList.
     */
    interface OnPageListener {
        fun onPageScrollStart()
        fun onPageScrollEnd(position: Int, isByUser: Boolean)
        fun onPageSelected(position: Int)
        fun onClickTogglePlay()
    }
}
