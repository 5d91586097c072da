/*
 * Fills its entire bounds with a rounded rectangle in a single color. Color and radius come from
 * the RoundView XML attributes at construction and can be changed later through the setters. The
 * paint starts black, and the radius defaults to the x_6_00 dimension.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.rectFOf

class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    //    画笔
    private val mPaint: Paint = Paint()

    //    默认半径
    private var radius = context.resources.getDimensionPixelOffset(R.dimen.x_6_00)

    init {
        mPaint.color = Color.BLACK
        mPaint.isAntiAlias = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundView, defStyleAttr, 0)
        val colorRes = array.getResourceId(R.styleable.RoundView_round_color_res, 0)
        // A nonzero color read from the same attribute below overrides this, so a zero (fully
        // transparent) color keeps the earlier value.
        if (colorRes != 0) mPaint.color = resources.getColor(colorRes)
        val color = array.getColor(R.styleable.RoundView_round_color_res, 0)
        if (color != 0) {
            mPaint.color = color
        }
//        获取设置的半径
        radius = array.getDimensionPixelOffset(R.styleable.RoundView_round_radius, context.resources.getDimensionPixelOffset(R.dimen.x_6_00))
        array.recycle()
    }

    /**
     * The setters do not invalidate, so changes show at the next redraw.
     */
    fun setRadius(border: Int) {
        radius = border
    }

    fun setColorRes(colorRes: Int) {
        mPaint.color = resources.getColor(colorRes)
    }

    fun setColor(color: Int) {
        mPaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
//        获取视图范围的矩形区域
        val rect = rectFOf(0, 0, width, height)
        // Drawn after super.onDraw, so the shape sits above any background the base View paints.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), mPaint)
    }
}
