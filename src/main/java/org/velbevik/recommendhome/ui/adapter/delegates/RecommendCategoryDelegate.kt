/*
 * Binds a feed item's recommendCategories as a single-row grid of icon-and-name cells. It first
 * tells the adapter listener the board is shown, then sizes the grid and the cell width from the
 * category count and screen width. Each cell shows either a fixed "more" entry or the category's
 * image and name. A click builds a trace map, stores it on the feed item, and forwards the item
 * and the category to the listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

/**
 *
 * @description recommend category
 **/
class RecommendCategoryDelegate(listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {

    override fun convert(viewHolder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(viewHolder, item, position)

        mAdapterListener?.showRecommendCategoryBoard(item, position)

        var category = viewHolder.getView<RecyclerView>(R.id.recy_view)
        // The span count equals the category count, so every category sits in one row.
        category.layoutManager = CustomGridLayoutManager(viewHolder.convertView.context, item.recommendCategories.size, false)
        // Side padding is applied only when there are five or more categories.
        var naviMargin = if (item.recommendCategories.size < 5) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_8_00)
        viewHolder.convertView.setPadding(naviMargin, 0, naviMargin, 0)
        // Cells are always one fifth of the padded width, using integer division. For a 1080 px
        // screen and a 24 px margin, (1080-48)/5 = 206 px. With fewer than five categories the
        // margin is 0, so each cell is 216 px and the row is left partly empty.
        val naviItemWidth = (ScreenSize.width - naviMargin * 2) / 5
        category.adapter = object : CommonAdapter<RecommendCategoryBean>(
            viewHolder.convertView.context,
            R.layout.item_recommend_category_item,
            item.recommendCategories
        ) {
            override fun convert(
                holder: ViewHolder,
                t: RecommendCategoryBean?,
                itemPosition: Int
            ) {
                var layoutParams = holder.convertView.layoutParams
                // The cast relies on the cell view living directly in a RecyclerView.
                var mLayoutParams = layoutParams as RecyclerView.LayoutParams
                mLayoutParams.width = naviItemWidth
                holder.convertView.layoutParams = mLayoutParams

                // A null bean leaves the cell at its new width with its previous content.
                t?.run {
                    var icon = holder.getView<AImageView>(R.id.aiv_image)
                    icon.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_recommend_category_placeholder else R.mipmap.recommend_category_placeholder)
                    var name = holder.getView<TextView>(R.id.tv_name)

                    holder.setTextColor(R.id.tv_name, if (isDarkMode) Color.WHITE else Color.BLACK)
                    // The "more" flag picks a bundled icon and a fixed label in place of img_path
                    // and name.
                    if (more) {
                        icon.setImageResource(R.mipmap.recommend_category_more)
                        holder.setText(R.id.tv_name, "更多")
                    } else {
                        icon.showBigImage(img_path)
                        name.text = this.name
                    }
                    holder.convertView.setOnClickListener { view ->
                        val exposeInfo = HashMap<String, Any>()
                        // btn_name holds the identifier ClickAgent derives for this cell view.
                        val viewClickId = ClickAgent.getViewClickId(holder.convertView)
                        exposeInfo["btn_name"] = viewClickId
                        exposeInfo["location"] = "${this@RecommendCategoryDelegate.javaClass.simpleName}"
                        if (more) {
                            exposeInfo["btn_title"] = "更多"
                        } else {
                            exposeInfo["btn_title"] = this.name
                            exposeInfo["content_selection_id"] = "${assemble_id}"
                        }
                        exposeInfo["location_num_1"] = "${position + 1}"
                        exposeInfo["location_num_2"] = "${itemPosition + 1}"
                        // The trace is stored on the outer feed item, not the bean, and each click
                        // overwrites it before the listener reads it.
                        item.clickTraceInfo = exposeInfo
                        mAdapterListener?.onJumpRecommendCategoryDetail(item, this)
                        ClickTracker.trackViewOnClick(view)
                    }
                }
            }
        }
    }

    override fun getItemViewLayoutId() = R.layout.item_recommend_category
}
