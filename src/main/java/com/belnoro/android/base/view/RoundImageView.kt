/*
 * Draws the image's drawable center-cropped inside a rounded rectangle. onDraw turns the drawable
 * into a bitmap through drawableToBitmap and wraps it in a BitmapShader. The shader's matrix
 * scales the bitmap to cover the whole view and centers it. A rounded rectangle is painted with
 * that shader onto a fresh offscreen bitmap, which is then copied onto the view's canvas. The
 * corner radius comes from setRadius, and onDraw applies the same radius to all four corners.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RoundImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context!!, attrs, defStyleAttr) {
    /**
     * Corner radius in pixels, used for both the x and y radius of every corner.
     */
    private var mBorderRadius = 15

    //    Paint: 在绘制形状和图像是用到的画笔实例
    private val mPaint: Paint = Paint()

    //    BitmapShader: 设置从bitmap创建渲染器，该渲染器将会复制bitmap
    private var mBitmapShader: BitmapShader? = null
    private val mMatrix: Matrix = Matrix()

    private var bitmapWidth = 0
    private var bitmapHeight = 0

    //切割的区域
    private var roundRect: RectF? = null

    //是否左上圆角
    private var topLeftCorner = true

    //是否右上圆角
    private var topRightCorner = true

    //是否左下圆角
    private var bottomLeftCorner = true

    //是否右下圆角
    private var bottomRightCorner = true

    //    初始化画笔
    init {
        // 抗锯齿
        mPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable ?: return
        val bitmap = drawableToBitmap(drawable)
        // Drawing a recycled bitmap through the shader would throw, so the frame is skipped
        // instead.
        if (bitmap.isRecycled) return//This is necessary
        // A zero width or height would give a zero divisor in the scale computed below.
        if (bitmap.width == 0 || bitmap.height == 0) return
        val viewWidth = width
        val viewHeight = height
        // Bitmap.createBitmap rejects non-positive sizes, so nothing is drawn until the view has
        // been laid out.
        if (viewWidth <= 0 || viewHeight <= 0) return

        // 1. 创建一个进行连续变化过程中保存最终像素数据的bitmap
        val outputBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val paintCanvas = Canvas(outputBitmap)

        //抗锯齿画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // 2. 创建BitmapShader, 从原始的bitmap中取得像素数据
        // CLAMP: 拉伸模式,重复最后一个像素
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        var scale = 0f
        var dx = 0f
        var dy = 0f

        // 3. 调整变换方式的矩阵
//        如果原始bitmap的宽高比 大于 目标图像的宽高比
//        以bitmap的高度为基准进行缩放
        if (bitmap.width * viewHeight > bitmap.height * viewWidth) {
            scale = viewHeight.toFloat() / bitmap.height.toFloat()
            dx = (viewWidth - bitmap.width * scale) * 0.5f
        } else {
//                以bitmap的宽度为基准缩放
            scale = viewWidth.toFloat() / bitmap.width.toFloat()
            dy = (viewHeight - bitmap.height * scale) * 0.5f
        }
        // The scale is set first and the translation applied after it, so dx and dy are in view
        // pixels rather than bitmap pixels.
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        shader.setLocalMatrix(matrix)
//        将调整变换方式的矩阵设置给shader
        paint.shader = shader

        //4. 绘制圆角矩形
        paintCanvas.drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), mBorderRadius.toFloat(), mBorderRadius.toFloat(), paint)

        // 5.将outputBitmap的像素数据加工完成后绘制到ImageView上。
        canvas.drawBitmap(outputBitmap, 0f, 0f, mPaint)
    }

    //    将drawable转换成bitmap
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The drawable's own bitmap is returned directly, with no copy and no rendering at view
        // size.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report a non-positive
        // value and are rendered at the view's size instead.
        val width = if (drawable.intrinsicWidth <= 0) this.width else drawable.intrinsicWidth
        val height = if (drawable.intrinsicHeight <= 0) this.height else drawable.intrinsicHeight
        // For non-bitmap drawables, a new bitmap is created on every call, and so on every draw.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * No invalidate is called, so a new radius appears only at the next redraw.
     */
    fun setRadius(radius: Int) {
        mBorderRadius = radius
    }

    fun setTopLeftCorner(topLeftCorner: Boolean) {
        this.topLeftCorner = topLeftCorner
    }

    fun setTopRightCorner(topRightCorner: Boolean) {
        this.topRightCorner = topRightCorner
    }

    fun setBottomLeftCorner(bottomLeftCorner: Boolean) {
        this.bottomLeftCorner = bottomLeftCorner
    }

    fun setBottomRightCorner(bottomRightCorner: Boolean) {
        this.bottomRightCorner = bottomRightCorner
    }


}
