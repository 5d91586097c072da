/*
 * Binds a brand-home list row that shows a titled subject block as a grid of items. The shared set
 * routine styles the header and picks a background image from the item count. It then builds an
 * inner grid whose column count, two or three, drives the margins, the padding, the item layout
 * and each cell's width. The delegate's convert runs the parent binding first, routes the
 * callbacks of set to the listener, and then reports the bound topic to the listener.
 */
package org.velbevik.brand.ui.adapter.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.SubjectBlockItemBean
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

class SubjectBlockMultipleDelegate(listener: BrandHomeListAdapter.Listener?, isShowDarkMode: Boolean) :
    ZisDefault(listener, isShowDarkMode) {

    companion object {

        /**
         * Fills the row from the topic, with the click callbacks supplied by the caller so the
         * taps can go anywhere. isMine turns on explicit light or dark colors; otherwise the
         * layout's own colors are kept.
         */
        @JvmStatic
        fun set(viewHolder: ViewHolder,
                topic: BrandTopic,
                i: Int,
                onClickMore: ((BrandTopic) -> Unit)?,
                onClickItem: ((String?) -> Unit)?,
                isHomeSubjectBlock: Boolean,
                isMine: Boolean,
                isDarkMode: Boolean
        ) {
            val titleView = viewHolder.getView<TextView>(R.id.tv_subject_block_head_title)
            val backView = viewHolder.getView<ImageView>(R.id.iv_back)
            if (isMine) {
                titleView.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
                viewHolder.setImageResource(R.id.iv_subject_block_head_more, if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more)
            }
            titleView.paint.setFakeBoldText(true)
            // Runs after the isMine color, so the red skin wins when both apply; both convert
            // methods shown pass false here.
            if (isHomeSubjectBlock && AppConfig.get().isRedHomeSkin()) {
                titleView.setTextColor(Color.parseColor("#E03325"))
            }
            titleView.text = topic.getSubjectBlock()?.subjectBlockName
            var spanCount = 3
            // Background by item count: a content-selection block with exactly 4 items gets the
            // middle image, 3 or fewer get the small one and more get the big one. For other
            // blocks, 4 items fall into the big case.
            val backResId = if (topic.isContentSelectionBlock()) {
                if (topic.getSubjectBlock()?.subjectBlockArray!!.size == 4) {
                    if (isDarkMode) R.mipmap.bg_subject_block_middle_dark else R.mipmap.bg_subject_block_middle
                } else if (topic.getSubjectBlock()?.subjectBlockArray!!.size <= 3) {
                    if (isDarkMode) R.mipmap.bg_subject_block_small_dark else R.mipmap.bg_subject_block_low
                } else {
                    if (isDarkMode) R.mipmap.bg_subject_block_big_dark else R.mipmap.bg_subject_block_high
                }
            } else if (topic.getSubjectBlock()?.subjectBlockArray!!.size <= 3) {
                if (isDarkMode) R.mipmap.bg_subject_block_small_dark else R.mipmap.bg_subject_block_low
            } else {
                if (isDarkMode) R.mipmap.bg_subject_block_big_dark else R.mipmap.bg_subject_block_high
            }
            backView.setImageResource(backResId)
            viewHolder.setOnClickListener(R.id.iv_subject_block_head_more) { v ->
                onClickMore?.invoke(topic)
                ClickTracker.trackViewOnClick(v)
            }
            // Content selection blocks with four items are laid out in two columns
            if (topic.isContentSelectionBlock() && topic.getSubjectBlock()?.subjectBlockArray!!.size == 4) {
                spanCount = 2
            }
            (viewHolder.getView<RelativeLayout>(R.id.rl_subject_block_head).layoutParams as RelativeLayout.LayoutParams).topMargin = if (spanCount == 2) {
                viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_25_00)
            } else {
                viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            }
            val recyclerView = viewHolder.getView<RecyclerView>(R.id.recy_view)
            val lineView = viewHolder.getView<View>(R.id.view_line)
            if (spanCount == 2) {
                (lineView.layoutParams as RelativeLayout.LayoutParams).topMargin = viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_5_00)
                recyclerView.setPadding(0, 0, 0, viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_25_00))
            } else {
                (lineView.layoutParams as RelativeLayout.LayoutParams).topMargin = viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_15_00)
                recyclerView.setPadding(0, 0, 0, viewHolder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_15_00))
            }
            // A new layout manager and adapter are set on every bind, so a recycled row's inner
            // list always shows the current topic's items.
            recyclerView.layoutManager = CustomGridLayoutManager(viewHolder.convertView.context, spanCount, false)
            val context = viewHolder.convertView.context
            // The two-column layout uses its own item layout, and both are sized below by the same
            // span count.
            val resId = if (spanCount == 2) R.layout.item_custom_block_item_3 else R.layout.item_brand_multiple_subject_block_item

            // The item list comes straight from subjectBlockArray; spanCount, isMine and
            // isDarkMode are captured from this bind.
            recyclerView.adapter = object : CommonAdapter<SubjectBlockItemBean>(context, resId, topic.getSubjectBlock()?.subjectBlockArray) {
                override fun convert(holder: ViewHolder, bean: SubjectBlockItemBean, position: Int) {
                    val layoutParams = holder.convertView.layoutParams as RecyclerView.LayoutParams
                    // Each cell gets an equal share of the screen width minus the x_40_00 offset.
                    // For example, on a 1080 px screen with the offset at 40 px, cells are 520 px
                    // in two columns and 346 px in three, since integer division drops the
                    // remainder.
                    layoutParams.width = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)) / spanCount
                    holder.convertView.layoutParams = layoutParams
                    val itemImageView = holder.getView<AImageView>(R.id.aiv_image)
                    // Only isMine rows switch the placeholder and name color with dark mode; other
                    // rows always use pic_default and keep the layout's text color.
                    if (isMine) {
                        itemImageView.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
                        holder.setTextColor(R.id.tv_name, if (isDarkMode) Color.WHITE else Color.BLACK)
                    } else {
                        itemImageView.setPlaceholderImage(R.mipmap.pic_default)
                    }
                    itemImageView.showSmallImage(bean.imgPath)
                    holder.setText(R.id.tv_name, bean.title)
                    // Item taps pass the item's own schema to onClickItem, not the topic.
                    holder.convertView.setOnClickListener { v ->
                        onClickItem?.invoke(bean.schema)
                        ClickTracker.trackViewOnClick(v)
                    }
                }
            }
        }
    }

    /**
     * Parent binding runs first, then set is called with isHomeSubjectBlock false and
     * isShowDarkMode as the isMine flag; item taps forward the schema together with this row's
     * position i.
     */
    override fun convert(viewHolder: ViewHolder, topic: BrandTopic, i: Int) {
        super.convert(viewHolder, topic, i)
        set(viewHolder, topic, i, { mListener?.didClickSubjectBlockMore(it) }, {
            mListener?.onJumpSchema(it, i)
        }, false, isShowDarkMode, isDarkMode)
        // Called after set on every convert of this row, so it fires each time the row is rebound.
        mListener?.showMultiSubjectBoard(topic, i)
    }

    override fun getItemViewLayoutId(): Int {
       return R.layout.item_brand_multiple_subject_block
    }
}
