/*
 * Draws a filled rounded rectangle with an optional blurred shadow behind a LinearLayout's
 * children, and pads the layout so the children stay clear of the shadow. Padding the caller asks
 * for is kept in the userPadding fields. applyShadowPadding adds the shadow's reach on each side
 * to that padding before passing it on, so caller padding and shadow room never mix. onDraw works
 * out the same reach again to place the rectangle. The init block must capture the caller's
 * padding, then read the attributes, then apply the padding, in that order.
 */
package org.velbevik.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import kotlin.math.max

import org.velbevik.R

class SoftShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val drawRect = RectF()
    private var cornerRadius = 0f
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    private var shadowColor = 0x33000000
    private var fillColor = 0xFFFFFFFF.toInt()
    private var userPaddingLeft = 0
    private var userPaddingTop = 0
    private var userPaddingRight = 0
    private var userPaddingBottom = 0

    init {
        // A ViewGroup skips onDraw unless willNotDraw is cleared, so without this no rectangle or
        // shadow would appear.
        setWillNotDraw(false)
        // Records the padding from XML before any shadow room is added, so applyShadowPadding does
        // not count the shadow twice.
        userPaddingLeft = paddingLeft
        userPaddingTop = paddingTop
        userPaddingRight = paddingRight
        userPaddingBottom = paddingBottom
        parseAttrs(context, attrs)
        applyShadowPadding()
    }

    private fun parseAttrs(context: Context, attrs: AttributeSet?) {
        // With no attributes the defaults stay: zero radius and offsets, so no shadow layer, and
        // an opaque white fill.
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.SoftShadowLayout)
        cornerRadius = a.getDimension(R.styleable.SoftShadowLayout_aj_corner_radius, 0f)
        shadowRadius = a.getDimension(R.styleable.SoftShadowLayout_aj_shadow_radius, 0f)
        shadowDx = a.getDimension(R.styleable.SoftShadowLayout_aj_shadow_dx, 0f)
        shadowDy = a.getDimension(R.styleable.SoftShadowLayout_aj_shadow_dy, 0f)
        shadowColor = a.getColor(R.styleable.SoftShadowLayout_aj_shadow_color, 0x33000000)
        fillColor = a.getColor(R.styleable.SoftShadowLayout_aj_fill_color, 0xFFFFFFFF.toInt())
        a.recycle()
    }

    /**
     * The requested values become the caller's padding and shadow room is added on top, so
     * getPaddingLeft and the others return the sum, not what was passed.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        userPaddingLeft = left
        userPaddingTop = top
        userPaddingRight = right
        userPaddingBottom = bottom
        applyShadowPadding()
    }

    /**
     * Each side gets the blur radius, enlarged on the side the offset points to and reduced on the
     * opposite side, never below zero. For example, radius 8 and dx 3 give left 5 and right 11,
     * while dx 10 gives left 0 and right 18. toInt drops fractions.
     */
    private fun applyShadowPadding() {
        val extraLeft = max(0f, shadowRadius - shadowDx).toInt()
        val extraTop = max(0f, shadowRadius - shadowDy).toInt()
        val extraRight = max(0f, shadowRadius + shadowDx).toInt()
        val extraBottom = max(0f, shadowRadius + shadowDy).toInt()
        super.setPadding(
            userPaddingLeft + extraLeft,
            userPaddingTop + extraTop,
            userPaddingRight + extraRight,
            userPaddingBottom + extraBottom
        )
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) return

        // These are the same extents as the padding, but kept as floats. The rectangle is inset
        // only by the shadow room, so it covers the caller's padding area too. For example, width
        // 100, radius 8 and dx 3 give left 5 and right 89.
        val left = max(0f, shadowRadius - shadowDx)
        val top = max(0f, shadowRadius - shadowDy)
        val right = width - max(0f, shadowRadius + shadowDx)
        val bottom = height - max(0f, shadowRadius + shadowDy)
        // When the view is too small to fit the shadow margins, nothing is drawn.
        if (right <= left || bottom <= top) return

        drawRect.set(left, top, right, bottom)
        shadowPaint.color = fillColor
        if (shadowRadius > 0f) {
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        } else {
            // The paint is reused across draws, so a shadow layer set earlier must be removed once
            // the radius is zero.
            shadowPaint.clearShadowLayer()
        }
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, shadowPaint)
    }
}
