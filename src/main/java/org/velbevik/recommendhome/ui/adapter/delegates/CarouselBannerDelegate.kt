/*
 * Binds a feed item's carouselConfig list into a cycling auto-scroll pager whose pages come from
 * CarouselConfigPageAdapter. A click records trace data on the item, then calls
 * onAdapterClickSlidePage. convert stores the pager and whether there is more than one page.
 * setSupportVisible uses both to start or stop auto-scroll, and it returns early until convert has
 * stored a pager.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.view.View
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
import org.velbevik.recommendhome.ui.view.CarouselConfigPageAdapter

class CarouselBannerDelegate(adapterListener: FeedListAdapter.AdapterListener) : ZisDefault(adapterListener) {

    private var autoScrollViewPager: AutoScrollViewPager? = null

    /**
     * Set in convert from the config count; it stops a single page from auto-scrolling when the
     * delegate becomes visible again.
     */
    private var hasMultiplePages = false

    /**
     * Auto-scroll runs only while the pager is visible, attached to a window and has more than one
     * page.
     */
    fun setSupportVisible(isVisible: Boolean) {
        val pager = autoScrollViewPager ?: return
        if (isVisible && hasMultiplePages && pager.isAttachedToWindow) {
            pager.startAutoScroll()
        } else {
            pager.stopAutoScroll()
        }
    }

    override fun getItemViewLayoutId() = R.layout.item_rec_carousel_banner


    override fun convert(holder: ViewHolder,
                         item: FeedItem,
                         position: Int) {

        super.convert(holder, item, position)

        // The banner height is the screen width minus twice x_14_33, divided by 2.4 and truncated.
        holder.getView<View>(R.id.rl_carousel).layoutParams.height =
            ((ScreenSize.width - holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_14_33) * 2) / 2.4f).toInt()

        // The field is assigned before the elvis check, so a holder with no pager view stores null
        // and convert stops here.
        val pager = holder.getView<AutoScrollViewPager>(R.id.view_pager).also {
            this.autoScrollViewPager = it
        } ?: return
        pager.setCycle(true)
        pager.stopAutoScroll()
        pager.interval = 3000
        pager.setAutoScrollDurationFactor(2.0)

        val carouselConfig = item.carouselConfig
        hasMultiplePages = ListUtil.size(carouselConfig) > 1

        val indicatorLayout = holder.getView<IndicatorLayout>(R.id.indicator)

        indicatorLayout.run {
            visibility = if (ListUtil.size(carouselConfig) <= 1) View.GONE else View.VISIBLE
        }

        pager.setAdapter2(CarouselConfigPageAdapter.fromItems(carouselConfig, R.layout.item_rec_carousel_page)
        { v, pos ->
            if (ListUtil.exist(carouselConfig, pos)) {
                val schema = carouselConfig[pos].schema
                val map = HashMap<String, Any>()
                val viewClickId = ClickAgent.getViewClickId(v)
                map["btn_name"] = viewClickId
                // The location is this delegate's class simple name.
                val simpleName = CarouselBannerDelegate::class.java.simpleName
                map["location"] = simpleName
                map["schema"] = StringUtils.getStringData(schema)
                // The numbers are 1-based: the feed position and the page index.
                val toString = (position + 1).toString()
                map["location_num_1"] = toString
                val toString1 = (pos + 1).toString()
                map["location_num_2"] = toString1
                item.setSummaryTraceInfo(map)
                mAdapterListener?.onAdapterClickSlidePage(
                    position, pos, schema, item
                )
            }
        })

        // An empty config leaves the pager position alone and never starts auto-scroll. A single
        // page gets a start position but no auto-scroll.
        if (ListUtil.exist(carouselConfig)) {
            // start well inside the cycling adapter so both directions can scroll
            pager.currentItem = carouselConfig.size * 200
            if (ListUtil.size(carouselConfig) > 1) {
                pager.startAutoScroll()
            }
        }
        // The indicator is bound after the adapter and start page are set, and in every case,
        // including when the indicator is hidden.
        indicatorLayout.setViewPager(pager)
    }


}
