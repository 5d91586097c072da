/*
 * Renders a home tab as a list with many row kinds, each drawn by one of thirteen view delegates
 * that are created in the constructor and all handed the same listener. The companion's
 * getHajimiType picks the delegate class for an item from its type, with ZisDefault for a null or
 * unmatched type. The adapter keeps references to four of the delegates so callers can pass scroll
 * distance, auto-scroll resumption and preview refreshes through it. When a row is attached inside
 * a staggered grid, every row except hot-chat items spans the full width, and hot-chat items get a
 * margin on their outer side.
 */
package org.velbevik.recommendhome.ui.adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiBeanType
import org.velbevik.recommendhome.model.bean.HajimiCommunityType
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.HajimiLiveBean
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiCommunityDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiCommunityHeadChoiceDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiCommunityHeadDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiCommunityLoginDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiCommunityNoResultDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiHotSpeakDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiHotSpeakFooterDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiHotSpeakHeaderDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiHotSpeakItemDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiLiveDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiPreviewDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.HajimiRankDelegate
import org.velbevik.recommendhome.ui.adapter.hajimidelegate.ZisDefault

/**
 * The fragment's context feeds both the base adapter and the wrapper, while the nullable recycler
 * and refresh layout are only passed on to the wrapper.
 */
class HomeHajimiAdapter(
    fragment: Fragment, datas: MutableList<HajimiItemBean>, recy: AutoRecyclerView?,
    refreshLayout: NestedSwipeRefreshLayout?, listener: HajimiAdapterListener
) : MultiItemTypeListAsycAdapter<HajimiItemBean>(fragment.context, datas) {

    /**
     * The adapter itself calls none of these callbacks; it only passes the listener to each
     * delegate, which may call it on user actions.
     */
    interface HajimiAdapterListener {
        fun onClickHajimiActivitySchema(schema: String)
        fun onClickHajimiRankDetailSchema(schema: String)
        fun onClickHajimiRankPresenter(userId: String)
        fun onClickPreViewAction(hajimiTabPreviewBean: HajimiTabPreviewBean)
        fun onClickPreviewMore()
        fun onClickPreView(hajimiTabPreviewBean: HajimiTabPreviewBean)

        fun onClickHajimiRankChange(type: Int)

        fun onClickHajimiCommunityAudioPlay(brandTopic: BrandTopic, isToPlay: Boolean)

        fun onClickCommunityChange(type: HajimiCommunityType)
        fun onClickCommunityLogin()

        fun onClickHajimiLiveSchema(liveBean: HajimiLiveBean)

        fun onClickHajimiHotSpeakExpand()

        fun onClickHajimiHotSpeakSchema(hotSpeakBean: HajimiHotSpeakBean)

        fun onClickHajimiCommunitySchema(brandTopic: BrandTopic)

        fun onClickHajimiCommunityBrandSchema(brandTopic: BrandTopic)

        fun onClickHajimiCommunityFavorite(brandTopic: BrandTopic)

        fun onClickHajimiCommunityCollect(brandTopic: BrandTopic): Unit
    }

    /**
     * Built once in init from this adapter, the recycler and the refresh layout, and exposed so
     * callers can use the wrapper alongside the adapter.
     */
    val wrapper: RecyclerAsycWrapper<HajimiItemBean>
    /**
     * These four delegates keep state that outlives a single bind, so the adapter holds references
     * to them for the forwarding methods below; all are assigned in init, and the null checks only
     * guard the nullable types.
     */
    private var previewDelegate: HajimiPreviewDelegate? = null
    private var hotSpeakDelegate: HajimiHotSpeakDelegate? = null
    private var hotSpeakHeaderDelegate: HajimiHotSpeakHeaderDelegate? = null
    private var choiceDelegate: HajimiCommunityHeadChoiceDelegate? = null

    init {
        // The wrapper is created before any delegate is registered, so it wraps this adapter while
        // its delegate set is still empty.
        wrapper = RecyclerAsycWrapper(fragment.context, this, recy, refreshLayout)
        // Delegates are registered in this order, and ZisDefault comes last, matching its place as
        // the fallback in getHajimiType.
        addItemViewDelegate(HajimiLiveDelegate(listener))
        previewDelegate = HajimiPreviewDelegate(listener)
        addItemViewDelegate(previewDelegate)
        hotSpeakDelegate = HajimiHotSpeakDelegate(listener)
        addItemViewDelegate(hotSpeakDelegate)
        hotSpeakHeaderDelegate = HajimiHotSpeakHeaderDelegate(listener)
        addItemViewDelegate(hotSpeakHeaderDelegate)
        addItemViewDelegate(HajimiHotSpeakItemDelegate(listener))
        addItemViewDelegate(HajimiHotSpeakFooterDelegate(listener))
        addItemViewDelegate(HajimiCommunityHeadDelegate(listener))
        choiceDelegate = HajimiCommunityHeadChoiceDelegate(listener)
        addItemViewDelegate(choiceDelegate)
        addItemViewDelegate(HajimiCommunityLoginDelegate(listener))
        addItemViewDelegate(HajimiCommunityNoResultDelegate(listener))
        addItemViewDelegate(HajimiCommunityDelegate(listener))
        addItemViewDelegate(HajimiRankDelegate(listener))
        addItemViewDelegate(ZisDefault(listener))

    }

    /**
     * Forwards a horizontal scroll offset to the community choice header, so a restored value can
     * be applied to it.
     */
    fun setScrollDistance(scrollX: Int) {
        choiceDelegate?.setScrollDistance(scrollX)
    }

    /**
     * Reads the choice header's stored offset; the nullable return follows the nullable delegate
     * reference.
     */
    fun getScrollDistance(): Int? {
        return choiceDelegate?.getScrollDistance()
    }

    /**
     * Restarts auto-scrolling in the hot-chat, hot-chat header and preview delegates, in that
     * order; delegates without auto-scroll are not touched.
     */
    fun resumeAutoScroll() {
        hotSpeakDelegate?.resumeAutoScroll()
        hotSpeakHeaderDelegate?.resumeAutoScroll()
        previewDelegate?.resumeAutoScroll()
    }

    /**
     * Hands an updated preview bean straight to the preview delegate.
     */
    fun refreshPreview(bean: HajimiTabPreviewBean) {
        previewDelegate?.refreshPreview(bean)
    }

    companion object {
        // Maps an item's type to the delegate class that renders it
        @JvmStatic
        fun getHajimiType(bean: HajimiItemBean?): Class<*> {
            // A bean whose type is HAJIMI_HOT_CHAT_ITEM yields HajimiHotSpeakItemDelegate, while a
            // null bean makes bean?.type null, which reaches the else branch.
            return when (bean?.type) {
                HajimiBeanType.HAJIMI_LIVE -> {
                    HajimiLiveDelegate::class.java
                }
                HajimiBeanType.HAJIMI_PREVIEW -> {
                    HajimiPreviewDelegate::class.java
                }
                HajimiBeanType.HAJIMI_HOT_CHAT -> {
                    HajimiHotSpeakDelegate::class.java
                }
                HajimiBeanType.HAJIMI_HOT_CHAT_HEADER -> {
                    HajimiHotSpeakHeaderDelegate::class.java
                }
                HajimiBeanType.HAJIMI_HOT_CHAT_ITEM -> {
                    HajimiHotSpeakItemDelegate::class.java
                }
                HajimiBeanType.HAJIMI_HOT_CHAT_FOOTER -> {
                    HajimiHotSpeakFooterDelegate::class.java
                }
                HajimiBeanType.HAJIMI_COMMUNITY_HEAD -> {
                    HajimiCommunityHeadDelegate::class.java
                }
                HajimiBeanType.HAJIMI_COMMUNITY_CHANGE -> {
                    HajimiCommunityHeadChoiceDelegate::class.java
                }
                HajimiBeanType.HAJIMI_COMMUNITY_NO_RESULT -> {
                    HajimiCommunityNoResultDelegate::class.java
                }
                HajimiBeanType.HAJIMI_COMMUNITY_LOGIN -> {
                    HajimiCommunityLoginDelegate::class.java
                }
                HajimiBeanType.HAJIMI_COMMUNITY -> {
                    HajimiCommunityDelegate::class.java
                }
                HajimiBeanType.HAJIMI_RANK -> {
                    HajimiRankDelegate::class.java
                }
                else -> {
                    ZisDefault::class.java
                }
            }
        }
    }

    /**
     * Span and margins are set on attach rather than on bind, so a recycled view gets its layout
     * params reset for the item it now shows.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val bindingAdapterPosition = holder.bindingAdapterPosition
        // A holder without a binding position has no model to check, so its layout is left as it
        // is.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION)
            return
        // getOrNull returns without changes if the position is past the end of datas.
        val model = datas.getOrNull(bindingAdapterPosition) ?: return
        val itemLayoutParams = holder.itemView.layoutParams
        // Outside a staggered grid the params are of another type and nothing is changed.
        if (itemLayoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // For example, a live or rank row becomes full width, while a hot-chat item takes a
            // single column.
            itemLayoutParams.isFullSpan = model.type != HajimiBeanType.HAJIMI_HOT_CHAT_ITEM
            if (!itemLayoutParams.isFullSpan && model.type == HajimiBeanType.HAJIMI_HOT_CHAT_ITEM) {
                val item =
                    holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                // A hot-chat item in span 0 gets the margin on its left edge, and one in any other
                // span gets it on its right edge, so the spacing appears on the outer sides.
                if (itemLayoutParams.spanIndex == 0) {
                    itemLayoutParams.leftMargin = item
                    itemLayoutParams.rightMargin = 0
                } else {
                    itemLayoutParams.leftMargin = 0
                    itemLayoutParams.rightMargin = item
                }
                // Setting the params back on the view makes it lay out again with the new margins.
                holder.itemView.layoutParams = itemLayoutParams
            }
        }
    }


}
