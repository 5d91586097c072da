/*
 * Draws a seek bar with a rounded track, horizontal or vertical, made of a background track, a
 * secondary layer, a main progress layer and a circular thumb, and lets the user drag the main
 * progress. init reads colors, thicknesses, thumb radius and orientation from XML attributes and
 * falls back to the field defaults. Touches and the setters store integer progress within max and
 * call invalidate. onDraw then turns progress/max into a ratio that places both layers and the
 * thumb. Only touch changes are reported to the optional OnSeekBarChangeListener.
 */
package com.belnoro.android.base.video.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.belnoro.android.base.R

class CustomSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 回调接口
    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: CustomSeekBar)
        fun onStopTrackingTouch(seekBar: CustomSeekBar)
    }

    private var progressColor = Color.parseColor("#FF4081") // 进度条颜色
    private var progressBackgroundColor = Color.parseColor("#E0E0E0") // 背景颜色
    private var secondaryProgressColor = Color.parseColor("#9E9E9E") // 次进度条颜色
    private var thumbColor = Color.parseColor("#FF4081") // 拇指颜色
    /**
     * Values are in pixels: dp defaults are converted with the display density at construction,
     * and getDimension values from XML replace them already in pixels.
     */
    private var progressThickness = dpToPx(12) // 进度条厚度
    private var progressBackThickness = dpToPx(9) // 背景进度条厚度
    /**
     * Also serves as the inset at each end of the track, which keeps the whole thumb circle inside
     * the view at 0 and at max.
     */
    private var thumbRadius = dpToPx(12) // 拇指半径
    /**
     * Starts at 100, so with the default max of 100 the bar is drawn full until a setter or a
     * touch changes it.
     */
    private var progress: Int = 100 // 当前主进度
    private var secondaryProgress: Int = 0 // 当前次进度
    private var max: Int = 100 // 最大进度
    /**
     * Any value other than 0 is drawn and handled as vertical.
     */
    private var orientation: Int = 0 // 方向：0水平，1垂直

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val secondaryProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 回调监听器
    private var onSeekBarChangeListener: OnSeekBarChangeListener? = null

    init {
        // When there are no attributes, as when the view is created in code, the field defaults
        // stay.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.CustomSeekBar, 0, 0)
            progressColor = typedArray.getColor(R.styleable.CustomSeekBar_progressColor, progressColor)
            progressBackgroundColor = typedArray.getColor(R.styleable.CustomSeekBar_progressBackgroundColor, progressBackgroundColor)
            secondaryProgressColor = typedArray.getColor(R.styleable.CustomSeekBar_secondaryProgressColor, secondaryProgressColor)
            thumbColor = typedArray.getColor(R.styleable.CustomSeekBar_thumbColor, thumbColor)
            progressThickness = typedArray.getDimension(R.styleable.CustomSeekBar_progressThickness, progressThickness)
            progressBackThickness = typedArray.getDimension(R.styleable.CustomSeekBar_progressBackThickness, progressBackThickness)
            thumbRadius = typedArray.getDimension(R.styleable.CustomSeekBar_thumbRadius, thumbRadius)
            // A missing attribute gives 0, so the bar is horizontal by default.
            orientation = typedArray.getInt(R.styleable.CustomSeekBar_orientation, 0)
            typedArray.recycle()
        }
        // Paint colors are assigned after the attributes are read so that XML overrides reach the
        // paints.
        backgroundPaint.color = progressBackgroundColor
        progressPaint.color = progressColor
        secondaryProgressPaint.color = secondaryProgressColor
        thumbPaint.color = thumbColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The setters keep progress within max, so for a positive max the ratios run from 0 to 1;
        // e.g. progress 30 of max 120 gives 0.25.
        val progressRatio = progress.toFloat() / max
        val secondaryRatio = secondaryProgress.toFloat() / max

        if (orientation == 0) {
            drawHorizontalProgressBar(canvas, progressRatio, secondaryRatio)
        } else {
            drawVerticalProgressBar(canvas, progressRatio, secondaryRatio)
        }
    }

    private fun drawHorizontalProgressBar(canvas: Canvas, progressRatio: Float, secondaryRatio: Float) {
        val centerY = height / 2f
        // The track is the width minus one thumb radius at each end; e.g. width 300 px and radius
        // 36 px leave 228 px, so a ratio of 0.5 puts the thumb centre at 36 + 114 = 150.
        val availableWidth = width - 2 * thumbRadius

        // 绘制背景
        val backgroundRect = RectF(
            thumbRadius,
            centerY - progressBackThickness / 2,
            (width - thumbRadius),
            centerY + progressBackThickness / 2
        )
        // Layers are drawn as background, secondary, main, then thumb, so each one covers the ones
        // before it. A corner radius of half the thickness gives round ends.
        canvas.drawRoundRect(backgroundRect, progressBackThickness / 2, progressBackThickness / 2, backgroundPaint)

        // 绘制次进度
        val secondaryRect = RectF(
            thumbRadius,
            centerY - progressThickness / 2,
            thumbRadius + availableWidth * secondaryRatio,
            centerY + progressThickness / 2
        )
        canvas.drawRoundRect(secondaryRect, progressThickness / 2, progressThickness / 2, secondaryProgressPaint)

        // 绘制主进度
        val progressRect = RectF(
            thumbRadius,
            centerY - progressThickness / 2,
            thumbRadius + availableWidth * progressRatio,
            centerY + progressThickness / 2
        )
        canvas.drawRoundRect(progressRect, progressThickness / 2, progressThickness / 2, progressPaint)

        // 绘制拇指
        val thumbX = thumbRadius + availableWidth * progressRatio
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint)
    }

    private fun drawVerticalProgressBar(canvas: Canvas, progressRatio: Float, secondaryRatio: Float) {
        val centerX = width / 2f
        // Vertical progress grows upward from height - thumbRadius by availableHeight * ratio,
        // which matches the inverted y in updateProgressFromTouch.
        val availableHeight = height - 2 * thumbRadius

        // 绘制背景
        val backgroundRect = RectF(
            centerX - progressBackThickness / 2,
            thumbRadius,
            centerX + progressBackThickness / 2,
            height - thumbRadius
        )
        canvas.drawRoundRect(backgroundRect, progressBackThickness / 2, progressBackThickness / 2, backgroundPaint)

        // 绘制次进度
        val secondaryRect = RectF(
            centerX - progressThickness / 2,
            height - thumbRadius - availableHeight * secondaryRatio,
            centerX + progressThickness / 2,
            height - thumbRadius
        )
        canvas.drawRoundRect(secondaryRect, progressThickness / 2, progressThickness / 2, secondaryProgressPaint)

        // 绘制主进度
        val progressRect = RectF(
            centerX - progressThickness / 2,
            height - thumbRadius - availableHeight * progressRatio,
            centerX + progressThickness / 2,
            height - thumbRadius
        )
        canvas.drawRoundRect(progressRect, progressThickness / 2, progressThickness / 2, progressPaint)

        // 绘制拇指
        val thumbY = height - thumbRadius - availableHeight * progressRatio
        canvas.drawCircle(centerX, thumbY, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed while the bar is disabled.
        if (!isEnabled) return false

        when (event.action) {
            // Down, move and up each move the thumb and report progress, even when the value is
            // unchanged. Other actions, such as cancel, go to View's handling and return here, so
            // no stop callback follows them.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                updateProgressFromTouch(event.x, event.y)
                onSeekBarChangeListener?.onProgressChanged(this, progress, true)
            }
            else -> return super.onTouchEvent(event)
        }

        // Start and stop are sent after onProgressChanged, so the listener gets the progress at
        // the down position before onStartTrackingTouch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onSeekBarChangeListener?.onStartTrackingTouch(this)
            MotionEvent.ACTION_UP -> onSeekBarChangeListener?.onStopTrackingTouch(this)
        }

        // Consuming ACTION_DOWN is what lets the view receive the move and up events that follow.
        return true
    }

    private fun updateProgressFromTouch(x: Float, y: Float) {
        if (orientation == 0) {
            val availableWidth = width - 2 * thumbRadius
            // Touches outside the track clamp to its ends; e.g. width 300, radius 36, x 186 gives
            // 150/228 * 100 = 65.8, which toInt truncates to 65.
            val progressX = (x - thumbRadius).coerceIn(0f, availableWidth)
            progress = ((progressX / availableWidth) * max).toInt().coerceIn(0, max)
        } else {
            val availableHeight = height - 2 * thumbRadius
            // y grows downward, so height - y measures from the bottom edge, and the bottom thumb
            // inset is then subtracted.
            val progressY = (height - y - thumbRadius).coerceIn(0f, availableHeight)
            progress = ((progressY / availableHeight) * max).toInt().coerceIn(0, max)
        }
        invalidate()
    }

    /**
     * The listener is not called, so programmatic updates are not reported as changes.
     */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, max)
        invalidate()
    }

    fun setSecondaryProgress(progress: Int) {
        this.secondaryProgress = progress.coerceIn(0, max)
        invalidate()
    }

    /**
     * max is stored as given, and both progress values are only lowered to it. For example,
     * progress 80 with a new max of 50 becomes 50, while a larger max leaves progress as it is and
     * makes the drawn ratio smaller.
     */
    fun setMax(max: Int) {
        this.max = max
        progress = progress.coerceAtMost(max)
        secondaryProgress = secondaryProgress.coerceAtMost(max)
        invalidate()
    }

    /**
     * Only the paint changes; the progressColor field keeps its earlier value.
     */
    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        this.onSeekBarChangeListener = listener
    }

    fun getProgress(): Int = progress

    fun getMax(): Int = max

    /**
     * The result depends on density; e.g. 12 dp at density 3.0 is 36 px.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * resources.displayMetrics.density
    }
}
