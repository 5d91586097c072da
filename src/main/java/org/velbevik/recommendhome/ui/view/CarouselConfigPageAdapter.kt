/*
 * Builds the pages of a ViewPager carousel from image URLs. fromItems keeps one URL per item, and
 * instantiateItem inflates a page, loads its image and forwards taps with the page index. The
 * inflated view itself is the page key used by isViewFromObject and destroyItem.
 */
package org.velbevik.recommendhome.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.CarouselConfigItem

class CarouselConfigPageAdapter(
    private val imageUrls: List<String>,
    private val pageLayoutId: Int,
    private val clickListener: ((View, Int) -> Unit)?
) : PagerAdapter() {

    companion object {
        fun fromItems(
            items: List<CarouselConfigItem>?,
            pageLayoutId: Int,
            clickListener: ((View, Int) -> Unit)?
        ): CarouselConfigPageAdapter {
            val imageUrls = ArrayList<String>()
            items?.forEach { imageUrls.add(it.imgPath) }
            // With null or empty items, one placeholder entry is added so the pager still has a
            // single page instead of none.
            if (imageUrls.isEmpty()) {
                imageUrls.add("")
            }
            return CarouselConfigPageAdapter(imageUrls, pageLayoutId, clickListener)
        }
    }

    override fun getCount(): Int = if (imageUrls.isEmpty()) 0 else imageUrls.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * The modulo keeps the index inside the list; with 3 URLs and position 2 it stays 2. The click
     * lambda captures this position, so the callback reports the page this view was created for.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(pageLayoutId, container, false)
        val image = view.findViewById<AImageView>(R.id.aiv_carousel_image)
        if (ListUtil.exist(imageUrls)) {
            image.showBigImage(imageUrls[position % imageUrls.size])
        }
        view.setOnClickListener { v ->
            if (ListUtil.exist(imageUrls)) {
                clickListener?.invoke(v, position % imageUrls.size)
            }
            ClickTracker.trackViewOnClick(v)
        }
        // The view is returned as the page key, so isViewFromObject can compare by equality and
        // destroyItem can remove it directly.
        container.addView(view, 0)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
