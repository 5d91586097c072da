/*
 * Shows a playlist as swipeable disc pages that wrap around: with more than one item, setDataList
 * pads the list with a copy of the last item in front and a copy of the first at the end. When a
 * scroll comes to rest on either copy, the pager jumps without animation to the real page. Each
 * built page is recorded in mDiscViewMap under its item's hashSimpleCode, and mPos, an index into
 * the padded mList, picks which page currentRotationView and setPlayStatus act on. The internal
 * page listener is installed by whichever comes first, a page being built or setDataList on an
 * attached pager, and again after each data change. Every page scroll takes 500 ms, through a
 * Scroller swapped in by reflection.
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

class CustomAudioDiscViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): CustomViewPager(context, attrs) {
    /**
     * True once the internal page listener is installed; setDataList clears it on a data change so
     * the next initOnPageChangeListener call reinstalls it and reports the position again.
     */
    private var mIsOnPageChangeListenerSet = false
    private var mListener: OnPageListener? = null
    /**
     * Each padded copy shares its key with its real item, so a later put for the same item
     * replaces the earlier view.
     */
    private val mDiscViewMap = SparseArray<CustomAudioDiscView>()
    /**
     * For n > 1 items this holds n + 2 entries, e.g. [c, a, b, c, a] for a, b, c; for one item it
     * is that item alone.
     */
    var mList: MutableList<MediaInfo> = ArrayList()
    /**
     * Index into mList of the current page; -1 until setDataList first runs.
     */
    var mPos = -1
    /**
     * Set while a drag or settle is under way; pages built meanwhile show a reset play status.
     */
    private var isScrolling = false

    init {
        setMyScroller()
        adapter = object : PagerAdapter(){
            override fun getCount(): Int {
                return mList.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if (obj is CustomAudioDiscView) {
                    obj.setListener(null)
                }
                container.removeView(obj as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val discView = CustomAudioDiscView(context)
                // position indexes mList directly; an entry that is not a PlayListItem gets a page
                // without data.
                val playListItem = mList[position] as? PlayListItem
                if (playListItem != null) discView.setData(playListItem as MediaInfo)
                discView.setListener(mListener)
                if (isScrolling) {
                    discView.resetPlayStatus()
                } else {
                    discView.setPlayStatus(MediaManager.sharedInstance().getMediaContext())
                }
                // In the padded list, the leading copy at 0 is not registered while mPos is the
                // trailing index.
                if (mList.size > 1) {
                    if (position != 0 || mPos != mList.size - 1) {
                        playListItem?.let { mDiscViewMap.put(it.hashSimpleCode(), discView) }
                    }
                } else {
                    playListItem?.let { mDiscViewMap.put(it.hashSimpleCode(), discView) }
                }
                container.addView(discView as View)
                // Only the first call after the flag is cleared does anything; if this position
                // equals mPos it also reports onPageScrollEnd.
                initOnPageChangeListener(position)
                return discView
            }

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
                return POSITION_NONE
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }

        }
    }

    /**
     * Returns null when mPos holds no PlayListItem or no view is registered under its key.
     */
    fun currentRotationView(): CustomAudioRotationView? {
        val playListItem: PlayListItem? = getPlayListItem(mPos)
        val customAudioDiscView: CustomAudioDiscView? =
            if (playListItem == null) null else mDiscViewMap.get(playListItem.hashSimpleCode())
        return customAudioDiscView?.rotationView
    }

    /**
     * This only forwards; the fixed duration comes from MyScroller, which sets every scroll to 500
     * ms.
     */
    private fun setCurrentItemWithFixedDuration(item: Int, isAni: Boolean) {
        setCurrentItem(item, isAni)
    }

    fun setOnPageListener(listener: OnPageListener?) {
        mListener = listener
    }

    fun setPlayStatus(mediaContext: MediaContext?) {
        val playListItem = getPlayListItem(mPos)
        if (playListItem != null) {
            mDiscViewMap.get(playListItem.hashSimpleCode())?.setPlayStatus(mediaContext)
        }
    }


    /**
     * curPos indexes the caller's unpadded list; a null or empty list leaves the pager unchanged.
     */
    fun setDataList(list: List<MediaInfo>?, curPos: Int) {
        if (list.isNullOrEmpty()) {
            return
        }
        val tempList: MutableList<MediaInfo> = ArrayList()
        tempList.addAll(list)
        //最后一首，就在第一首前面添加；第一首，就在最后一首后面添加
        if (tempList.size > 1) {
            tempList.add(list[0])
            tempList.add(0, list[list.size - 1])
        }
        // Pages are rebuilt only when the padded list differs from the current one.
        val isChanged = !ListUtil.equals<MediaInfo>(tempList, mList)
        if (isChanged) {
            mList.clear()
            mList.addAll(tempList)
            adapter?.notifyDataSetChanged()
        }
        if (mList.size > 1) {
            // i turns the previous padded mPos into an unpadded index: 0 (the leading copy) gives
            // n - 1, the trailing index gives 0, any other drops by one.
            val i = if (mPos == 0) {
                mList.size - 3
            } else if (mPos == mList.size - 1) {
                0
            } else {
                mPos - 1
            }
            // Animate only for a move to a neighbour, where the first and last items also count as
            // neighbours.
            val isAni = abs(i - curPos) == 1 || abs(curPos - i) == list.size - 1
            var index = curPos + 1
            // Wrap forward onto the trailing copy. With mList [c, a, b, c, a], mPos = 3 and curPos
            // = 0: i = 2, isAni is true, index goes from 1 to 4, and on idle the listener jumps to
            // 1.
            if (index == 1 && i == list.size - 1) {
                index = mList.size - 1
            }
            // Wrap backward onto the leading copy at 0, which the idle handler later swaps for
            // index n.
            if (index == list.size && i == 0) {
                index = 0
            }
            setCurrentItemWithFixedDuration(index, isAni)
            mPos = index
        } else {
            // With no padding, mPos and curPos are both plain list indices.
            val isAni = abs(mPos - curPos) == 1
            setCurrentItemWithFixedDuration(curPos, isAni)
            mPos = curPos
        }
        if (isChanged) {
            // notify需要再添加监听: a pager on a window has built its pages already and reports the
            // new position now; otherwise the first page built reports it.
            mIsOnPageChangeListenerSet = false
            if (windowToken != null) initOnPageChangeListener(mPos)
        }
    }

    /**
     * Reports onPageScrollEnd with isByUser false when pos is the current page, then clears every
     * listener on the pager so only one of these is attached.
     */
    private fun initOnPageChangeListener(pos: Int) {
        if (mIsOnPageChangeListenerSet) {
            return
        }
        if (mPos == pos) {
            mListener?.onPageScrollEnd(mPos, false)
        }
        // 会存在重复监听，所以先清空
        clearOnPageChangeListeners()
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageSelected(position: Int) {
                mListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(arg0: Int) {
                // setCurrentItem without animation updates currentItem at once, so mPos below
                // always lands on a real page: the leading copy becomes mList.size - 2, the
                // trailing copy becomes 1.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {  // 停止滚动
                    if (mList.size > 1) {
                        // 如果是第一个，那么滑到最后面（实际倒数第二个）
                        if (currentItem == 0) {
                            setCurrentItem(mList.size - 2, false)
                        }
                        // 如果是最后一个，那么重新滑到第一个（实际第二个）
                        else if (currentItem == mList.size - 1) {
                            setCurrentItem(1, false)
                        }
                        mPos = currentItem
                        mListener?.onPageScrollEnd(currentItem, true)
                    } else {
                        //只有一首，直接取当前
                        mListener?.onPageScrollEnd(currentItem, true)
                    }
                    isScrolling = false
                    // Play status comes back only once scrolling stops, on the disc for the new
                    // mPos.
                    setPlayStatus(MediaManager.sharedInstance().getMediaContext())
                }

                // 滚动
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING || arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                    isScrolling = true
                    mListener?.onPageScrollStart()
                }
            }
        })
        mIsOnPageChangeListenerSet = true
    }


    fun getPlayListItem(pos: Int): PlayListItem? {
        return if (ListUtil.exist(mList, pos) && mList[pos] is PlayListItem) mList[pos] as PlayListItem else null
    }

    /**
     * Positions given to these callbacks index the padded mList, so onPageSelected can report 0 or
     * mList.size - 1 for a copy.
     */
    interface OnPageListener {
        /***
         * 页面切换开始
         */
        fun onPageScrollStart()

        /***
         * 页面切换结束,已切换完成
         */
        fun onPageScrollEnd(position: Int, isByUser: Boolean)

        // viewpage 页面切换到新页面的时候，但是没有滑动结束的时候调用
        fun onPageSelected(position: Int)


        /**
         * 点击切换播放/暂停
         */
        fun onClickTogglePlay()
    }

    /**
     * If ViewPager's private mScroller field cannot be replaced, the error is printed and the
     * default scroller stays.
     */
    private fun setMyScroller() {
        try {
            val c = ViewPager::class.java
            val f = c.getDeclaredField("mScroller")
            f.isAccessible = true
            f[this] = MyScroller(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores the requested duration and runs every scroll for 500 ms, decelerating.
     */
    class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 500)
        }
    }
}
