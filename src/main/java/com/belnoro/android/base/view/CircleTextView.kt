package com.belnoro.android.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belnoro.android.base.R

class CircleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint()
    init {
        mPaint.color = Color.BLACK
        mPaint.isAntiAlias = true
        // Reads the same CircleView attribute set as CircleView, so both views accept
        // circle_color_res in XML.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0)
        val colorResource = typedArray.getResourceId(R.styleable.CircleView_circle_color_res, 0)
        if (colorResource != 0) {
            mPaint.color = resources.getColor(colorResource)
        }
        // A plain color value read here overrides the resource lookup above; a value of 0
        // (transparent) is skipped and leaves black or the resource color.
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
    fun setColor(colorRes: Int) {
        mPaint.color = resources.getColor(colorRes)
    }

    override fun onDraw(canvas: Canvas) {
        // Radius is half the width only, so a view taller than wide draws a circle that does not
        // reach the top and bottom edges. The circle goes first, so the text is drawn over it.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, mPaint)
        super.onDraw(canvas)
    }
}
