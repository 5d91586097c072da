/*
 * Binds a feed item's carousel entries into a cycling auto-scroll pager, reports swipe progress to
 * the listener's onBannerScroll, and reports banner clicks as trace data followed by
 * onAdapterClickSlidePage. convert stores the item and the pager in fields. onPageScrolled,
 * setSupportVisible and notifyCurrentBanner read those fields, so they do nothing useful until
 * convert has run. Pager positions start far from zero and are reduced modulo the carousel count
 * to real indices.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager
import com.belnoro.android.base.widget.viewpager.IndicatorLayout
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import org.velbevik.recommendhome.ui.view.InfinitePageAdapter

class BisSlide(adapterListener: FeedListAdapter.AdapterListener) : ZisDefault(adapterListener), ViewPager.OnPageChangeListener {


    private var autoScrollViewPager: AutoScrollViewPager? = null
    /**
     * Position plus offset from the last callback that got past the early returns, used to tell
     * swipe direction; starts at 0.
     */
    private var mLastPositionOffsetSum = 0f
    private var mItem: FeedItem? = null


    /**
     * Reports (left page, target page, progress). For example, with 2 carousels, last sum 400.1,
     * position 400 and offset 0.3: the swipe is forward, pos becomes 401 then 400, and target is
     * 401, so (0, 1, 0.3) is reported.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // With zero or one entry nothing is reported here; convert reports the single-entry case
        // once itself.
        if (ListUtil.size(mItem?.carousels) <= 1) {
            return
        }
        val posSum = position + positionOffset
        // scrolling direction is taken from the previous offset sum
        val next = mLastPositionOffsetSum <= posSum
        // A sum equal to the last one returns early, so a repeated callback at the same point
        // reports nothing.
        mLastPositionOffsetSum = if (posSum == mLastPositionOffsetSum) {
            return
        } else {
            posSum
        }
        var pos: Int
        var offset: Float
        var target = position
        if (next) {
            pos = if (positionOffset == 0f) {
                position
            } else {
                position + 1
            }
            target = pos
            offset = if (positionOffset == 0f) {
                1f
            } else {
                positionOffset
            }
            // Going forward, pos is the page being left, one before the target.
            pos -= 1
        } else {
            // Going backward, position is the target and position + 1 is the page being left. For
            // example, position 399 with offset 0.7 gives progress 0.3 toward 399.
            pos = position + 1
            offset = 1f - positionOffset

        }
        if (ListUtil.exist(mItem?.carousels)) {
            // The modulo uses the size of the whole carousels list, including null entries.
            mAdapterListener?.onBannerScroll(
                (pos) % ListUtil.size(
                    mItem?.carousels
                ), (target) % ListUtil.size(mItem?.carousels), offset
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun getItemViewLayoutId() = R.layout.item_rec_slide

    override fun convert(
        holder: ViewHolder,
        item: FeedItem,
        position: Int
    ) {
        super.convert(holder, item, position)
        mItem = item
        autoScrollViewPager = holder.getView(R.id.view_pager)
        autoScrollViewPager?.setCycle(true)
        autoScrollViewPager?.stopAutoScroll()
        autoScrollViewPager?.interval = 3000
        autoScrollViewPager?.setAutoScrollDurationFactor(2.0)

        // Removing before adding keeps a reused pager from holding this listener twice.
        autoScrollViewPager?.removeOnPageChangeListener(this)
        autoScrollViewPager?.addOnPageChangeListener(this)
        val indicatorLayout = holder.getView<IndicatorLayout>(R.id.indicator)

        if (item.carousels.size <= 1) {
            indicatorLayout.visibility = View.GONE
        } else {
            indicatorLayout.visibility = View.VISIBLE
        }
        val bannerUrls = ArrayList<String>()
        // bannerUrls and bannerItems both come from the non-null entries in the same order, so one
        // index addresses both.
        val bannerItems = item.carousels.filterNotNull()
        for (module in item.carousels) {
            module?.let {
                bannerUrls.add(it.img)
            }
        }
        if (!ListUtil.exist(bannerUrls)) {
            // A single empty URL gives the adapter one page when no entry has an image;
            // bannerItems stays empty, so that page's click passes none of the bannerItems checks.
            bannerUrls.add("")
        }

        autoScrollViewPager?.setAdapter2(InfinitePageAdapter(bannerUrls, item.carousels)
        { v, pos ->
            if (ListUtil.exist(bannerItems, pos)) {
                mAdapterListener?.let {
                    val map = HashMap<String, Any>()
                    val viewClickId = ClickAgent.getViewClickId(v)
                    map["btn_name"] = viewClickId
                    val simpleName = javaClass.simpleName
                    map["location"] = simpleName
                    if (ListUtil.exist(bannerItems)) {
                        // Index reduced modulo the count of non-empty carousel entries, which are the
                        // entries that produced a URL.
                        val stringData = StringUtils.getStringData(bannerItems[pos % bannerItems.size].schema)
                        map["schema"] =  stringData
                        val stringData1 = StringUtils.getStringData(bannerItems[pos % bannerItems.size].title)
                        map["btn_title"] = stringData1
                    }
                    val toString = (position + 1).toString()
                    map["location_num_1"] = toString
                    val toString1 = (pos + 1).toString()
                    map["location_num_2"] = toString1
                    // The trace map is attached to the item before the listener is called, so the
                    // click handler sees it.
                    item.setSummaryTraceInfo(map)
                    if (ListUtil.exist(bannerItems)) {
                        it.onAdapterClickSlidePage(
                            position, pos % bannerUrls.size,
                            bannerItems[pos % bannerItems.size].schema, item
                        )
                    }
                }
            }

        })

        // start well inside the infinite adapter so both directions can scroll
        autoScrollViewPager?.currentItem = (bannerUrls.size * 200)
        autoScrollViewPager?.startAutoScroll()
        indicatorLayout.setViewPager(autoScrollViewPager)
        val slideWidth = ScreenSize.width - mContext.resources.getDimensionPixelOffset(
            R.dimen.x_30_00)
        holder.getView<View>(R.id.rl_slide).layoutParams.width = ScreenSize.width

        // The height is the width minus the x_30_00 margin, divided by 2.4, plus x_12_00.
        holder.getView<View>(R.id.rl_slide).layoutParams.height = (slideWidth / 2.4).toInt()
            .plus(mContext.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        // One carousel never reaches reporting in onPageScrolled, so it is announced here as
        // settled on index 0.
        if (ListUtil.size(item.carousels) == 1) {
            mAdapterListener?.onBannerScroll(0, 0, 0f)
        }
    }

    /**
     * When visible and attached, it restarts auto-scroll and re-reports the shown banner;
     * otherwise it stops scrolling. Before convert it does nothing.
     */
    fun setSupportVisible(isVisible: Boolean) {
        if (autoScrollViewPager != null) {
            if (isVisible && autoScrollViewPager?.isAttachedToWindow == true) {
                autoScrollViewPager?.startAutoScroll()
                notifyCurrentBanner()
            } else {
                autoScrollViewPager?.stopAutoScroll()
            }
        }
    }

    fun notifyCurrentBanner() {
        val listSize = ListUtil.size(mItem?.carousels)
        if (listSize <= 0) {
            return
        }
        val viewPager = autoScrollViewPager ?: return
        val viewPagerPosition = viewPager.currentItem
        // The double modulo keeps the index in 0 until size - 1 even for a negative value; for
        // example, page 601 with 3 entries gives 1.
        val index = (viewPagerPosition % listSize + listSize) % listSize
        // Equal indices with progress 0 report a settled banner.
        mAdapterListener?.onBannerScroll(index, index, 0f)
    }
}
