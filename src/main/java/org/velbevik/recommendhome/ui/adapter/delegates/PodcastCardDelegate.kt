/*
 * Renders a feed row as a horizontal podcast carousel that appears endless. The inner list repeats
 * the album data many times over and starts in the middle, so the user can scroll either way. The
 * carousel is centered by padding and decorations, and a snap helper settles the nearest card in
 * the middle. On every scroll, applyTransform works out a fractional card position and uses it to
 * scale, tilt and lower each card. When the carousel is bound at feed position 0, it also reports
 * banner progress to the adapter listener. Fields hold that first carousel so visibility changes
 * can resend its state.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.PodcastFeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

/**
 * 播客卡片：横向无限循环轮播，居中卡片原尺寸，两侧卡片缩小、倾斜并下沉。
 */
class PodcastCardDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener) {

    /**
     * Weak reference to the carousel bound at feed position 0, so a recycled or detached view is
     * not kept alive; it is cleared when that row has no data.
     */
    private var firstCardRvRef: WeakReference<RecyclerView>? = null
    /**
     * Center-to-center card spacing and data count from the last bind of position 0;
     * notifyCurrentBanner recomputes only when both are positive.
     */
    private var firstCardPageW = 0
    private var firstCardDataCount = 0
    /**
     * Wrapped data index nearest the center at the last report, resent when the live view can't be
     * used.
     */
    private var lastBannerIndex = 0
    /**
     * Set once any report has been sent from the position-0 carousel and never reset, so the
     * fallback resend only happens after a real report exists.
     */
    private var drivingFirstCard = false

    fun setSupportVisible(isVisible: Boolean) {
        // Only becoming visible triggers a resend; hiding leaves the listener's last state
        // untouched.
        if (isVisible) notifyCurrentBanner()
    }

    /**
     * 重新向监听方发送首张卡片当前的 banner 位置。
     */
    fun notifyCurrentBanner() {
        val rv = firstCardRvRef?.get()
        // The view must still be tagged with feed position 0, because a recycled RecyclerView may
        // now show a different row.
        if (rv != null && canDriveBanner(rv) && firstCardPageW > 0 && firstCardDataCount > 0) {
            applyTransform(rv, firstCardDataCount, firstCardPageW)
        } else if (drivingFirstCard) {
            // Reports a settled state: the same index on both sides and a fraction of 0.
            mAdapterListener?.onPodcastCardScroll(lastBannerIndex, lastBannerIndex, 0f)
        }
    }

    override fun convert(holder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(holder, item, position)
        val rv = holder.getView<RecyclerView>(R.id.rv_podcast_card)
        (rv.layoutParams as RelativeLayout.LayoutParams).topMargin =
            -mContext.resources.getDimensionPixelOffset(R.dimen.x_14_33)
        // Stores the feed position on the inner RecyclerView; canDriveBanner reads it back to
        // decide whether this carousel may report banner progress.
        rv.setTag(R.id.rv_podcast_card, position)
        val dataList = item.cardAlbumList
        // With no albums the row is hidden. If it is position 0, the banner source is dropped so a
        // stale view is not recomputed.
        if (!ListUtil.exist(dataList)) {
            rv.visibility = View.GONE
            if (position == 0) {
                firstCardRvRef = null
                firstCardDataCount = 0
            }
            return
        }
        rv.visibility = View.VISIBLE
        rv.clipToPadding = false
        rv.clipChildren = false
        rv.itemAnimator = null
        // 允许缩放/倾斜后的卡片绘制到自身边界外
        (holder.convertView as? ViewGroup)?.clipChildren = false
        (holder.convertView.parent as? ViewGroup)?.clipChildren = false
        // Adds the wider horizontal clip once per row view, so that tilted side cards are not cut
        // off at the row edges.
        ensureTopClip(holder.convertView)

        val res = holder.convertView.resources
        val itemW = res.getDimensionPixelSize(R.dimen.x_201_67)
        // 相邻卡片中心间距：半张卡 + 间隔 + 半张最小缩放的侧卡
        val pageW = (res.getDimension(R.dimen.x_158_33) * 0.5f +
                res.getDimension(R.dimen.x_16_67) +
                res.getDimension(R.dimen.x_158_33) * 0.8f * 0.5f).roundToInt()
        // Extra gap needed so card centers sit pageW apart. When pageW is smaller than itemW this
        // value is negative, and the decoration below pulls cards together.
        val sideGuard = pageW - itemW
        // Before measurement this falls back to the screen width; the posted call below corrects
        // it once the real width is known.
        applySideInset(rv, itemW)

        // 重新绑定时保留滚动位置
        val existingLm = rv.layoutManager as? LinearLayoutManager
        // The list instance from the previous bind is kept in a tag. An equal list means the
        // scroll position is worth keeping across the rebind.
        val sameData = rv.getTag(R.id.iv_podcast_cover) == dataList
        // State is saved before the adapter is replaced below, then restored after the new adapter
        // is set.
        val carry = if (sameData && rv.adapter != null && existingLm != null) existingLm.onSaveInstanceState() else null
        val lm = (existingLm as? PodcastCardLayoutManager) ?: PodcastCardLayoutManager(mContext, itemW).also {
            rv.layoutManager = it
        }
        // Keeps the off-screen layout margin equal to one card width, even when the layout manager
        // is reused.
        if (lm.extraPx != itemW) lm.extraPx = itemW
        // Removes earlier decorations so repeated binds don't stack offsets.
        while (rv.itemDecorationCount > 0) rv.removeItemDecorationAt(0)
        // 负偏移让相邻卡片靠拢，使中心间距等于 pageW
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The gap is split so the halves sum exactly. For example, -41 gives left -20
                // (integer division truncates toward zero) and right -21.
                outRect.left = sideGuard / 2
                outRect.right = sideGuard - sideGuard / 2
            }
        })

        // 每张卡片固定一个随机倾斜角
        var tilts = rv.getTag(R.id.rl_podcast_card) as? FloatArray
        // Each data item keeps one tilt across rebinds. Angles are regenerated only when the item
        // count changes, and every repeated copy of an item shares the same angle.
        if (tilts == null || tilts.size != dataList.size) {
            tilts = FloatArray(dataList.size) { randomTiltDeg() }
            rv.setTag(R.id.rl_podcast_card, tilts)
        }

        // Clicks jump using the outer feed position and ignore which inner card index was tapped.
        val onClickCard: (PodcastFeedItem, View) -> Unit = { clickItem, _ ->
            val schema = clickItem.displaySchema
            if (schema.isNotEmpty()) {
                mAdapterListener?.onJumpSchema(schema, position, 0)
            }
        }
        rv.adapter = PodcastCardInnerAdapter(dataList, onClickCard)
        rv.setTag(R.id.iv_podcast_cover, dataList)
        // 从循环区间中间开始，左右都可滑动
        val mid = LOOP_MULTIPLIER * dataList.size / 2
        val base = (mid / dataList.size) * dataList.size
        if (carry != null) lm.onRestoreInstanceState(carry) else rv.scrollToPosition(base)

        if (position == 0) {
            firstCardRvRef = WeakReference(rv)
            firstCardPageW = pageW
            firstCardDataCount = dataList.size
        }

        // 离中心越近的卡片越晚绘制，保持在上层
        rv.setChildDrawingOrderCallback { childCount, i ->
            drawingOrderIndex(rv, childCount, i)
        }

        // The transform needs a measured width. If the padding changed, one more post lets the new
        // layout settle before the cards are transformed.
        rv.post {
            // RecyclerView 测量后才能算出正确的侧边距
            val changed = applySideInset(rv, itemW)
            if (changed) rv.post { applyTransform(rv, dataList.size, pageW) }
            else applyTransform(rv, dataList.size, pageW)
        }
        // Old listeners are cleared before reattaching. SnapHelper.attachToRecyclerView throws if
        // an onFlingListener is already set.
        rv.clearOnScrollListeners()
        rv.onFlingListener = null
        PodcastCardSnapHelper().attachToRecyclerView(rv)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each scroll step recomputes scale, tilt and banner progress; the idle callback
            // covers the final snapped position.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyTransform(recyclerView, dataList.size, pageW)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    applyTransform(recyclerView, dataList.size, pageW)
                }
            }
        })
    }

    /** 只注册一次布局监听，左右扩大裁剪范围，避免两侧卡片被裁掉。 */
    private fun ensureTopClip(root: View) {
        // A boolean tag on the row view marks the listener as registered, so rebinding never adds
        // a second one.
        if (root.getTag(R.id.iv_podcast_glow) == true) return
        root.setTag(R.id.iv_podcast_glow, true)
        root.addOnLayoutChangeListener { view, l, t, r, b, _, _, _, _ ->
            val w = r - l
            val h = b - t
            if (w <= 0 || h <= 0) return@addOnLayoutChangeListener
            val pad = view.resources.getDimensionPixelSize(R.dimen.x_201_67)
            // Widens the clip by one card width on both sides while keeping the vertical bounds.
            val clip = Rect(-pad, 0, w + pad, h)
            val current = view.clipBounds
            // Assigns new bounds only when they differ, so each layout pass doesn't reset an
            // identical clip.
            if (current == null || current.left != clip.left || current.top != clip.top ||
                current.right != clip.right || current.bottom != clip.bottom) {
                view.clipBounds = clip
            }
        }
    }

    /** 左右留白使一张卡片居中，返回边距是否有变化。 */
    private fun applySideInset(rv: RecyclerView, itemW: Int): Boolean {
        val parentW = if (rv.width > 0) rv.width else ScreenSize.width
        // Padding equal to half the free width puts a card's left edge at paddingLeft exactly when
        // that card is centered.
        val sideInset = max(0, (parentW - itemW) / 2)
        // Returns false when the padding is already correct, which lets the caller transform right
        // away.
        if (rv.paddingLeft == sideInset && rv.paddingRight == sideInset) return false
        rv.setPadding(sideInset, 0, sideInset, 0)
        return true
    }

    private fun canDriveBanner(rv: RecyclerView): Boolean {
        return (rv.getTag(R.id.rv_podcast_card) as? Int) == 0
    }

    /**
     * Draws children farthest-first by their stored distance tag, so the card nearest the center
     * is drawn last and stays on top. Children without a tag count as distance 0.
     */
    private fun drawingOrderIndex(rv: RecyclerView, childCount: Int, i: Int): Int {
        if (childCount <= 0 || i !in 0 until childCount) return 0
        val ordered = (0 until childCount).sortedByDescending {
            rv.getChildAt(it)?.getTag(R.id.iv_podcast_glow) as? Float ?: 0f
        }
        return ordered[i]
    }

    /** 与左侧留白对齐的卡片的小数位置。 */
    private fun floatIndexOf(rv: RecyclerView, pageW: Int): Float? {
        if (pageW <= 0 || rv.width <= 0) return null
        val lm = rv.layoutManager as? LinearLayoutManager ?: return null
        val first = lm.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        val v = lm.findViewByPosition(first) ?: return null
        val mid = rv.paddingLeft.toFloat()
        // With cards spaced pageW apart, the offset of the first visible card from paddingLeft
        // gives the fraction. For example, first 299 with left = paddingLeft − pageW gives 300.0.
        return first + (mid - v.left) / pageW
    }

    /** 按与当前位置的距离缩放、倾斜、下沉各卡片，并回报 banner 进度。 */
    private fun applyTransform(rv: RecyclerView, dataCount: Int, pageW: Int) {
        // Returns before anything is drawn if the view is unmeasured or there is no data, which
        // also guards the modulo below.
        if (dataCount <= 0 || pageW <= 0 || rv.width <= 0) return
        val floatIndex = floatIndexOf(rv, pageW) ?: return
        val tilts = rv.getTag(R.id.rl_podcast_card) as? FloatArray
        val riseBase = rv.resources.getDimension(R.dimen.x_232_33) * SIDE_SINK_RATIO
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            val pos = rv.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION) continue
            val distance = abs(pos - floatIndex)
            // Scale falls linearly from 1 to MIN_SCALE over one card of distance, then by up to
            // 0.04 more. For example, 0.5 gives 0.9, 1.5 gives 0.78, and 2 or more gives 0.76.
            val s = if (distance <= 1f) 1f - distance * (1f - MIN_SCALE) else MIN_SCALE - min(distance - 1f, 1f) * 0.04f
            // Wraps the looped adapter position to a data index. For example, with 5 items, 503
            // gives 3.
            val ti = ((pos % dataCount) + dataCount) % dataCount
            val targetTilt = tilts?.getOrNull(ti) ?: 0f
            // Tilt and sinking both grow linearly to full over the first card of distance. At
            // distance 0.25, a card gets a quarter of its tilt and a quarter of riseBase.
            val tiltInterp = min(max(distance, 0f), 1f)
            val tiltProgress = targetTilt * tiltInterp
            val rise = (1f - max(0f, 1f - distance)) * riseBase
            // The card container itself is kept at identity; only the glow and card views inside
            // it are transformed.
            child.scaleX = 1f; child.scaleY = 1f; child.rotation = 0f; child.translationY = 0f; child.translationZ = 0f
            // Stores the distance on the child so drawingOrderIndex can sort by it.
            child.setTag(R.id.iv_podcast_glow, distance)
            val glow = child.findViewById<View>(R.id.iv_podcast_glow)
            val bottom = child.findViewById<View>(R.id.rl_podcast_card)
            applyCardTransform(glow, s, tiltProgress, rise)
            applyCardTransform(bottom, s, tiltProgress, rise)
            glow?.alpha = 1f
        }
        rv.invalidate()

        // Example with 5 items: floatIndex 304.3 gives lower 304, fraction 0.3, lowerActual 4 and
        // upperActual 0, and lastBannerIndex becomes 4.
        val lower = floor(floatIndex.toDouble()).toInt()
        val fraction = (floatIndex - lower).coerceIn(0f, 1f)
        val lowerActual = ((lower % dataCount) + dataCount) % dataCount
        val upperActual = (((lower + 1) % dataCount) + dataCount) % dataCount
        // Only the carousel currently bound at feed position 0 reports to the listener.
        if (canDriveBanner(rv)) {
            lastBannerIndex = if (fraction < 0.5f) lowerActual else upperActual
            drivingFirstCard = true
            mAdapterListener?.onPodcastCardScroll(lowerActual, upperActual, fraction)
        }
    }

    private fun applyCardTransform(target: View?, scale: Float, tilt: Float, rise: Float) {
        target?.scaleX = scale
        target?.scaleY = scale
        target?.rotation = tilt
        target?.translationY = rise
    }

    private class PodcastCardInnerAdapter(
        private val data: ArrayList<PodcastFeedItem>,
        private val onClick: (PodcastFeedItem, View) -> Unit
    ) : RecyclerView.Adapter<PodcastCardInnerAdapter.VH>() {

        /**
         * The data is repeated 200 times to fake an endless loop. convert binds this adapter only
         * when the list is non-empty, so the modulo in onBindViewHolder is never by zero.
         */
        override fun getItemCount(): Int = data.size * LOOP_MULTIPLIER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_rec_podcast_card_page, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = data[position % data.size]
            holder.bind(item)
            // Only the card view takes clicks. The item view's listener is cleared so taps on the
            // surrounding area do nothing.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
            holder.card.setOnClickListener { file ->
                onClick(item, file)
                ClickTracker.trackViewOnClick(file)
            }
        }

        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val cover = itemView.findViewById<AImageView>(R.id.iv_podcast_cover)
            private val coverGradient = itemView.findViewById<View>(R.id.v_podcast_cover_gradient)
            private val coverDim = itemView.findViewById<View>(R.id.v_podcast_cover_dim)
            private val bottom = itemView.findViewById<View>(R.id.rl_podcast_bottom)
            private val bottomDim = itemView.findViewById<View>(R.id.v_podcast_bottom_dim)
            private val title = itemView.findViewById<TextView>(R.id.tv_podcast_title)
            private val author = itemView.findViewById<TextView>(R.id.tv_podcast_author)
            private val duration = itemView.findViewById<TextView>(R.id.tv_podcast_duration)
            val card = itemView.findViewById<View>(R.id.rl_podcast_card)

            /**
             * Bumped on every bind path that changes the theme. A download callback captures the
             * value and applies its color only if no newer bind has happened since.
             */
            var colorToken = 0

            fun bind(item: PodcastFeedItem) {
                val res = itemView.resources
                title.text = item.displayTitle
                bindMeta(item)
                val imgPath = item.imgPath
                // With no image, the gray fallback theme is used and the stored URL is cleared, so
                // a later bind with a real URL starts a fresh color lookup.
                if (imgPath.isEmpty()) {
                    colorToken++
                    applyTheme(FALLBACK_COLOR)
                    cover.setTag(R.id.v_podcast_cover_gradient, "")
                    cover.setImageURI(null as Uri?)
                    return
                }
                val coverSize = res.getDimensionPixelSize(R.dimen.x_158_33)
                val coverUrl = imgPath.ossBuilder().resize(coverSize, coverSize).url
                cover.setImageUrl(coverUrl)

                val cached = item.imageColor
                // A color already stored on the item skips bitmap work entirely. A stored value of
                // 0 is treated as not yet computed.
                if (cached != 0) {
                    colorToken++
                    applyTheme(cached)
                    cover.setTag(R.id.v_podcast_cover_gradient, coverUrl)
                    return
                }
                // Tries the image cache synchronously first. On a hit, the color is computed,
                // stored on the item and applied immediately.
                val bitmap = ImageUtils.readFromCacheSync(coverUrl)
                if (bitmap != null) {
                    colorToken++
                    val color = themeColor(bitmap)
                    item.imageColor = color
                    applyTheme(color)
                    cover.setTag(R.id.v_podcast_cover_gradient, coverUrl)
                } else if (cover.getTag(R.id.v_podcast_cover_gradient) != coverUrl) {
                    val token = ++colorToken
                    applyTheme(FALLBACK_COLOR)
                    cover.setTag(R.id.v_podcast_cover_gradient, coverUrl)
                    ImageUtils.downloadImageUI(coverUrl, object : OnResponse<Bitmap>() {
                        override fun onSuccess(e: Bitmap) {
                            // colorToken 变化说明已重新绑定，丢弃旧结果
                            if (token != colorToken) return
                            val c = themeColor(e)
                            item.imageColor = c
                            applyTheme(c)
                        }
                    })
                }
            }

            private fun bindMeta(item: PodcastFeedItem) {
                val authorText = item.displayAuthor
                val durationText = item.displayDurationText()
                val hasAuthor = authorText.isNotEmpty()
                val hasDuration = durationText.isNotEmpty()

                author.text = authorText
                author.visibility = if (hasAuthor) View.VISIBLE else View.GONE
                // The leading space separates duration from author only when both are shown.
                duration.text = if (hasAuthor && hasDuration) " $durationText" else durationText
                duration.visibility = if (hasDuration) View.VISIBLE else View.GONE

                val row = author.parent as View
                val durationW = if (hasDuration) {
                    ceil(duration.paint.measureText(duration.text.toString()).toDouble()).toInt()
                } else 0
                // The row must have a width before the author can be capped, so the cap is
                // deferred to after layout when needed.
                if (row.width > 0) {
                    applyAuthorMax(row, this, durationW)
                } else {
                    row.post { applyAuthorMax(row, this, durationW) }
                }
            }

            private fun applyAuthorMax(row: View, vh: VH, durationW: Int) {
                val available = row.width - row.paddingLeft - row.paddingRight
                if (available <= 0) return
                // The author text gets the row's inner width minus the measured duration width,
                // never less than 0, so the duration always stays visible.
                val maxW = (available - durationW).coerceAtLeast(0)
                vh.author.maxWidth = maxW
            }

            fun applyTheme(color: Int) {
                val res = itemView.resources
                val gap = res.getDimension(R.dimen.x_10_00)
                // Forces full opacity, so a translucent sampled color never shows through.
                val colorSolid = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
                bottom.background = bottomShape(colorSolid, gap)
                bottomDim.background = bottomShape(DIM_SOLID, gap)
                // Fades the cover from transparent to the solid theme color, top to bottom, to
                // blend it into the bottom panel.
                coverGradient.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)),
                        Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
                    )
                )
                coverDim.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.argb(0, 49, 49, 49), DIM_SOLID)
                )
            }
        }
    }

    companion object {
        // 随机倾斜角范围（度）
        private const val MIN_TILT = 1f
        private const val MAX_TILT = 3f
        /** 侧卡最小缩放 */
        private const val MIN_SCALE = 0.8f
        /** 侧卡下沉比例 */
        private const val SIDE_SINK_RATIO = 0.05f

        /** 循环倍数 */
        private const val LOOP_MULTIPLIER = 200

        private fun randomTiltDeg(): Float {
            // nextInt(201) gives 0 to 200. Dividing by 100 and adding 1 gives 1.00 to 3.00 degrees
            // in 0.01 steps, with a random sign.
            val mag = Random.nextInt(((MAX_TILT - MIN_TILT) * 100).roundToInt() + 1).toFloat() / 100f + MIN_TILT
            return if (Random.nextBoolean()) mag else -mag
        }

        private val FALLBACK_COLOR = Color.rgb(128, 128, 128)
        private val DIM_SOLID = Color.argb(0x33, 0x31, 0x31, 0x31)

        /** 缩放到 1 像素取平均色。 */
        private fun themeColor(bitmap: Bitmap?): Int {
            // Missing, recycled or empty bitmaps fall back to gray instead of failing.
            if (bitmap == null || bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) return FALLBACK_COLOR
            // HARDWARE 位图不能直接读取像素，先复制
            val sample =
                if (bitmap.config?.name == "HARDWARE") bitmap.copy(Bitmap.Config.ARGB_8888, false)
                    ?: return FALLBACK_COLOR
                else bitmap
            return try {
                // Filtered scaling of the whole bitmap down to one pixel yields a blended color of
                // the image.
                val scaled = Bitmap.createScaledBitmap(sample, 1, 1, true)
                val pixel = scaled.getPixel(0, 0)
                // Recycles the scaled bitmap only if it is a new object. For a source that is
                // already 1×1, createScaledBitmap can return the source itself.
                if (scaled != sample) scaled.recycle()
                Color.argb(255, Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            } catch (e: Exception) {
                FALLBACK_COLOR
            } finally {
                // Only a copy made here is recycled; the caller's bitmap is left alone.
                if (sample != bitmap) sample.recycle()
            }
        }

        private fun bottomShape(color: Int, radius: Float): GradientDrawable =
            GradientDrawable().apply {
                setColor(color)
                // The radii are pairs in the order top-left, top-right, bottom-right, bottom-left,
                // so only the two bottom corners are rounded.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            }
    }

    private class PodcastCardSnapHelper : LinearSnapHelper() {
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray? {
            val out = IntArray(2)
            if (!layoutManager.canScrollHorizontally()) return out
            // Snaps a card's center to the center of the area inside the padding, which is where
            // applySideInset places a centered card.
            val parentW = layoutManager.width - layoutManager.paddingLeft - layoutManager.paddingRight
            val parentCenter = layoutManager.paddingLeft + parentW / 2f
            val childCenter = targetView.left + targetView.width / 2f
            out[0] = (childCenter - parentCenter).roundToInt()
            return out
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            if (layoutManager.childCount == 0) return null
            val parentW = layoutManager.width - layoutManager.paddingLeft - layoutManager.paddingRight
            val parentCenter = layoutManager.paddingLeft + parentW / 2f
            var closest: View? = null
            var minDist = Float.MAX_VALUE
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val childCenter = child.left + child.width / 2f
                val dist = abs(childCenter - parentCenter)
                // The strict comparison means that on a tie, the earlier child wins.
                if (dist < minDist) {
                    minDist = dist
                    closest = child
                }
            }
            return closest
        }
    }

    private class PodcastCardLayoutManager(context: Context, var extraPx: Int) :
        LinearLayoutManager(context, HORIZONTAL, false) {
        /**
         * Lays out one extra card width on each side, so cards entering the screen are already
         * created and transformed.
         */
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            extraLayoutSpace[0] = extraPx
            extraLayoutSpace[1] = extraPx
        }
    }
}
