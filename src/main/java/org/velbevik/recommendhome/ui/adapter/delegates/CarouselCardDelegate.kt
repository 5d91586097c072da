/*
 * Binds a feed card that shows an auto-scrolling carousel beside two stacked images, sizing each
 * view from the screen width and wiring taps to trace data and adapter listener callbacks. convert
 * stores the pager and its page count in fields, and setSupportVisible later reads them to start
 * or stop auto scroll, so it does nothing until convert has run once. Every tap that has a schema
 * first writes trace info onto the item through fillTrace, then calls the listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.view.View
import android.widget.RelativeLayout
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager
import com.belnoro.android.base.widget.viewpager.IndicatorLayout
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import org.velbevik.recommendhome.ui.view.CarouselConfigPageAdapter

class CarouselCardDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener) {

    /**
     * Both fields are overwritten on each convert, so they describe the most recently bound card.
     */
    private var autoScrollViewPager: AutoScrollViewPager? = null
    private var carouselPageCount = 0

    /**
     * Returns without effect while no pager has been bound yet.
     */
    fun setSupportVisible(isVisible: Boolean) {
        val view = autoScrollViewPager ?: return
        // Auto scroll only restarts while the pager is attached to a window and has more than one
        // page; otherwise it is stopped, even when visible.
        if (isVisible && view.isAttachedToWindow && carouselPageCount > 1) {
            view.startAutoScroll()
        } else {
            view.stopAutoScroll()
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_rec_carousel_card
    }

    override fun convert(holder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(holder, item, position)
        val res = holder.convertView.resources
        // Usable width is the screen width minus two x_14_33 margins and one x_9_67 gap, and it is
        // then split 44:23 between the carousel and the side images.
        val itemWidth = ScreenSize.width - res.getDimensionPixelOffset(R.dimen.x_14_33) * 2 - res.getDimensionPixelOffset(R.dimen.x_9_67)
        // 轮播与上下图片按 44:23 分配宽度
        val containerWidth = (itemWidth * 44 / 67f).toInt()
        val containerHeight = (itemWidth * 23 / 67f).toInt()
        // 轮播宽高比为 440:247.5，上下图片宽高比为 230:114
        val imageWidthForTop = (containerWidth * 247.5f / 440f).toInt()
        // These two values are used as heights. For itemWidth 670, containerWidth is 440 and
        // containerHeight is 230, giving a carousel height of 247 and side images 230 wide by 114
        // tall.
        val imageWidthForBottom = (containerHeight * 114f / 230f).toInt()
        // 轮播容器
        val rlCarousel = holder.getView<View>(R.id.rl_carousel)
        var rlCarouselLP = rlCarousel.layoutParams as RelativeLayout.LayoutParams
        // The two x_14_33 margins are added back so the container is wider than the carousel area
        // itself.
        rlCarouselLP.width = containerWidth + res.getDimensionPixelOffset(R.dimen.x_14_33) * 2
        rlCarouselLP.height = imageWidthForTop
        rlCarousel.layoutParams = rlCarouselLP
        // 渐变
        val white = if (AppConfig.get().isDarkMode) Color.BLACK else Color.WHITE
        holder.getView<View>(R.id.v_carousel_gradient).background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, white))
        // 上
        val aivCardTop = holder.getView<AImageView>(R.id.aiv_card_top)
        var aivCardTopLP = aivCardTop.layoutParams as RelativeLayout.LayoutParams
        aivCardTopLP.width = containerHeight
        aivCardTopLP.height = imageWidthForBottom
        aivCardTop.layoutParams = aivCardTopLP
        // getOrNull means a missing config entry yields a null image path and a null schema
        // instead of throwing.
        aivCardTop.showMiddleImage(item.cardConfig.getOrNull(0)?.imgPath)
        aivCardTop.setOnClickListener { v ->
            val schema = item.cardConfig.getOrNull(0)?.schema
            // Without a schema, the tap is only tracked and no jump happens.
            if (schema == null) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            // 1000 goes in as the second position, so location_num_2 is recorded as "1001", and as
            // "1002" for the bottom image.
            fillTrace(item, v, position, 1000, schema)
            mAdapterListener?.onJumpSchema(schema, position, 1000)
            ClickTracker.trackViewOnClick(v)
        }
        // 下
        val aivCardBottom = holder.getView<AImageView>(R.id.aiv_card_bottom)
        var aivCardBottomLP = aivCardBottom.layoutParams as RelativeLayout.LayoutParams
        aivCardBottomLP.width = containerHeight
        aivCardBottomLP.height = imageWidthForBottom
        aivCardBottom.layoutParams = aivCardBottomLP
        aivCardBottom.showMiddleImage(item.cardConfig.getOrNull(1)?.imgPath)
        aivCardBottom.setOnClickListener { v ->
            val schema = item.cardConfig.getOrNull(1)?.schema
            if (schema == null) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            fillTrace(item, v, position, 1001, schema)
            mAdapterListener?.onJumpSchema(schema, position, 1001)
            ClickTracker.trackViewOnClick(v)
        }
        // 轮播
        autoScrollViewPager = holder.getView<AutoScrollViewPager>(R.id.view_pager)
        val view = autoScrollViewPager ?: return
        view.setCycle(true)
        // Stopped first so a reused pager does not keep scrolling while its adapter is replaced;
        // it restarts below only when there is more than one page.
        view.stopAutoScroll()
        view.setInterval(3000)
        view.setAutoScrollDurationFactor(2.0)
        val carouselConfig = item.carouselConfig
        carouselPageCount = ListUtil.size(carouselConfig)
        val indicator = holder.getView<IndicatorLayout>(R.id.indicator)
        indicator.visibility = if (ListUtil.size(carouselConfig) <= 1) View.GONE else View.VISIBLE
        view.setAdapter2(CarouselConfigPageAdapter.fromItems(carouselConfig, R.layout.item_rec_carousel_card_page) { v, pos ->
            if (!ListUtil.exist(carouselConfig, pos)) return@fromItems
            val schema = carouselConfig[pos].schema
            fillTrace(item, v, position, pos, schema)
            mAdapterListener?.onAdapterClickSlidePage(position, pos, schema, item)
        })
        if (ListUtil.exist(carouselConfig)) {
            // Starts at a multiple of the page count, for example item 600 for 3 pages.
            view.currentItem = carouselConfig.size * 200
            if (ListUtil.size(carouselConfig) > 1) {
                // A single page never scrolls, which matches the hidden indicator and the
                // page-count check in setSupportVisible.
                view.startAutoScroll()
            }
        }
        // The indicator is attached after the adapter and starting item are set.
        indicator.setViewPager(view)
    }

    /**
     * Both positions are stored as 1-based strings, so card 0 with page 2 is recorded as "1" and
     * "3", and a null schema goes through StringUtils.getStringData.
     */
    private fun fillTrace(item: FeedItem, view: View, position1: Int, position2: Int, schema: String?) {
        val traceInfo: HashMap<String, Any> = HashMap()
        traceInfo["btn_name"] = ClickAgent.getViewClickId(view)
        traceInfo["location"] = CarouselCardDelegate::class.java.simpleName
        traceInfo["schema"] = StringUtils.getStringData(schema)
        traceInfo["location_num_1"] = (position1 + 1).toString()
        traceInfo["location_num_2"] = (position2 + 1).toString()
        item.setSummaryTraceInfo(traceInfo)
    }

}
