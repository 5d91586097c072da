package org.velbevik.user.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.belnoro.android.base.bean.UserTag
import org.velbevik.user.presenter.OnClickTagListener

/**
 * One interest tag on the tag choice page: the tag's name in a circle that fills the view, filled
 * with the accent colour while the tag is selected. The text keeps to the square set by setSize,
 * the largest that fits in the circle. A tap hands the tag to the listener, which decides whether
 * it may flip and then sets it again.
 */
class UserTagCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var userTag: UserTag? = null
    private var listener: OnClickTagListener? = null
    private var textSquare = 0f

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            userTag?.let { tag -> listener?.onClickTag(tag) }
        }
    }

    fun setListener(listener: OnClickTagListener?) {
        this.listener = listener
    }

    fun setUserTag(userTag: UserTag) {
        this.userTag = userTag
        text = userTag.category_name
        setTextColor(if (userTag.isSelected) Color.WHITE else COLOR_TEXT)
        invalidate()
    }

    /**
     * The side of the text square, in pixels. Four characters fit on one line.
     */
    fun setSize(size: Float) {
        textSquare = size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 5)
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (textSquare > 0) {
            val padH = ((w - textSquare) / 2).toInt().coerceAtLeast(0)
            val padV = ((h - textSquare) / 2).toInt().coerceAtLeast(0)
            setPadding(padH, padV, padH, padV)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        if (radius > 0) {
            paint.style = Paint.Style.FILL
            paint.color = if (userTag?.isSelected == true) COLOR_SELECTED else COLOR_NORMAL
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
        super.onDraw(canvas)
    }

    companion object {
        private val COLOR_SELECTED = Color.parseColor("#E0A100")
        private val COLOR_NORMAL = Color.parseColor("#F5F5F5")
        private val COLOR_TEXT = Color.parseColor("#333333")
    }
}
