/*
 * Draws a row of white page dots for the background preview pager, showing at most MAX_COUNT of
 * them and sliding that visible window as the selection moves. setCount and setSelection produce
 * the per-dot state that onDraw reads: a window offset plus parallel scale and alpha arrays.
 * snapTo writes the final state at once, while a ValueAnimator interpolates from the current state
 * to the target over SLIDE_DURATION. windowStart places the window, isSmall shrinks the edge dots,
 * and only the selected dot is opaque. Any running slide is cancelled before the state is
 * replaced.
 */
package org.velbevik.newliveroom.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

import org.velbevik.R

/**
 * 舞台装修预览分页器。
 *
 * 只显示当前图片附近最多 MAX_COUNT 个点；可见窗口两侧还有图片时，窗口边缘的点缩小显示。
 * 当前选中的点完全不透明，其余点使用较低的透明度。
 */
class LiveRoomBgPreviewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A count of 0 or 1 hides the view, measures it as 0 by 0 and draws nothing.
     */
    private var count = 0
    private var current = 0

    // 绘制中的分页状态：滑动时用它对“原状态”和“目标状态”做插值。
    private var drawWindow = 0f
    /**
     * Sized to count by snapTo; setSelection snaps instead of animating whenever the size differs
     * from count.
     */
    private var drawScales = FloatArray(0)
    private var drawAlphas = IntArray(0)
    /**
     * Non-null only while a slide runs; while it is set, a repeated setSelection to the same index
     * still animates, so an interrupted slide can be retargeted.
     */
    private var animator: ValueAnimator? = null

    /** 设置点的总数；这里不做动画，直接按分页窗口绘制。 */
    fun setCount(count: Int) {
        // Cancel first, because the update listener loops over the field count while reading start
        // arrays captured for the old count.
        cancelSlide()
        this.count = count
        visibility = if (count <= 1) GONE else VISIBLE
        // Keeps the selection in range, e.g. current 7 with count 3 becomes 2; with count 0 the
        // upper bound is clamped to 0.
        current = current.coerceIn(0, (count - 1).coerceAtLeast(0))
        snapTo(current)
        requestLayout()
    }

    /**
     * 设置当前选中项。
     *
     * animated=true 时整个可见窗口一起滑动，各点的大小和透明度从原状态插值到目标状态。
     */
    fun setSelection(index: Int, animated: Boolean = false) {
        if (count <= 0) return

        val target = index.coerceIn(0, count - 1)
        // Arrays out of step with count, e.g. before any setCount, leave nothing to interpolate
        // from, so the view jumps straight to the target.
        if (drawScales.size != count) {
            cancelSlide()
            snapTo(target)
            return
        }
        if (target == current && animator == null) return

        if (!animated) {
            cancelSlide()
            snapTo(target)
            return
        }

        // Starts from the live draw state, so a slide interrupted midway continues from where it
        // stopped; the arrays are copied because the listener writes into them in place.
        val fromWindow = drawWindow
        val fromScales = drawScales.copyOf()
        val fromAlphas = drawAlphas.copyOf()
        val toWindow: Float

        // current must change before the targets are built, because isSmall (via scaleFor) and
        // alphaFor both read it.
        current = target
        toWindow = windowStart(count, target).toFloat()
        val toScales = FloatArray(count) { i -> scaleFor(i, toWindow.toInt()) }
        val toAlphas = IntArray(count) { i -> alphaFor(i) }
        cancelSlide()
        val slide = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = SLIDE_DURATION
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // Example: a window sliding from 2 to 3 sits at 2.5 halfway, shifting every dot by
                // half a step.
                drawWindow = fromWindow + (toWindow - fromWindow) * progress
                for (i in 0 until count) {
                    drawScales[i] = fromScales[i] + (toScales[i] - fromScales[i]) * progress
                    // Truncates toward zero, e.g. alpha 102 to 255 at progress 0.5 gives 178.
                    drawAlphas[i] = (fromAlphas[i] + (toAlphas[i] - fromAlphas[i]) * progress)
                        .toInt()
                }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // cancelSlide clears animator before cancelling, so a cancelled slide's end
                    // callback fails this check and cannot clear a newer slide.
                    if (this@LiveRoomBgPreviewIndicator.animator === animation) {
                        this@LiveRoomBgPreviewIndicator.animator = null
                    }
                }
            })
        }
        slide.start()
        animator = slide
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val visible = visibleCount()
        if (visible <= 0) {
            setMeasuredDimension(0, 0)
            return
        }

        val d = diameter()
        val g = gap()
        // Example: with 8 dots, visible is 5, so the width is 5 diameters plus 4 gaps.
        val width = visible * d + (visible - 1) * g
        setMeasuredDimension(width.toInt(), d.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 1) return

        val d = diameter()
        val g = gap()
        val step = d + g

        // 按 drawWindow 平移整组点，超出可见区域的点被裁掉。
        canvas.save()
        canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())
        // Shifting left by drawWindow steps puts the window's first dot at x 0; mid-slide
        // fractional windows leave partial dots cut off by the clip.
        canvas.translate(-drawWindow * step, 0f)
        for (i in 0 until count) {
            // Fallbacks cover a draw while the arrays are shorter than count.
            val scale = drawScales.getOrElse(i) { 1f }
            val size = d * scale
            val left = i * step
            // The centre uses the full diameter, so a shrunken dot keeps its slot centre and
            // spacing stays even.
            val cx = left + d / 2f
            val cy = height / 2f
            paint.color = Color.argb(drawAlphas.getOrElse(i) { NORMAL_ALPHA }, 255, 255, 255)
            canvas.drawCircle(cx, cy, size / 2f, paint)
        }
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        // Stops the slide so its listener no longer updates or invalidates a detached view.
        cancelSlide()
        super.onDetachedFromWindow()
    }

    private fun snapTo(target: Int) {
        current = target
        // With no dots, the state resets to empty arrays and a zero window.
        if (count <= 0) {
            drawWindow = 0f
            drawScales = FloatArray(0)
            drawAlphas = IntArray(0)
            invalidate()
            return
        }

        val window = windowStart(count, target)
        drawWindow = window.toFloat()
        drawScales = FloatArray(count) { i -> scaleFor(i, window) }
        drawAlphas = IntArray(count) { i -> alphaFor(i) }
        invalidate()
    }

    private fun cancelSlide() {
        val runningAnimator = animator
        // Cleared before cancel, because cancel fires onAnimationEnd, and the identity check there
        // must then fail.
        animator = null
        runningAnimator?.cancel()
    }

    private fun scaleFor(index: Int, windowStart: Int): Float {
        return if (isSmall(index, windowStart, visibleCount())) SMALL_SCALE else 1f
    }

    private fun alphaFor(index: Int): Int {
        return if (index == current) OPAQUE else NORMAL_ALPHA
    }

    private fun visibleCount(): Int {
        if (count <= 1) return 0
        return min(count, MAX_COUNT)
    }

    /**
     * Example: count 10, current 6 gives window 3..7, and dots 3 and 7 are small because dots
     * exist beyond both edges; current 9 gives window 5..9, and only dot 5 is small.
     */
    private fun isSmall(index: Int, windowStart: Int, visibleCount: Int): Boolean {
        val windowEnd = windowStart + visibleCount - 1
        return when {
            index == current -> false
            // When every dot fits in the window, none shrink.
            count <= MAX_COUNT || visibleCount <= 0 -> false
            // 可见窗口左侧还有图片时显示一个较小点；当前选中项始终保持完整大圆点。
            index == windowStart && windowStart > 0 -> true
            // 可见窗口右侧还有图片时显示一个较小点。
            index == windowEnd && windowEnd < count - 1 -> true
            else -> false
        }
    }

    /**
     * Diameter and gap read the same dimension resource, so the gap equals the dot size.
     */
    private fun diameter(): Float = resources.getDimension(R.dimen.x_6_00)

    private fun gap(): Float = resources.getDimension(R.dimen.x_6_00)

    companion object {
        const val MAX_COUNT = 5

        private const val NORMAL_ALPHA = 102
        private const val OPAQUE = 255
        private const val SMALL_SCALE = 0.5f
        private const val SLIDE_DURATION = 200L

        // Keeps the selection in the fourth visible slot once past it, clamped so the window never
        // runs past the last dot: count 10 with selected 2 gives 0, selected 6 gives 3, and
        // selected 9 gives 6, clamped to 5.
        fun windowStart(count: Int, selected: Int): Int {
            if (count <= MAX_COUNT) return 0
            val start = selected.coerceAtLeast(0)
            return if (start <= 3) 0 else (start - 3).coerceIn(0, (count - MAX_COUNT).coerceAtLeast(0))
        }
    }
}
