/*
 * Builds a title bar from the inflated layout_custom_tool_bar2 layout. Where the layout leaves its
 * left, right or center container empty, it fills it from XML attributes: an icon on each side and
 * a marquee title in the middle. All of this happens once in init, after every attribute has been
 * read, and the whole bar is then padded down by the status bar height. The setters attach click
 * listeners to the containers and return the bar, so calls can be chained.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.R
import com.belnoro.android.base.databinding.LayoutCustomToolBar2Binding
import com.belnoro.android.support.frame.utils.ScreenSize

/**
 * 标题栏
 */
class CustomToolBar2 @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context!!, attrs, defStyleAttr) {
    private val dataBinding: LayoutCustomToolBar2Binding

    /**
     * These are resource ids for the side icons; 0 means the attribute was absent and no icon is
     * created.
     */
    private var leftSrc = 0
    private var rightSrc = 0
    private var centerTitleText: String? = null
    private var centerTitleSize = 0f
    private var centerTitleColor = 0

    private var rightBtnWidth = 0f
    private var rightBtnHeight = 0f

    private var rightMargin = 0f

    /**
     * These stay null when the matching attribute is absent or the container already holds
     * children from the layout.
     */
    var ivLeft: ImageView? = null
    var ivRight: ImageView? = null
    var tvCenter: TextView? = null

    init {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_custom_tool_bar2,
            this,
            true
        )


        val typedArray = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.CustomToolBar2, defStyleAttr, 0
        )
        // Both come from the same dimension, so the left icon is square. They also give the
        // default right button size, the title height and the center area's left inset.
        val width = resources.getDimensionPixelSize(R.dimen.x_48_00)
        val height = resources.getDimensionPixelSize(R.dimen.x_48_00)
        leftSrc = typedArray.getResourceId(R.styleable.CustomToolBar2_left_src, 0)
        rightSrc = typedArray.getResourceId(R.styleable.CustomToolBar2_right_src, 0)
        centerTitleText = typedArray.getString(R.styleable.CustomToolBar2_center_title_text)
        centerTitleSize = typedArray.getDimension(
            R.styleable.CustomToolBar2_center_title_text_size,
            resources.getDimension(R.dimen.x_15_33)
        )
        centerTitleColor = typedArray.getColor(
            R.styleable.CustomToolBar2_center_title_text_color,
            resources.getColor(R.color.white)
        )

        rightBtnWidth =
            typedArray.getDimension(R.styleable.CustomToolBar2_right_btn_width_2, width.toFloat())
        rightBtnHeight =
            typedArray.getDimension(R.styleable.CustomToolBar2_right_btn_height_2, height.toFloat())

        // This is extra space to the right of the right button, in pixels; it is also added to the
        // center area's right inset.
        rightMargin = typedArray.getDimension(R.styleable.CustomToolBar2_right_view_margin, 0f)

        typedArray.recycle()
        // Set resource ids are positive, so > 0 works as a presence check, and children already
        // placed in the layout take precedence over the attribute.
        if (leftSrc > 0) {
            if (dataBinding.llLeft.childCount == 0) {
                ivLeft = imageView(width, height, leftSrc)
                dataBinding.llLeft.addView(ivLeft)
            }
        }
        if (rightSrc > 0) {
            if (dataBinding.llRight.childCount == 0) {
                //布局中找不到 则动态添加
                ivRight = imageView(rightBtnWidth.toInt(), rightBtnHeight.toInt(), rightSrc)
                // llRight is a LinearLayout, so the button needs LinearLayout params for the
                // margin and vertical centering to apply; for example, a 40px button with an 8px
                // margin gives the title area a 48px right inset.
                val linearLayoutParams = LinearLayout.LayoutParams(
                    rightBtnWidth.toInt(), rightBtnHeight.toInt()
                )
                linearLayoutParams.rightMargin = rightMargin.toInt()
                linearLayoutParams.gravity = Gravity.CENTER_VERTICAL
                dataBinding.llRight.addView(ivRight, linearLayoutParams)
            }
        }

        if (dataBinding.llCenter.childCount == 0) {
            tvCenter = textView(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height,
                centerTitleText,
                centerTitleSize,
                centerTitleColor
            )
            // The center area is inset by the left button width and the right button width plus its
            // margin so a long title cannot run under the left or right button.
            tvCenter?.gravity = Gravity.CENTER_VERTICAL
            (dataBinding.llCenter.layoutParams as LayoutParams).leftMargin = width
            (dataBinding.llCenter.layoutParams as LayoutParams).rightMargin =
                (rightBtnWidth + rightMargin).toInt()
            (tvCenter?.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL
            dataBinding.llCenter.addView(tvCenter)
        }
        //设置状态栏高度
        setPadding(0, ScreenSize.getStatusHeight(getContext()), 0, 0)
    }

    /**
     * The listener goes on the whole container, so a tap anywhere in that area fires it, not only
     * a tap on the icon.
     */
    fun setLeftListener(leftListener: OnClickListener?): CustomToolBar2 {
        dataBinding.llLeft.setOnClickListener(leftListener)
        return this
    }

    fun setRightListener(rightListener: OnClickListener?): CustomToolBar2 {
        dataBinding.llRight.setOnClickListener(rightListener)
        return this
    }

    fun setCenterListener(centerListener: OnClickListener?): CustomToolBar2 {
        dataBinding.llCenter.setOnClickListener(centerListener)
        return this
    }


    private fun imageView(width: Int, height: Int, resourceId: Int): ImageView {
        val iv = ImageView(getContext())
        iv.layoutParams = LayoutParams(width, height)
        iv.setImageResource(resourceId)
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return iv
    }

    private fun textView(
        width: Int, height: Int, centerTitleText: String?,
        centerTitleSize: Float, centerTitleColor: Int
    ): TextView {
        // The title is a MarqueeTextView with end ellipsis; it gets FrameLayout params, which init
        // casts back to set its gravity.
        val tv = MarqueeTextView(getContext())
        tv.layoutParams = LayoutParams(width, height)
        tv.text = centerTitleText
        tv.ellipsize = TextUtils.TruncateAt.END
        // getDimension already returned pixels, so the size is applied as px to avoid scaling it a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTitleSize)
        tv.setTextColor(centerTitleColor)
        return tv
    }
}
