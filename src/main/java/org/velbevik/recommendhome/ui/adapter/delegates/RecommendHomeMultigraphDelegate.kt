/*
 * Binds one feed row that shows a subject block: a titled header with a "more" button and an
 * optional underline, then either one cover image or a nested grid of the block's items. It
 * extends ZisDefault and runs that convert first. It reads isDarkMode, isMultigraph, mContext and
 * mAdapterListener, which it uses unqualified, to pick colours, divider height and callbacks. Each
 * click handler in this file writes a tracking map into feedItem.clickTraceInfo, calls the
 * listener, then passes the view to ClickTracker. The nested grid gets a new layout manager and
 * adapter on every bind, sized from the screen width.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.SubjectBlockItemBean
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class RecommendHomeMultigraphDelegate(listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_recommend_multigraph_layout
    }

    override fun convert(holder: ViewHolder, feedItem: FeedItem, position: Int) {
        // The base delegate's binding runs before any of this row's own setup.
        super.convert(holder, feedItem, position)
        holder.convertView.setBackgroundColor(if (isDarkMode) Color.parseColor("#222231") else Color.TRANSPARENT)
        holder.getView<View>(R.id.divide_1).setBackgroundColor(if (isDarkMode) Color.TRANSPARENT else Color.parseColor("#4dece8e0"))
        holder.getView<View>(R.id.divide_2).setBackgroundColor(if (isDarkMode) Color.TRANSPARENT else Color.parseColor("#4dece8e0"))
        mAdapterListener?.showMultiSubjectBoard(feedItem, position)
        val summary = feedItem.summary
        holder.getView<RelativeLayout>(R.id.recommend_multigraph_bg).setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.TRANSPARENT)
        val params = holder.getView<View>(R.id.divide_1).layoutParams as RelativeLayout.LayoutParams
        // In multigraph mode the top divider is a hairline; otherwise it becomes a thicker spacer.
        if (isMultigraph) {
            params.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)
        } else {
            params.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_7_00)
        }
        holder.getView<View>(R.id.divide_1).layoutParams = params
        // For showType 10 the "more" button appears only when the block's displayList equals "1".
        // Every other show type always shows it. INVISIBLE rather than GONE keeps the button's
        // space in the header.
        val canDisplay = feedItem.summary.showType == 10
        holder.setImageResource(
            R.id.top_more,
            if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more
        )
        val ivMore = holder.getView<ImageView>(R.id.top_more)
        if (canDisplay) {
            if (StringUtils.equals(
                    feedItem.getSubjectBlock()?.displayList,
                    "1"
                )
            ) ivMore.visibility = View.VISIBLE else ivMore.visibility = View.INVISIBLE
        } else {
            ivMore.visibility = View.VISIBLE
        }
        // Tracking records the button id, the delegate's class name and the row position counted
        // from 1, so position 0 is sent as "1".
        ivMore.setOnClickListener { view ->
            val map = HashMap<String, Any>()
            map["btn_name"] = ClickAgent.getViewClickId(holder.getView<ImageView>(R.id.top_more))
            map["location"] = javaClass.simpleName
            map["location_num_1"] = (position + 1).toString()
            feedItem.clickTraceInfo = map
            mAdapterListener?.didClickSubjectBlockMore(feedItem)
            ClickTracker.trackViewOnClick(view)
        }
        val multigraphBg = holder.getView<RelativeLayout>(R.id.multigraph_bg)
        val singlePhotoBg = holder.getView<RelativeLayout>(R.id.single_photo_bg)
        val titleLine = holder.getView<ImageView>(R.id.top_underline)
        val tvTitle = holder.getView<TextView>(R.id.top_title)
        tvTitle.text = summary.getSubjectBlock()?.subjectBlockName
        tvTitle.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
        // An underline resource id of 0 means no underline, so the image is hidden.
        if (summary.underlineImgResId == 0) {
            titleLine.visibility = View.GONE
        } else {
            titleLine.visibility = View.VISIBLE
            titleLine.setImageResource(summary.underlineImgResId)
            // Underline follows the title width, capped at a maximum
            tvTitle.post {
                // Run after layout so tvTitle.width is measured. The underline takes the smaller
                // of the title width and the cap: a 200px title with a 150px cap gets a 150px
                // line, and a 90px title gets a 90px line.
                val maxWidth = mContext.resources.getDimensionPixelOffset(R.dimen.x_150_00)
                val linesParams = titleLine.layoutParams as RelativeLayout.LayoutParams
                if (tvTitle.width > maxWidth) {
                    linesParams.width = maxWidth
                } else {
                    linesParams.width = tvTitle.width
                }
                titleLine.layoutParams = linesParams
            }
        }
        // A non-empty cover URL switches the row to single-photo mode. An empty or null cover
        // falls through to the grid.
        if (!TextUtils.isEmpty(summary.getSubjectBlock()?.subjectBlockCover)) {
            multigraphBg.visibility = View.GONE
            singlePhotoBg.visibility = View.VISIBLE
            val aivSinglePhoto = holder.getView<AImageView>(R.id.single_photo)
            aivSinglePhoto.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
            aivSinglePhoto.showBigImage(summary.getSubjectBlock()?.subjectBlockCover)
            // The single photo jumps to the block-level schema and passes the outer row position.
            // The schema is also recorded through getStringData.
            aivSinglePhoto.setOnClickListener { view ->
                val map = HashMap<String, Any>()
                map["btn_name"] = ClickAgent.getViewClickId(aivSinglePhoto)
                map["location"] = javaClass.simpleName
                map["schema"] =
                    StringUtils.getStringData(summary.getSubjectBlock()?.subjectBlockSchema)
                map["location_num_1"] = (position + 1).toString()
                feedItem.clickTraceInfo = map
                mAdapterListener?.onJumpSchema(summary.getSubjectBlock()?.subjectBlockSchema, position)
                ClickTracker.trackViewOnClick(view)
            }
        } else {
            multigraphBg.visibility = View.VISIBLE
            singlePhotoBg.visibility = View.GONE
            val subjectBlockArray = summary.getSubjectBlock()?.subjectBlockArray
            // Four items are shown two per row, anything else three per row
            val spanCount = if (subjectBlockArray != null && subjectBlockArray.size == 4) 2 else 3
            val recyclerView = holder.getView<RecyclerView>(R.id.recy_view)
            // Both the layout manager and the adapter are replaced on each bind, so a recycled row
            // never keeps the previous item's grid.
            recyclerView.setLayoutManager(
                CustomGridLayoutManager(
                    holder.convertView.context,
                    spanCount,
                    false
                )
            )
            // The item layout follows the span count: the four-graph layout for two columns, the
            // regular one for three.
            recyclerView.setAdapter(object :
                CommonAdapter<SubjectBlockItemBean>(
                    holder.convertView.context,
                    if (spanCount == 2) R.layout.item_recommend_four_graphs_item_layout else R.layout.item_recommend_graphs_item_layout,
                    summary.getSubjectBlock()?.subjectBlockArray
                ) {
                // Binds one grid cell. The cell width is set on its root params, and the image
                // background gets matching sizes.
                override fun convert(
                    holder: ViewHolder,
                    blockItemBean: SubjectBlockItemBean,
                    positionGraphs: Int,
                ) {
                    val aivPortrait = holder.getView<AImageView>(R.id.aiv_portrait)
                    aivPortrait.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
                    val tvName = holder.getView<TextView>(R.id.tv_name)
                    tvName.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
                    val params = holder.convertView.layoutParams as RecyclerView.LayoutParams
                    val bgParams =
                        holder.getView<RelativeLayout>(R.id.img_bg).layoutParams as RelativeLayout.LayoutParams
                    // Two-column cells split the screen width minus the x_43_00 margin in half,
                    // with height = width × 69/166. For example, on a 1080px screen with a 43px
                    // margin, (1080-43)/2 = 518 and 518×69/166 ≈ 215.
                    if (spanCount == 2) {
                        var itemWidth: Int =
                            (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_43_00)) / 2
                        params.width = itemWidth
                        bgParams.width = itemWidth
                        bgParams.height = (itemWidth * 69 / 166.0f).toInt()
                    } else {
                        // Three-column cells also load a blurred 110×80 copy of the same image as
                        // the background.
                        holder.getView<AImageView>(R.id.aiv_bg)
                            .setBlurImageUrl(blockItemBean.imgPath, 110, 80, "")
                        // Three-column cells are square. On a 1080px screen with a 55px margin,
                        // (1080-55)/3 = 341 by 341.
                        val itemWidth: Int =
                            (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_55_00)) / 3
                        params.width = itemWidth
                        bgParams.width = itemWidth
                        bgParams.height = itemWidth
                    }
                    holder.convertView.layoutParams = params
                    aivPortrait.showSmallImage(blockItemBean.imgPath)
                    tvName.text = blockItemBean.title
                    holder.convertView.setOnClickListener { view ->
                        val map = HashMap<String, Any>()
                        map["btn_name"] =
                            ClickAgent.getViewClickId(holder.convertView)
                        // The qualified this is needed because, inside the anonymous adapter, a
                        // bare javaClass would name the adapter's class instead of the delegate's.
                        map["location"] = this@RecommendHomeMultigraphDelegate.javaClass.simpleName
                        map["btn_title"] =
                            StringUtils.getStringData(blockItemBean.title)
                        map["schema"] =
                            StringUtils.getStringData(blockItemBean.schema)
                        // location_num_1 is the outer feed row and location_num_2 is the cell's
                        // index within the grid, both counted from 1. The jump itself receives
                        // only the outer position.
                        map["location_num_1"] = (position + 1).toString()
                        map["location_num_2"] = (positionGraphs + 1).toString()
                        feedItem.clickTraceInfo = map
                        mAdapterListener?.onJumpSchema(blockItemBean.schema, position)
                        ClickTracker.trackViewOnClick(view)
                    }
                }
            })
        }
    }

}
