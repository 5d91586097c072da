/*
 * Binds a hot radio feed card that shows the same items in two linked views: a ViewPager of pages
 * and a horizontal RecyclerView of names. Each view repeats the list 1000 times and starts near
 * the middle, so a raw position modulo the list size gives the item. convert rebuilds both views
 * only when the incoming list differs field by field from the stored one. Scrolling either view
 * moves the other to the same raw position; isTopScroll and isBottomScroll record which view
 * started the move, so the follow-up scroll is not sent back. When the name list settles on a new
 * item, that item is highlighted and, after 200 ms, played through the listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.widget.layoutmanager.LeftLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.StartLinearSnapHelper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class HotRadioDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener),
    HotRadioPageAdapter.OnClickListener {
    var autoScrollViewPager: ViewPager? = null
    /**
     * Feed adapter position of this card, recorded on each full rebind and passed along when the
     * intro is clicked.
     */
    private var index = 0
    private var list: List<HotRadioItem>? = null
    var feedItem: FeedItem? = null
    /**
     * Selected item as a real list index, 0 until size - 1.
     */
    var choiceIndex = 0
    var currentItem: HotRadioItem? = null
    var hotRadioAdapter: HotRadioAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Last synced raw position, shared by both views because both use the same repeated range.
     */
    var scrollIndex = 0
    var isTopScroll = false
    var isBottomScroll = false
    private var hotRadioPageAdapter: HotRadioPageAdapter? = null

    /**
     * pos is used directly as an index into the stored list, so it must already be reduced to a
     * real index; before the first full bind list is null and nothing happens.
     */
    override fun onClickHeadImgView(pos: Int) {
        val item = list?.get(pos)
        if (mAdapterListener != null && item != null) {
            mAdapterListener!!.onClickPlayHotRadio(feedItem, item)
        }
    }

    override fun onClickIntro(pos: Int) {
        val item = list?.get(pos)
        if (mAdapterListener != null && item != null) {
            mAdapterListener!!.onJumpHotRadioPlayer(feedItem, item, index)
        }
    }

    override fun convert(viewHolder: ViewHolder, item: FeedItem?, position: Int) {
        super.convert(viewHolder, item, position)
        // Cards with fewer than COUNT (5) items are left unbound, and feedItem keeps its previous
        // value.
        if (item == null || ListUtil.size(item.hot_radio_list) < COUNT) {
            return
        }
        feedItem = item
        val params: LinearLayout.LayoutParams = viewHolder.getView<View>(R.id.rl_card).layoutParams as LinearLayout.LayoutParams
        params.topMargin = if (position == 0) mContext.resources.getDimensionPixelSize(R.dimen.x_7_00) else 0
        // An existing pager is refreshed before the content check, so it redraws even when the
        // rebuild below is skipped.
        if (autoScrollViewPager?.adapter != null) {
            hotRadioPageAdapter?.notifyDataSetChanged()
        }
        // A change in list size makes the old choiceIndex meaningless, so selection returns to the
        // first item.
        if (ListUtil.exist(list) && ListUtil.exist(item.hot_radio_list)) {
            if (list == null || list!!.size != item.hot_radio_list.size) {
                choiceIndex = 0
            }
        }
        // Identical content keeps the current adapters, listeners and scroll positions.
        if (equals(list, item.hot_radio_list)) {
            return
        }
        index = position
        // Start in the middle of the virtual page range so the pager can be swiped both ways
        val currentItem: Int = choiceIndex + item.hot_radio_list.size * 500
        autoScrollViewPager = viewHolder.getView(R.id.hot_radio_view_pager)
        // Example: 6 items give 6000 pages, and choiceIndex 2 gives a start page of 2 + 6 * 500 =
        // 3002.
        hotRadioPageAdapter = HotRadioPageAdapter(
            item.hot_radio_list,
            item.hot_radio_list.size * 1000, this)
        autoScrollViewPager?.adapter = hotRadioPageAdapter
        autoScrollViewPager?.setCurrentItem(currentItem, true)
        this@HotRadioDelegate.currentItem = item.hot_radio_list[choiceIndex]
        // When the pager comes to rest on a new page, the name list scrolls to the same raw
        // position, unless the pager move was itself caused by the list (isBottomScroll).
        autoScrollViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    val now = autoScrollViewPager?.currentItem
                    if (now != null) {
                        // Resting on the already synced position only clears the flag.
                        if (now == scrollIndex) {
                            isBottomScroll = false
                            return
                        }
                        scrollIndex = now
                        if (!isBottomScroll) {
                            // Marks the list scroll as pager-driven, so the list listener does not
                            // move the pager back.
                            isTopScroll = true
                            recyclerView?.smoothScrollToPosition(scrollIndex)
                        }
                        isBottomScroll = false
                    }
                }
            }
        })
        // Stored after setup, so the next convert compares against this content.
        this.list = item.hot_radio_list
        val arrayList: ArrayList<HotRadioItem> = item.hot_radio_list
        setHotRadioArray(viewHolder, arrayList)
    }

    /**
     * Two null lists, or lists of equal size whose seven string fields all match pairwise by
     * position, count as equal; any difference returns false.
     */
    private fun equals(list1: List<HotRadioItem>?, list2: List<HotRadioItem>?): Boolean {
        if(list1?.size != list2?.size) {
            return false
        }
        if (list1 != null) {
            var i = 0
            for (now in list1) {
                val local = list2?.get(i++)
                if (!StringUtils.equals(now.hot_radio_id, local?.hot_radio_id)
                    || !StringUtils.equals(now.intro, local?.intro)
                    || !StringUtils.equals(now.img_path, local?.img_path)
                    || !StringUtils.equals(now.schema, local?.schema)
                    || !StringUtils.equals(now.live_url, local?.live_url)
                    || !StringUtils.equals(now.name, local?.name)
                    || !StringUtils.equals(now.playback_mode, local?.playback_mode)) {
                    return false
                }
            }
        }
        return true
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_rec_home_hot_radio
    }

    private fun setHotRadioArray(holder: ViewHolder, arrayList: ArrayList<HotRadioItem>) {
        val view: RecyclerView? = holder.getView(R.id.auto_recy)
        recyclerView = view
        // Removes the fling listener and scroll listeners left by an earlier bind of this recycled
        // view, so the new snap helper and listener are the only ones attached.
        recyclerView!!.onFlingListener = null
        recyclerView!!.clearOnScrollListeners()
        val startSnapHelper = StartLinearSnapHelper()
        startSnapHelper.attachToRecyclerView(recyclerView)
        val linearLayoutManager = LeftLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstCompletelyVisiblePos: Int =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    // Acts only when the first visible item is also fully visible, that is, once
                    // the list has snapped to an item.
                    if (firstCompletelyVisiblePos != RecyclerView.NO_POSITION && firstCompletelyVisiblePos == linearLayoutManager.findFirstVisibleItemPosition()) {
                        // Example: raw position 3004 with 6 items gives item 4.
                        val index = firstCompletelyVisiblePos % arrayList.size
                        if (choiceIndex == index) {
                            return
                        }
                        choiceIndex = index
                        currentItem = arrayList[choiceIndex]
                        scrollIndex = firstCompletelyVisiblePos
                        // A list move that the pager started does not push the pager again.
                        if (!isTopScroll) {
                            isBottomScroll = true
                            autoScrollViewPager?.setCurrentItem(scrollIndex, true)
                        }
                        isTopScroll = false
                        if (mAdapterListener != null && currentItem != null) {
                            hotRadioAdapter?.currentItem = currentItem
                            hotRadioAdapter?.notifyDataSetChanged()
                            // Start playback only after the list has settled on the new item
                            holder.convertView.postDelayed({
                                // Skips playback when HotRadioFlowAgent reports that this id is
                                // already the one in play.
                                if (!HotRadioFlowAgent.isSame(currentItem?.hot_radio_id)) {
                                    mAdapterListener!!.onClickPlayHotRadio(feedItem, currentItem)
                                }
                            }, 200L)
                        }
                    }
                }
            }
        })
        hotRadioAdapter = HotRadioAdapter(mContext, arrayList)
        hotRadioAdapter!!.currentItem = currentItem
        // Clicking a name only scrolls to its raw position; selection and playback follow from the
        // idle handler above.
        hotRadioAdapter!!.itemClick = {
            view?.smoothScrollToPosition(it)
        }
        recyclerView!!.adapter = hotRadioAdapter
        // Same start formula as the pager's, so both views begin at the same raw position.
        scrollIndex = choiceIndex + arrayList.size * 500
        linearLayoutManager.scrollToPosition(scrollIndex)
    }

    /**
     * Repeats the name list 1000 times and highlights the entry whose id matches currentItem.
     */
    class HotRadioAdapter(context: Context?, data: ArrayList<HotRadioItem>) :
        MultiItemTypeAdapter<HotRadioItem>(context, data) {
        var currentItem: HotRadioItem? = null
        var itemClick: ((Int) -> Unit)? = null

        init {
            addItemViewDelegate(object : ItemViewDelegate<HotRadioItem> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_rec_home_hot_radio_sub
                }

                override fun isForViewType(item: HotRadioItem?, position: Int): Boolean {
                    return true
                }

                override fun convert(holder: ViewHolder?, t: HotRadioItem?, position: Int) {
                    // Raw positions are reduced to a real index.
                    val index = position % mDatas.size
                    val title: TextView? = holder?.getView(R.id.tv_name)
                    title?.text = mDatas[index]?.name
                    // The selected name is bold at full opacity, and the others are at half
                    // opacity.
                    if (mDatas[index]?.hot_radio_id == currentItem?.hot_radio_id) {
                        title?.paint?.isFakeBoldText = true
                        title?.alpha = 1F
                    } else {
                        title?.alpha = 0.5F
                        title?.paint?.isFakeBoldText = false
                    }
                    holder?.convertView?.setOnClickListener {
                        // The raw position is passed, so the list scrolls within the repeated
                        // range and does not jump to the first copy.
                        itemClick?.invoke(position)
                    }
                }
            })
        }

        // The data is repeated to give an endless-looking list
        override fun getItemCount(): Int {
            // An empty list gives 0 items, so the modulo steps that divide by the size never run.
            return mDatas.size * 1000
        }

        override fun getItemViewType(position: Int): Int {
            val index = position % mDatas.size
            return if (!useItemViewDelegateManager()) super.getItemViewType(index) else mItemViewDelegateManager.getItemViewType(
                mDatas[index],
                index
            )
        }

        /**
         * Only the reduced item is handed on.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val index = position % mDatas.size
            convert(holder, mDatas[index])
        }
    }

    companion object {
        /**
         * Minimum number of items needed to bind a card.
         */
        private const val COUNT = 5
    }
}
