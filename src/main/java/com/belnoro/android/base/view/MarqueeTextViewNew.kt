/*
 * Scrolls single-line text leftward in an endless loop, but only while started and when the text
 * is wider than the view. onDraw shifts the canvas before each super.onDraw instead of moving the
 * view. A linear ValueAnimator drives offsetX from 0 to textWidth plus the view width every
 * 3000ms, repeating forever, and invalidates on each frame. setText ignores text equal to the
 * current text; while scrolling, it restarts the animation from a posted runnable so the text
 * width is measured again.
 */
package com.belnoro.android.base.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isScrolling = false
    private var offsetX = 0f
    private var textWidth = 0f
    private var scrollSpeed = 5f
    private val animator = ValueAnimator()
    private var currentText: CharSequence = text ?: ""

    init {
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { valueAnimator ->
            offsetX = valueAnimator.animatedValue as Float
            invalidate()
        }
    }

    /**
     * 设置滚动速度
     */
    fun setScrollSpeed(speed: Float) {
        scrollSpeed = speed
        // A speed change while scrolling restarts the animator from offset 0.
        if (isScrolling) {
            // 重新计算动画
            restartMarquee()
        }
    }

    /**
     * 开始跑马灯
     */
    fun startMarqueeScroll() {
        // Starting twice does nothing; restartMarquee clears isScrolling through stopMarqueeScroll
        // first.
        if (isScrolling) return

        // Measured with the view's own paint, as one unbroken line.
        textWidth = paint.measureText(text.toString())
        val containerWidth = width.toFloat()

        // 如果文字不超出容器，则不需要滚动
        if (textWidth <= containerWidth) return

        isScrolling = true
        // Example: 800px of text in a 300px view gives a range of 0 to 1100, covered linearly in
        // 3000ms and then repeated.
        animator.setFloatValues(0f, textWidth + containerWidth)
        animator.duration = 3000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }

    /**
     * 停止跑马灯
     */
    fun stopMarqueeScroll() {
        isScrolling = false
        animator.cancel()
        // The offset goes back to 0, so the next onDraw falls through to normal drawing.
        offsetX = 0f
        invalidate()
    }

    private fun restartMarquee() {
        stopMarqueeScroll()
        startMarqueeScroll()
    }

    /**
     * 重写setText方法，优化文字更新
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val newText = text ?: ""

        // 避免相同内容重复设置导致的闪烁
        if (TextUtils.equals(currentText, newText)) {
            return
        }

        currentText = newText
        super.setText(newText, type)

        // 如果正在滚动，重新计算文字宽度
        if (isScrolling) {
            post {
                restartMarquee()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!isScrolling || textWidth <= width) {
            super.onDraw(canvas)
            return
        }

        // 计算滚动偏移
        val distance = -offsetX % (textWidth + width)

        // 第一段绘制
        val save1 = canvas.save()
        canvas.translate(distance, 0f)
        try {
            super.onDraw(canvas)
        } finally {
            canvas.restoreToCount(save1)
        }

        // 第二段绘制（实现无缝滚动）
        if (distance + textWidth < width) {
            val save2 = canvas.save()
            canvas.translate(distance + textWidth + width, 0f)
            try {
                super.onDraw(canvas)
            } finally {
                canvas.restoreToCount(save2)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping on detach cancels the infinite animator, so it no longer invalidates a detached
        // view.
        stopMarqueeScroll()
    }
}
