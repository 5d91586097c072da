/*
 * Shows a playlist as a looping horizontal pager of AudioDiscView pages. setDataList wraps the
 * list with a copy of the last item in front and the first item at the end, so real item i sits at
 * page i+1. When a swipe settles on a copy, the page listener jumps without animation to the
 * matching real page. Every notifyDataSetChanged rebuilds the pages, and a status refresh that
 * arrives mid-swipe waits in needRefresh until the scroll goes idle. Built pages are kept in
 * mDiscViewMap by their item's hashSimpleCode, so currentAudioDiscView can find the page for mPos.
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
import com.belnoro.android.base.widget.viewpager.CustomViewPager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import kotlin.math.abs

class AudioDiscViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CustomViewPager(context, attrs) {
    /**
     * Keyed by hashSimpleCode, so items with the same code share one slot and the page built last
     * wins; rebuilt pages replace entries rather than remove them.
     */
    private val mDiscViewMap = SparseArray<AudioDiscView>()

    private var mListener: OnPageListener? = null

    /**
     * The wrapped list: for n > 1 items it holds n+2 entries, e.g. [C, A, B, C, A] for A, B, C.
     */
    var mList = mutableListOf<MediaInfo>()

    /**
     * An index into the wrapped mList for the page last set or settled on, not a real playlist
     * index.
     */
    var mPos = -1 //前一个视图索引

    /**
     * True from drag or settle until idle; pages built meanwhile show the plain play state instead
     * of the live status.
     */
    private var isScrolling = false

    /**
     * Set when setPlayStatus arrives during a scroll, so the idle handler rebuilds the pages once.
     */
    private var needRefresh = false

    // 避免PageChangeListener重复设置
    private var mIsOnPageChangeListenerSet = false

    /**
     * Replaces the duration passed to the five-argument startScroll with 500 ms, using a
     * decelerating curve.
     */
    class MyScroller(context: Context) :
        Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(
            startX: Int, startY: Int, dx: Int, dy: Int, duration: Int
        ) {
            super.startScroll(startX, startY, dx, dy, 500)
        }
    }

    /**
     * Swaps ViewPager's private mScroller by reflection; if the field cannot be found or set, the
     * stack trace is printed and the default scroller stays.
     */
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller[this] = MyScroller(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        this.setMyScroller()
        adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view === any
            }

            // Clears the page's listener before removing it, so a detached page holds no callback.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {//container 父控件
                if (`object` is AudioDiscView) {
                    `object`.setListener(null)
                }
                container.removeView(`object` as View)
            }

            override fun instantiateItem(
                container: ViewGroup, position: Int
            ): Any {

                // Position indexes mList directly; an entry that is not a PlayListItem gets a page
                // without data.
                val bean = mList[position] as? PlayListItem
                val ajAudioDiscView = AudioDiscView(context)
                if (bean != null) ajAudioDiscView.setData(bean)
                ajAudioDiscView.setListener(mListener)
                if (isScrolling) {
                    ajAudioDiscView.resetPlayStatus()
                } else {
                    ajAudioDiscView.setPlayStatus(MediaManager.sharedInstance().mediaContext)
                }
                // With more than one item, the head copy at index 0 is not registered while mPos
                // is on the tail copy; in every other case the new page overwrites any earlier
                // entry for the same item.
                if (mList.size > 1) {
                    if (position != 0 || mPos != mList.size - 1) {
                        bean?.let { mDiscViewMap.put(it.hashSimpleCode(), ajAudioDiscView) }
                    }
                } else {
                    bean?.let { mDiscViewMap.put(it.hashSimpleCode(), ajAudioDiscView) }
                }

                container.addView(ajAudioDiscView)
                // Has an effect only until the listener is installed after a list change; later
                // calls return at once.
                initOnPageChangeListener(position);
                return ajAudioDiscView
            }


            // 防止返回notifyDataSetChanged遇到不刷新的问题
            override fun getItemPosition(`object`: Any): Int {
                // Returning POSITION_NONE makes each notifyDataSetChanged destroy and rebuild the
                // live pages, which is how status changes reach them.
                return POSITION_NONE;
            }
        }
    }


    /**
     * Stops playback, then moves one page with animation; the jump from a copy to a real page
     * happens in the idle handler.
     */
    fun clickNext() {
        MediaManager.sharedInstance().stop();
        this.currentItem =
            currentItem + 1;//getCurrentItem()返回的是当前页面索引的位置，且从0开始，小于getCount()。
    }

    fun clickPrevious() {
        MediaManager.sharedInstance().stop();
        this.currentItem = currentItem - 1;
    }


    /**
     * Pages read status from MediaManager's shared context when they are rebuilt, so this only
     * triggers a rebuild, either now or, mid-scroll, after the scroll ends.
     */
    public fun setPlayStatus(mediaContext: MediaContext) {
        if (!isScrolling) {
            adapter?.notifyDataSetChanged()
        }
        this.needRefresh = this.isScrolling;
    }

    /**
     * Looks up by mPos, so the result can be a copy's page, or null if no page was registered for
     * that item.
     */
    fun currentAudioDiscView(): AudioDiscView? {
        val playListItem = getPlayListItem(mPos) ?: return null
        return mDiscViewMap[playListItem.hashSimpleCode()]
    }

    private fun setCurrentItemWithFixedDuration(
        item: Int, isAni: Boolean
    ) {
        this.setCurrentItem(item, isAni);
    }

    fun setOnPageListener(listener: OnPageListener?) {
        mListener = listener
    }


    /**
     * curPos is an index into the real list; a null or empty list is ignored and the current pages
     * are kept.
     */
    fun setDataList(list: List<MediaInfo>?, curPos: Int) {
        if (list.isNullOrEmpty()) {
            return
        }
        val tempList = mutableListOf<MediaInfo>()
        tempList.addAll(list)
        if (tempList.size > 1) {
            tempList.add(list[0]);
            tempList.add(0, list[list.size - 1]);
        }
        // Equal contents skip notifyDataSetChanged, so only the current page moves.
        val isChanged = !ListUtil.equals(tempList, mList)
        if (isChanged) {
            mList.clear()
            mList.addAll(tempList)
            adapter?.notifyDataSetChanged()
        }
        if (mList.size > 1) {
            var prePos: Int
            // Maps the previous wrapped index back to a real index: head copy 0 is the last real
            // item (real index size-3), the tail copy is the first.
            if (this.mPos == 0) {
                prePos = mList.size - 3
            } else if (this.mPos == mList.size - 1) {
                prePos = 0
            } else {
                prePos = this.mPos - 1
            }
            // 判断前置记录是否为下一页或者上一页
            var isAni: Boolean =
                abs(prePos - curPos) == 1 || abs(curPos - prePos) == list.size - 1;
            // Real index n sits at page n+1 in the wrapped list.
            var realPos: Int = curPos + 1
            // Example with 3 items: going from prePos 2 to curPos 0, realPos 1 becomes 4, the tail
            // copy, so the animation runs forward and the idle handler then jumps to page 1.
            if (realPos == 1 && prePos == list.size - 1) {
                realPos = mList.size - 1;
                // 从末尾到跳转到第一页的情况
            } else if (realPos == list.size && prePos == 0) {
                realPos = 0;
                // 从第一页到跳转到最后一页的情况
            }

            this.setCurrentItemWithFixedDuration(realPos, isAni);

            this.mPos = realPos;
        } else {

            // A single item is not wrapped, so curPos is already the page index.
            this.setCurrentItemWithFixedDuration(
                curPos, Math.abs(mPos - curPos) == 1
            );
            this.mPos = curPos

        }
        if (isChanged) {
            // A new list makes the page listener be reinstalled and the initial selection be
            // reported: now by a pager on a window, which has built its pages already, otherwise
            // by the first page built.
            this.mIsOnPageChangeListenerSet = false
            if (windowToken != null) initOnPageChangeListener(mPos)
        }
    }


    /**
     * When pos equals mPos, the initial page is reported through onPageScrollEnd before the
     * listener is added.
     */
    private fun initOnPageChangeListener(pos: Int) {
        if (mIsOnPageChangeListenerSet) {
            return
        }
        // 初始选择
        if (this.mPos == pos) {
            mListener?.onPageScrollEnd(mPos);
        }
        clearOnPageChangeListeners()
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mListener?.onPageSelected(position);
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(pageState: Int) {
                // Idle (0): settling on the head copy jumps to page size-2 and the tail copy to
                // page 1; onPageScrollEnd then gets the wrapped index, so the real index is one
                // less.
                if (pageState == 0) {
                    if (mList.size > 1) {
                        if (currentItem == 0) {
                            //设置当前显示标签的页面
                            this@AudioDiscViewPager.setCurrentItem(mList.size - 2, false);
                        } else if (currentItem == mList.size - 1) {
                            this@AudioDiscViewPager.setCurrentItem(1, false);
                        }
                        this@AudioDiscViewPager.mPos = currentItem
                        mListener?.onPageScrollEnd(currentItem);
                    } else {
                        mListener?.onPageScrollEnd(currentItem);
                    }
                    isScrolling = false;
                    if (needRefresh) {
                        needRefresh = false;
                        adapter?.notifyDataSetChanged();
                    }
                }
                // Dragging (1) and settling (2) both set the flag and notify the listener, so
                // onPageScrollStart can fire twice in one swipe.
                if (pageState == 1 || pageState == 2) {
                    isScrolling = true;
                    mListener?.onPageScrollStart();
                }
            }
        })
        this.mIsOnPageChangeListenerSet = true;
    }


    /**
     * Returns null for an index outside mList or for an entry of another type.
     */
    fun getPlayListItem(pos: Int): PlayListItem? {
        if (ListUtil.exist(mList, pos)) {
            if (mList[pos] is PlayListItem) {
                return mList[pos] as PlayListItem
            }
        }
        return null
    }


    /**
     * With more than one item, the positions passed to onPageScrollEnd and onPageSelected are
     * indexes into the wrapped mList.
     */
    interface OnPageListener {
        fun onPageScrollStart()

        fun onPageScrollEnd(position: Int)

        fun onPageSelected(position: Int)

        fun onClickTogglePlay()
    }


}
