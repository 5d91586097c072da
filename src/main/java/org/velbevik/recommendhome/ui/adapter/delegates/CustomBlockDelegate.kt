/*
 * Binds a feed item's subject block into a card with a title row, a "more" button, and either one
 * cover image or a grid of pictures. convert first applies dark or light colours and the divider
 * height. It then sets the more button's visibility, sizes the title underline after layout, and
 * picks the single-photo or grid branch depending on whether the block has a cover. Each click
 * handler stores a trace map on the feed item with setClickTraceInfo, then passes the event to the
 * adapter listener and then to ClickTracker.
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

/**
 * mAdapterListener may be null, so every listener call here uses a safe call and does nothing when
 * no listener is set.
 */
class CustomBlockDelegate(mAdapterListener: FeedListAdapter.AdapterListener?) :
    ZisDefault(mAdapterListener) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_recommend_multigraph_layout
    }

    /**
     * Runs on every bind, so each visibility, size and listener is set again explicitly, because a
     * recycled holder keeps whatever the previous item left.
     */
    override fun convert(holder: ViewHolder, t: FeedItem, position: Int) {
        super.convert(holder, t, position)
        holder.convertView.setBackgroundColor(if (isDarkMode) Color.parseColor("#222231") else Color.TRANSPARENT)
        holder.getView<View>(R.id.divide_1).setBackgroundColor(if (isDarkMode) Color.TRANSPARENT else Color.parseColor("#4dece8e0"))
        holder.getView<View>(R.id.divide_2).setBackgroundColor(if (isDarkMode) Color.TRANSPARENT else Color.parseColor("#4dece8e0"))
        mAdapterListener?.showMultiSubjectBoard(t, position)
        val demand = t.summary
        val bg = holder.getView<RelativeLayout>(R.id.recommend_multigraph_bg)
        bg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.TRANSPARENT)
        // Divider height follows isMultigraph: the thin x_0_33 when it is set, otherwise the
        // thicker x_7_00. The params are assigned back afterwards so the view lays itself out
        // again.
        val params = holder.getView<View>(R.id.divide_1).layoutParams as RelativeLayout.LayoutParams
        if (isMultigraph){
            params.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)
        }else{
            params.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_7_00)
        }
        holder.getView<View>(R.id.divide_1).layoutParams = params
        val subjectBlock = t.getSubjectBlock()
        // showType 10 is the only case where the more button can be hidden; in that case it shows
        // only when the block's displayList equals "1".
        val isSingle = t.summary.showType == 10
        holder.setImageResource(
            R.id.top_more,
            if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more
        )
        if (isSingle) {
            if (StringUtils.equals(
                    subjectBlock?.displayList,
                    "1"
                )
            ) {
                holder.getView<ImageView>(R.id.top_more).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE, so the hidden button still keeps its space in the
                // header.
                holder.getView<ImageView>(R.id.top_more).visibility = View.INVISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.top_more).visibility = View.VISIBLE
        }
        // The listener is replaced on each bind, so it captures the current item and position.
        // location_num_1 is 1-based, so position 0 is reported as "1".
        holder.getView<ImageView>(R.id.top_more).setOnClickListener {
            val map: HashMap<String, Any> = HashMap()
            map["btn_name"] = ClickAgent.getViewClickId(holder.getView<View>(R.id.top_more))
            map["location"] = javaClass.simpleName
            map["location_num_1"] = (position + 1).toString()
            t.setClickTraceInfo(map)
            mAdapterListener?.didClickSubjectBlockMore(t)
            ClickTracker.trackViewOnClick(it)
        }
        val multigraph = holder.getView<RelativeLayout>(R.id.multigraph_bg)
        val singlePhoto = holder.getView<RelativeLayout>(R.id.single_photo_bg)
        val topUnderline = holder.getView<ImageView>(R.id.top_underline)
        val topTitle = holder.getView<TextView>(R.id.top_title)
        topTitle.text = demand.recommendPlaceName
        topTitle.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
        // A resource id of 0 means there is no underline image, so the view is removed from
        // layout.
        if (demand.underlineImgResId == 0) {
            topUnderline.visibility = View.GONE
        } else {
            topUnderline.visibility = View.VISIBLE
            topUnderline.setImageResource(demand.underlineImgResId)
            // post waits until the title has been laid out, since its width reads 0 before that.
            // The underline copies the title width but is capped at x_150_00, so a wider title
            // gets an underline of exactly x_150_00.
            topTitle.post {
                val maxWidth = mContext.resources.getDimensionPixelOffset(R.dimen.x_150_00)
                val params1 = topUnderline.layoutParams as RelativeLayout.LayoutParams
                if (topTitle.width > maxWidth) {
                    params1.width = maxWidth
                } else {
                    params1.width = topTitle.width
                }
                topUnderline.layoutParams = params1
            }
        }
        // A non-empty cover URL selects the single-photo layout and hides the grid; a null or
        // empty cover falls through to the grid branch.
        if (!TextUtils.isEmpty(demand.getSubjectBlock()?.subjectBlockCover)) {
            multigraph.visibility = View.GONE
            singlePhoto.visibility = View.VISIBLE
            val photo = holder.getView<AImageView>(R.id.single_photo)
            photo.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
            photo.showBigImage(demand.getSubjectBlock()?.subjectBlockCover)
            photo.setOnClickListener {
                val map: HashMap<String, Any> = HashMap()
                map["btn_name"] = ClickAgent.getViewClickId(photo)
                map["location"] = javaClass.simpleName
                map["schema"] = StringUtils.getStringData(demand.getSubjectBlock()?.subjectBlockSchema)
                map["location_num_1"] = (position + 1).toString()
                t.setClickTraceInfo(map)
                // The schema may be null here because of the safe call, and the jump reports the
                // card's adapter position.
                mAdapterListener?.onJumpSchema(demand.getSubjectBlock()?.subjectBlockSchema, position)
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            multigraph.visibility = View.VISIBLE
            singlePhoto.visibility = View.GONE
            // Exactly four items switch the grid to two columns; null, three, five or any other
            // count use three columns.
            val beans = demand.getSubjectBlock()?.subjectBlockArray
            // 判断是否是四图模式
            val isFourGraphs = beans != null && beans.size == 4
            // 每行显示列数
            val itemSize = if (isFourGraphs) 2 else 3
            val graphRecy = holder.getView<RecyclerView>(R.id.recy_view)
            // A new layout manager and adapter are built on every bind, so the grid always shows
            // the current item's array rather than a recycled holder's.
            graphRecy.layoutManager = CustomGridLayoutManager(
                holder.convertView.context,
                itemSize, false
            )
            // The cell layout is chosen from itemSize, so it always matches the column count.
            graphRecy.adapter = object : CommonAdapter<SubjectBlockItemBean>(
                holder.convertView.context,
                if (itemSize == 2) R.layout.item_recommend_four_graphs_item_layout else R.layout.item_recommend_graphs_item_layout,
                demand.getSubjectBlock()?.subjectBlockArray
            ) {
                override fun convert(
                    item_holder: ViewHolder,
                    item: SubjectBlockItemBean,
                    itemPosition: Int
                ) {
                    val pic = item_holder.getView<AImageView>(R.id.aiv_portrait)
                    pic.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
                    val title = item_holder.getView<TextView>(R.id.tv_name)
                    title.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
                    // Width is set on each cell's own params, so every cell fills exactly its
                    // share of the screen minus margins.
                    val params = item_holder.convertView.layoutParams as RecyclerView.LayoutParams
                    val imgParams =
                        item_holder.getView<RelativeLayout>(R.id.img_bg).layoutParams as RelativeLayout.LayoutParams
                    if (itemSize == 2) {
                        // Example: on a 1080 px screen with x_43_00 at 43 px, the width is (1080 -
                        // 43) / 2 = 518 by integer division, and the image height is 518 * 69 /
                        // 166 = 215.3, truncated to 215.
                        val itemWidth =
                            (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_43_00)) / 2
                        params.width = itemWidth
                        imgParams.width = itemWidth
                        imgParams.height = (itemWidth * 69.0f / 166).toInt()
                    } else {
                        // 单纯给背景加模糊效果
                        val blurImg = item_holder.getView<AImageView>(R.id.aiv_bg)
                        // The blurred background is only drawn in three-column mode.
                        blurImg.setBlurImageUrl(item.imgPath, 110, 80, "")
                        // Three-column cells are square. With x_55_00 at 55 px on a 1080 px
                        // screen, (1080 - 55) / 3 = 341 for both width and height.
                        val itemWidth =
                            (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_55_00)) / 3
                        params.width = itemWidth
                        imgParams.width = itemWidth
                        imgParams.height = itemWidth
                    }
                    item_holder.convertView.layoutParams = params
                    pic.showSmallImage(item.imgPath)
                    title.text = item.title
                    item_holder.convertView.setOnClickListener {
                        val map: HashMap<String, Any> = HashMap()
                        map["btn_name"] = ClickAgent.getViewClickId(item_holder.convertView)
                        // The qualified this is needed because, inside the anonymous
                        // CommonAdapter, plain javaClass would name the anonymous adapter class
                        // instead of the delegate.
                        map["location"] = this@CustomBlockDelegate.javaClass.simpleName
                        map["btn_title"] = StringUtils.getStringData(item.title)
                        map["schema"] = StringUtils.getStringData(item.schema)
                        // location_num_1 is the card's 1-based position and location_num_2 the
                        // 1-based cell index, so the third cell of the first card reports "1" and
                        // "3".
                        map["location_num_1"] = (position + 1).toString()
                        map["location_num_2"] = (itemPosition + 1).toString()
                        t.setClickTraceInfo(map)
                        // The jump reports the outer card position, not the cell index, which goes
                        // only into the trace map.
                        mAdapterListener?.onJumpSchema(item.schema, position)
                        ClickTracker.trackViewOnClick(it)
                    }
                }
            }
        }
    }
}
