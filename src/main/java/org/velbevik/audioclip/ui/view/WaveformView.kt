/*
 * Draws clip gain bytes as one bar each and, when a total time is known and loading is over, a
 * time scale beneath. setScaledData and setTotalTime only store their value and request a redraw,
 * so onDraw always works from the latest pair. onDraw lays out the bars and takes each height from
 * barHeight. The scale's spacing and text come from labelInterval and formatTime, which are pure
 * helpers on the companion.
 */
package org.velbevik.audioclip.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 剪辑页的音频波形：每个增益字节画一根圆角竖条（宽 chunkWidth，间隔 chunkSpacing），条高在
 * minHeight..maxHeight 之间按比例取；设置了总时长时，波形下方画时间刻度（mm:ss）。
 * 两侧各留 wavePadding，第 0 根竖条从 x = wavePadding 开始。
 */
class WaveformView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 最小增益：等于它的竖条只画成圆点高度 */
    var minHeight: Byte = 0
        set(value) {
            field = value
            // postInvalidate lets the gain range change from any thread; the chunk setters below
            // use invalidate, which belongs on the UI thread.
            postInvalidate()
        }

    /** 最大增益：等于它的竖条占满波形区高度 */
    var maxHeight: Byte = 100
        set(value) {
            field = value
            postInvalidate()
        }

    var chunkWidth: Int = 4
        set(value) {
            field = value
            invalidate()
        }

    var chunkSpacing: Int = 4
        set(value) {
            field = value
            invalidate()
        }

    var chunkRadius: Int = 2
        set(value) {
            field = value
            invalidate()
        }

    /** 加载中的占位波形用浅色画 */
    var loading: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    val wavePadding: Int = (16 * resources.displayMetrics.density).toInt()

    private var data: ByteArray? = null
    private var totalTime: Double = 0.0

    private val chunkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = WAVE_COLOR }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = TEXT_COLOR
        textSize = 10 * resources.displayMetrics.scaledDensity
    }
    private val chunkRect = RectF()

    fun setScaledData(bytes: ByteArray?) {
        data = bytes
        invalidate()
    }

    /** 总时长（秒），用于时间刻度 */
    fun setTotalTime(totalTime: Double) {
        this.totalTime = totalTime
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bytes = data ?: return
        if (bytes.isEmpty()) {
            return
        }
        val step = chunkWidth + chunkSpacing
        val showTime = totalTime > 0 && !loading
        // The label band is 1.5 text sizes tall. With 10sp at a scaled density of 3 that is 45 px,
        // so a 200 px view leaves waveHeight 155 and centres the bars on 77.5.
        val labelHeight = if (showTime) (textPaint.textSize * 1.5f) else 0f
        val waveHeight = height - labelHeight
        // A view too short for the label band, or a zero step, draws nothing.
        if (waveHeight <= 0 || step <= 0) {
            return
        }
        chunkPaint.color = if (loading) LOADING_COLOR else WAVE_COLOR
        val centerY = waveHeight / 2f
        for (i in bytes.indices) {
            val barHeight = barHeight(bytes[i], minHeight, maxHeight, waveHeight, chunkWidth.toFloat())
            val left = (wavePadding + i * step).toFloat()
            chunkRect.set(left, centerY - barHeight / 2f, left + chunkWidth, centerY + barHeight / 2f)
            canvas.drawRoundRect(chunkRect, chunkRadius.toFloat(), chunkRadius.toFloat(), chunkPaint)
        }
        if (showTime) {
            // The scale's width counts a full step per byte, trailing spacing included. Its
            // baseline sits one descent above the bottom, so descenders stay inside the view.
            drawTimeScale(canvas, bytes.size * step.toFloat(), height - textPaint.descent())
        }
    }

    private fun drawTimeScale(canvas: Canvas, waveWidth: Float, baseline: Float) {
        // 200 bytes at step 8 give 1600 px. Over 120 s that is about 13.3 px a second. With a 180
        // px gap (60dp at density 3), labelInterval picks 15, so labels fall at 0, 15, up to 120
        // s.
        val pxPerSecond = waveWidth / totalTime
        val interval = labelInterval(pxPerSecond, MIN_LABEL_GAP_DP * resources.displayMetrics.density)
        var second = 0
        // Labels stop at the last multiple of the interval not past totalTime: 125 s with a 15 s
        // interval ends at 120.
        while (second <= totalTime) {
            val x = wavePadding + (second * pxPerSecond).toFloat()
            canvas.drawText(formatTime(second), x, baseline, textPaint)
            second += interval
        }
    }

    companion object {
        private const val WAVE_COLOR = Color.WHITE
        private const val LOADING_COLOR = 0x66FFFFFF
        /**
         * 0x99FFFFFF is above Int.MAX_VALUE, so Kotlin reads it as a Long; toInt keeps its 32 bits
         * as an ARGB int.
         */
        private const val TEXT_COLOR = 0x99FFFFFF.toInt()
        private const val MIN_LABEL_GAP_DP = 60f
        private val LABEL_INTERVALS = intArrayOf(1, 2, 5, 10, 15, 30, 60, 120, 300, 600, 1800, 3600)

        /**
         * Height of one bar: the gain's place between min and max (clamped) of the wave area, at
         * least one chunk width so that silence still shows as a dot. An equal min and max draws
         * every bar full height.
         */
        @JvmStatic
        fun barHeight(gain: Byte, min: Byte, max: Byte, waveHeight: Float, minBar: Float): Float {
            val range = max - min
            val ratio = if (range <= 0) 1f else ((gain - min).toFloat() / range).coerceIn(0f, 1f)
            // With min 0, max 100, waveHeight 155 and minBar 4, gain 50 gives 77.5, and gain -10
            // clamps to ratio 0 and so to 4. When waveHeight is below minBar, the last clamp wins.
            return (ratio * waveHeight).coerceAtLeast(minBar).coerceAtMost(waveHeight)
        }

        /**
         * The smallest of the usual intervals (seconds) whose labels stand at least minGapPx
         * apart; the largest one when none does.
         */
        @JvmStatic
        fun labelInterval(pxPerSecond: Double, minGapPx: Float): Int {
            for (interval in LABEL_INTERVALS) {
                if (interval * pxPerSecond >= minGapPx) {
                    return interval
                }
            }
            return LABEL_INTERVALS.last()
        }

        /** 秒数格式化为 mm:ss，满一小时为 h:mm:ss */
        @JvmStatic
        fun formatTime(totalSeconds: Int): String {
            val seconds = totalSeconds.coerceAtLeast(0)
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            // 3725 s gives 1:02:05 and 65 s gives 01:05; negative input prints 00:00.
            return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
        }
    }
}
