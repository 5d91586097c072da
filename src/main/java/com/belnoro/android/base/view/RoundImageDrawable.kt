/*
 * Paints a bitmap through a BitmapShader that clamps at the edges, either as a rounded rectangle
 * filling its bounds or as a circle. The shader maps bitmap pixel (0,0) to canvas (0,0) with no
 * scaling, so the image is drawn at its own pixel size. Circle mode ignores the bounds: it centers
 * and sizes the circle from the bitmap width and reports a height equal to that width. With a null
 * bitmap the paint has no shader and both intrinsic sizes are 0.
 */
package com.belnoro.android.base.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class RoundImageDrawable(private val bitmap: Bitmap?) :Drawable() {

    /**
     * The default corner radius is 15, in canvas pixels.
     */
    private var radius = 15f   //圆角
    private val paint = Paint()
    private var rectF : RectF? = null
    private var isCircle = false

    init {
        bitmap?.apply {
            paint.isAntiAlias = true
            val bitmapShader = BitmapShader(this , Shader.TileMode.CLAMP , Shader.TileMode.CLAMP)
            paint.shader = bitmapShader
        }
    }

    fun setIsCircle(isCircle: Boolean) {
        this.isCircle = isCircle
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // The rectangle is rebuilt on each setBounds; before the first call it is null and
        // rectangle mode draws nothing.
        rectF = RectF(left.toFloat(), top.toFloat() , right.toFloat() , bottom.toFloat())
    }

    override fun draw(canvas: Canvas) {
        // Example: a 200px-wide bitmap gives a circle centered at (100,100) with radius 100,
        // wherever the bounds are.
        if (isCircle){
            //画圆形
            canvas.drawCircle(intrinsicWidth/2f , intrinsicWidth/2f , intrinsicWidth/2f , paint)
        }else {
            rectF?.let {
                canvas.drawRoundRect(it, radius, radius, paint)
            }
        }
    }

    override fun getIntrinsicWidth(): Int {
        return bitmap?.width ?: 0
    }

    override fun getIntrinsicHeight(): Int {
        // Circle mode reports a square size based on the width.
        return if (isCircle) { intrinsicWidth } else { bitmap?.height ?: 0}
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and color filter act on the shader paint, so they apply to both shapes.
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Always reported as translucent, since the rounded corners leave parts of the bounds
        // unpainted.
        return PixelFormat.TRANSLUCENT
    }


}
