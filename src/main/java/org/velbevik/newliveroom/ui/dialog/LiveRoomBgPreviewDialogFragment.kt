/*
 * Shows a full-screen dialog that pages the given backgrounds horizontally as centred cards, with
 * a page indicator and a confirm button that passes the bean at currentIndex to onConfirmBean.
 * layoutCards computes card size and side padding after each layout change, and the adapter binds
 * every page back through bindPreviewPage using those sizes. Scrolling is limited to one page
 * either side of an anchor. AdjacentPagerSnapHelper clamps flings and snaps, the scroll listener
 * re-anchors when a drag starts, and settleFromIdle pulls back any page that came to rest outside
 * the range. Both paths update currentIndex and the indicator through selectPage, and acceptSnap
 * switches that logic off while layoutCards repositions the list.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlin.math.absoluteValue
import org.velbevik.R
import org.velbevik.newliveroom.bean.LiveRoomBgBean
import com.zhy.adapter.recyclerview.CommonAdapter
import androidx.recyclerview.widget.LinearSmoothScroller

class LiveRoomBgPreviewDialogFragment : BaseDialogFragment() {
    /**
     * Filled only by newInstanceBeans, and the adapter is given this same list instance.
     */
    private var bgBeans: ArrayList<LiveRoomBgBean> = arrayListOf()
    /**
     * Resolved to currentIndex once in onCreateView via indexForBgId.
     */
    private var selectedBgId: String = ""
    /**
     * Index of the page the confirm button applies to; after onCreateView it changes only through
     * selectPage.
     */
    private var currentIndex: Int = 0
    private var cardWidth: Int = 0
    private var cardHeight: Int = 0
    private var cardSpacing: Int = 0
    /**
     * False while layoutCards repositions the list, so the scroll listener only records state; a
     * runnable posted to the list sets it back to true.
     */
    private var acceptSnap: Boolean = false
    /**
     * The previous state seen by the scroll listener, used on the next drag to choose the anchor.
     */
    private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE
    private var list: RecyclerView? = null
    private var indicator: LiveRoomBgPreviewIndicator? = null
    /**
     * Every fling target the helper commits is passed to selectPage.
     */
    private val snapHelper = AdjacentPagerSnapHelper { index -> selectPage(index) }

    var onConfirmBean: ((LiveRoomBgBean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.dialog).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window ?: return
        val statusHeight = ScreenSize.getStatusHeight(mContext)
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#232323")))
        val params = dialogWindow.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height is ScreenSize.height plus the status bar height, and the layout flags let the
            // window extend under the status bar; dimAmount 0 leaves the content behind undimmed.
            height = ScreenSize.height + statusHeight
            dimAmount = 0f
            flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        }
        dialogWindow.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = context
        // Resolved before the indicator and the snap helper read it below.
        currentIndex = indexForBgId(selectedBgId)
        val root = inflater.inflate(R.layout.dialog_live_room_bg_preview, container, false)
        // Because the window reaches under the status bar, the nav bar is pushed down by the
        // status bar height.
        val nav = root.findViewById<View>(R.id.preview_nav)
        (nav.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenSize.getStatusHeight(mContext)

        root.findViewById<View>(R.id.iv_back).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        indicator = root.findViewById<LiveRoomBgPreviewIndicator>(R.id.preview_indicator).also {
            it.setCount(itemCount)
            it.setSelection(currentIndex)
        }
        // When the list is empty or currentIndex is out of range, only the click is tracked; the
        // dialog is not dismissed here.
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener { view ->
            bgBeans.getOrNull(currentIndex)?.let { bean ->
                onConfirmBean?.invoke(bean)
            }
            ClickTracker.trackViewOnClick(view)
        }
        list = root.findViewById<RecyclerView>(R.id.rv_preview).apply {
            cardSpacing = resources.getDimensionPixelOffset(R.dimen.x_15_00)
            // Anchoring before attaching makes the first snap range centre on the initially
            // selected page.
            snapHelper.setAnchor(currentIndex)
            layoutManager = PreviewLayoutManager(context)
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            // The lambda is read on each offset pass, so it always sees the current cardSpacing.
            addItemDecoration(SpacingDecoration { cardSpacing })
            snapHelper.attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // While layoutCards repositions the list, only the state is tracked; no
                    // re-anchoring or settling happens.
                    if (!acceptSnap) {
                        this@LiveRoomBgPreviewDialogFragment.scrollState = newState
                        return
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A new drag pins the snap range around the page it starts from
                        val anchor = when (this@LiveRoomBgPreviewDialogFragment.scrollState) {
                            // From rest, the anchor is the page nearest the centre. During a
                            // settle it is the page the fling already committed, because the
                            // centred view may still be moving. Any other state keeps the current
                            // anchor.
                            RecyclerView.SCROLL_STATE_IDLE -> visualCenterPosition(recyclerView)
                            RecyclerView.SCROLL_STATE_SETTLING -> currentIndex
                            else -> RecyclerView.NO_POSITION
                        }
                        if (anchor != RecyclerView.NO_POSITION) {
                            snapHelper.setAnchor(anchor)
                        }
                        this@LiveRoomBgPreviewDialogFragment.scrollState = newState
                        return
                    }
                    // If the idle page lay outside the range, settleFromIdle starts a corrective
                    // scroll and IDLE is not recorded, so scrollState keeps its previous value.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && settleFromIdle(recyclerView)) {
                        return
                    }
                    this@LiveRoomBgPreviewDialogFragment.scrollState = newState
                }
            })
            // Posted so sizes are computed after the layout pass. layoutCards returns early when
            // nothing has changed, which stops its own setPadding from looping.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> post { layoutCards() } }
        }
        return root
    }

    private fun layoutCards() {
        val recycler = list ?: return
        val viewportHeight = recycler.height
        val viewportWidth = recycler.width
        if (viewportHeight <= 0 || viewportWidth <= 0 || itemCount == 0) return

        // For a 1080×1920 list the width is 700 and the height 1458 fits, giving a 700×1458 card
        // and sideSpace 190. For 1080×1200 the height is capped at 1200, the width becomes 575 and
        // sideSpace becomes 252.
        val nextWidth = (viewportWidth * CARD_WIDTH_RATIO).toInt()
        val heightFromWidth = (nextWidth * CARD_ASPECT).toInt()
        val nextHeight = if (heightFromWidth <= viewportHeight) heightFromWidth else viewportHeight
        val finalWidth = if (heightFromWidth <= viewportHeight) nextWidth else (viewportHeight / CARD_ASPECT).toInt()
        val sideSpace = ((viewportWidth - finalWidth) / 2).coerceAtLeast(0)
        val manager = recycler.layoutManager as? LinearLayoutManager ?: return

        // Skips the rebuild when the sizes and padding are unchanged and the adapter already
        // exists.
        if (finalWidth == cardWidth && nextHeight == cardHeight &&
            recycler.paddingLeft == sideSpace && recycler.adapter != null
        ) {
            return
        }

        acceptSnap = false
        cardWidth = finalWidth
        cardHeight = nextHeight
        snapHelper.setAnchor(currentIndex)
        recycler.setPadding(sideSpace, 0, sideSpace, 0)
        recycler.clipToPadding = false

        // The adapter is created only here, once sizes are known, so the first bind already has
        // cardWidth and cardHeight; later size changes rebind every page.
        if (recycler.adapter == null) {
            recycler.adapter = LiveRoomBgPreviewDialogFragmentLayoutCardsClosure(this, mContext, bgBeans)
        } else {
            recycler.adapter?.notifyDataSetChanged()
        }
        // Offset 0 puts the card's left edge at paddingLeft, which with sideSpace padding centres
        // the card.
        manager.scrollToPositionWithOffset(currentIndex, 0)
        recycler.post { acceptSnap = true }
    }

    private fun selectPage(index: Int) {
        // Ignores repeats and indexes outside the list, so the indicator is updated only on a real
        // change.
        if (index == currentIndex || index !in 0 until itemCount) return
        currentIndex = index
        indicator?.setSelection(index, true)
    }

    /**
     * Returns true when it starts a corrective scroll. Example: anchor 3 with 10 items allows
     * 2..4, so a page resting at 5 is clamped to 4, selected and scrolled back. A page already in
     * range becomes the new anchor and false is returned.
     */
    private fun settleFromIdle(recycler: RecyclerView): Boolean {
        val position = visualCenterPosition(recycler)
        if (position == RecyclerView.NO_POSITION) return false
        val start = (snapHelper.getAnchor() - 1).coerceAtLeast(0)
        val end = (snapHelper.getAnchor() + 1).coerceAtMost(itemCount - 1)
        val target = position.coerceIn(start, end)
        if (target != position) {
            selectPage(target)
            val targetView = recycler.layoutManager?.findViewByPosition(target)
            // An off-screen target can't be measured, so a centring smooth scroller is used
            // instead.
            if (targetView == null) {
                smoothCenterTo(target)
            } else {
                val viewCenter = targetView.left + targetView.width / 2
                val listCenter = recycler.paddingLeft +
                    (recycler.width - recycler.paddingLeft - recycler.paddingRight) / 2
                val delta = viewCenter - listCenter
                // A delta of 0 means the target is already centred, so no scroll starts, but true
                // is still returned.
                if (delta != 0) {
                    recycler.smoothScrollBy(delta, 0)
                }
            }
            return true
        }
        snapHelper.setAnchor(position)
        selectPage(position)
        return false
    }

    /**
     * Compares each laid-out child's centre with the centre of the padded content area. The first
     * of equally near children wins, and no children gives NO_POSITION.
     */
    private fun visualCenterPosition(recycler: RecyclerView): Int {
        val manager = recycler.layoutManager ?: return RecyclerView.NO_POSITION
        var result = RecyclerView.NO_POSITION
        var minDistance = Float.MAX_VALUE
        val listCenter = recycler.paddingLeft +
            (recycler.width - recycler.paddingLeft - recycler.paddingRight) / 2f
        for (i in 0 until manager.childCount) {
            val child = manager.getChildAt(i) ?: continue
            val itemCenter = child.left + child.width / 2f
            val distance = kotlin.math.abs(itemCenter - listCenter)
            if (distance < minDistance) {
                minDistance = distance
                result = manager.getPosition(child)
            }
        }
        return result
    }

    private fun smoothCenterTo(position: Int) {
        val recycler = list ?: return
        val manager = recycler.layoutManager as? LinearLayoutManager ?: return
        // Uses a scroller that centres the target instead of merely bringing it into view.
        val scroller = LiveRoomBgPreviewDialogFragmentSmoothCenterToScrollerClosure(recycler, recycler.context)
        scroller.targetPosition = position
        manager.startSmoothScroll(scroller)
    }

    private val itemCount: Int
        get() = bgBeans.size

    private fun previewModel(context: Context, bean: LiveRoomBgBean): Any? {
        // A non-empty image path takes precedence; otherwise a local resource id is returned, or
        // null when none is found.
        val imagePath = bean.img_path.orEmpty()
        if (imagePath.isNotEmpty()) return imagePath
        val resId = localImageRes(context, bean.localImageName)
        return resId.takeIf { it != 0 }
    }

    /**
     * Looks in mipmap first, then drawable; getIdentifier yields 0 when nothing matches, so 0
     * means no resource.
     */
    private fun localImageRes(context: Context, name: String): Int {
        if (name.isEmpty()) return 0
        val resources = context.resources
        val pkg = context.packageName
        return resources.getIdentifier(name, "mipmap", pkg).takeIf { it != 0 }
            ?: resources.getIdentifier(name, "drawable", pkg)
    }

    private fun clearPreviewImage(image: AImageView) {
        image.clearUrl()
        image.controller = null
    }

    /**
     * An empty or "0" id picks the first bean flagged isDefault or with id "0"; other ids match
     * either id or img_path. No match, or an empty list, gives 0.
     */
    private fun indexForBgId(bgId: String): Int {
        if (bgBeans.isEmpty()) return 0
        return bgBeans.indexOfFirst {
            if (bgId.isEmpty() || bgId == "0") it.isDefault || it.id == "0"
            else it.id == bgId || it.img_path == bgId
        }.takeIf { it >= 0 } ?: 0
    }

    /**
     * Called from the adapter for each page. It sizes the item root and the card from the values
     * layoutCards stored, and skips sizing while those values are still 0.
     */
    internal fun bindPreviewPage(holder: ViewHolder, bean: LiveRoomBgBean) {
        holder.convertView.layoutParams?.let { itemParams ->
            if (cardWidth > 0 && itemParams.width != cardWidth) {
                itemParams.width = cardWidth
                holder.convertView.layoutParams = itemParams
            }
        }
        val card = holder.getView<View>(R.id.preview_card)
        val cardParams = card.layoutParams
        if (cardWidth > 0 && cardHeight > 0 &&
            (cardParams.width != cardWidth || cardParams.height != cardHeight)
        ) {
            cardParams.width = cardWidth
            cardParams.height = cardHeight
            card.layoutParams = cardParams
        }
        val image = holder.getView<AImageView>(R.id.iv_preview)
        val mask = holder.getView<RoundImageView>(R.id.iv_preview_mask)
        mask.setRadius(mask.resources.getDimensionPixelOffset(R.dimen.x_20_00))
        mask.invalidate()
        when (val model = previewModel(image.context, bean)) {
            is String -> {
                if (model.isEmpty()) {
                    clearPreviewImage(image)
                } else {
                    image.setImageUrl(model)
                }
            }
            is Int -> {
                // Drops any URL and controller left from an earlier bind of this recycled holder
                // before showing the resource.
                image.clearUrl()
                image.controller = null
                image.setActualImageResource(model)
            }
            else -> clearPreviewImage(image)
        }
    }

    private class SpacingDecoration(
        private val spacing: () -> Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every page except the last gets cardSpacing on its right, so the gap sits only
            // between cards.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) return
            outRect.right = spacing()
        }
    }

    private class PreviewLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
        /**
         * Lays out one list width of extra space on each side, so neighbouring pages are bound
         * before they scroll into view.
         */
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            val extra = width.coerceAtLeast(0)
            extraLayoutSpace[0] = extra
            extraLayoutSpace[1] = extra
        }
    }

    // Snaps only to the anchor page or one of its direct neighbours
    private class AdjacentPagerSnapHelper(
        private val onCommit: (Int) -> Unit
    ) : PagerSnapHelper() {
        private var anchor = 0

        fun setAnchor(position: Int) {
            anchor = position
        }

        fun getAnchor(): Int = anchor

        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray {
            // Measures the target's centre against the padded content centre; the vertical entry
            // stays 0.
            val out = IntArray(2)
            if (layoutManager.canScrollHorizontally()) {
                out[0] = targetView.left + targetView.width / 2 - layoutManager.containerCenter()
            }
            return out
        }

        /**
         * Among children inside anchor−1..anchor+1, picks the one closest to the content centre.
         * Children outside the range are never chosen, so the result is null when none of the
         * range is laid out.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            if (layoutManager.childCount == 0) return null
            val listCenter = layoutManager.paddingLeft +
                (layoutManager.width - layoutManager.paddingLeft - layoutManager.paddingRight) / 2f
            val start = (anchor - 1).coerceAtLeast(0)
            val end = (anchor + 1).coerceAtMost(layoutManager.itemCount - 1)
            var best: View? = null
            var bestDistance = Float.MAX_VALUE
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val position = layoutManager.getPosition(child)
                if (position !in start..end) continue
                val distance = (child.left + child.width / 2f - listCenter).absoluteValue
                if (distance < bestDistance) {
                    bestDistance = distance
                    best = child
                }
            }
            return best
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            val count = layoutManager.itemCount
            if (count == 0) return RecyclerView.NO_POSITION
            val listCenter = layoutManager.paddingLeft +
                (layoutManager.width - layoutManager.paddingLeft - layoutManager.paddingRight) / 2f
            var leftView: View? = null
            var leftDistance = Float.NEGATIVE_INFINITY
            var rightView: View? = null
            var rightDistance = Float.POSITIVE_INFINITY
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val distance = child.left + child.width / 2f - listCenter
                if (distance <= 0f && distance > leftDistance) {
                    leftDistance = distance
                    leftView = child
                }
                if (distance >= 0f && distance < rightDistance) {
                    rightDistance = distance
                    rightView = child
                }
            }

            // A positive velocity takes the nearest page at or right of the centre; otherwise it
            // takes the nearest page at or left of it.
            val useRight = velocityX > 0
            val candidate = if (useRight) rightView else leftView
            val target = if (candidate != null) {
                layoutManager.getPosition(candidate)
            } else {
                // No page on the fling side: step one page from the opposite side
                val fallback = if (useRight) leftView else rightView
                if (fallback == null) RecyclerView.NO_POSITION
                else (layoutManager.getPosition(fallback) + if (useRight) 1 else -1)
                    .takeIf { it in 0 until count } ?: RecyclerView.NO_POSITION
            }
            if (target == RecyclerView.NO_POSITION) return target
            val start = (anchor - 1).coerceAtLeast(0)
            val end = (anchor + 1).coerceAtMost(count - 1)
            // The result is clamped to the anchor range and reported through onCommit. Example:
            // anchor 3 and a right fling whose nearest right page is 5 gives 4.
            return target.coerceIn(start, end).also(onCommit)
        }

        private fun RecyclerView.LayoutManager.containerCenter(): Int {
            return paddingLeft + (width - paddingLeft - paddingRight) / 2
        }
    }

    companion object {
        const val TAG = "LiveRoomBgPreviewDialogFragment"
        /**
         * The list-width share and height-to-width ratio that layoutCards uses to size each card.
         */
        private const val CARD_WIDTH_RATIO = 0.6486533f
        private const val CARD_ASPECT = 2.0837767f

        @JvmStatic
        fun newInstanceBeans(
            beans: List<LiveRoomBgBean>,
            selectedBgId: String?
        ): LiveRoomBgPreviewDialogFragment = LiveRoomBgPreviewDialogFragment().apply {
            // The beans are copied, so later changes to the caller's list don't reach the dialog.
            this.bgBeans = ArrayList(beans)
            // A null id becomes empty, which indexForBgId treats as selecting the default bean.
            this.selectedBgId = selectedBgId.orEmpty()
        }
    }
}

/**
 * 预览卡片列表的适配器，每页的绑定交给所属的预览弹窗。
 */
class LiveRoomBgPreviewDialogFragmentLayoutCardsClosure(
    private val fragment: LiveRoomBgPreviewDialogFragment,
    context: Context,
    data: ArrayList<LiveRoomBgBean>
) : CommonAdapter<LiveRoomBgBean>(context, R.layout.item_live_room_bg_preview_page, data) {

    /**
     * Delegates to the fragment, so notifyDataSetChanged in layoutCards rebinds the pages with the
     * new card size.
     */
    override fun convert(holder: ViewHolder, t: LiveRoomBgBean, position: Int) {
        fragment.bindPreviewPage(holder, t)
    }
}

/**
 * 平滑滚动时让目标项居中于列表的内容区域。
 */
class LiveRoomBgPreviewDialogFragmentSmoothCenterToScrollerClosure(
    private val recycler: RecyclerView,
    context: Context
) : LinearSmoothScroller(context) {

    /**
     * Returns the offset from the item's centre to the content centre, ignoring snapPreference, so
     * the target always ends centred.
     */
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        // With width 1080 and 40 px padding on each side, centerX is 40 + 500 = 540; an item at
        // left 700 with width 200 gives 540 − 800 = −260.
        val centerX = recycler.paddingLeft +
            (recycler.width - recycler.paddingLeft - recycler.paddingRight) / 2
        val itemCenter = view.left + view.width / 2
        // Positive when the item sits left of the content centre.
        return centerX - itemCenter
    }
}
