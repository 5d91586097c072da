/*
 * Draws a filled, anti-aliased circle centered in the view, in black by default or in a color from
 * the circle_color_res attribute, setColorRes or setColor. The setters only change the paint, so
 * the new color shows on the next draw.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belnoro.android.base.R

class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint()
    init {
        mPaint.color = Color.BLACK
        mPaint.isAntiAlias = true
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0)
        val colorResource = typedArray.getResourceId(R.styleable.CircleView_circle_color_res, 0)
        if (colorResource != 0) {
            mPaint.color = resources.getColor(colorResource)
        }
        // The same attribute is read again as a color, and a non-zero result overrides the
        // resource lookup above, so a color value of 0 counts as unset.
        val color = typedArray.getColor(R.styleable.CircleView_circle_color_res, 0)
        if (color != 0) {
            mPaint.color = color
        }
        typedArray.recycle()
    }

    /**
     * 设置颜色
     *
     * @param colorRes 颜色资源id
     */
    fun setColorRes(colorRes: Int) {
        mPaint.color = resources.getColor(colorRes)
    }

    fun setColor(color: Int) {
        mPaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, mPaint)
    }
}
