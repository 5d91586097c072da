/*
 * Holds the display options for one ImageView, set through chainable setters that each return the
 * same builder. Loading starts when a load overload is called. Both overloads store their source
 * and pass the whole builder to showImage, so options must be set before load. In showImage, a
 * resId above zero takes precedence over the url.
 */
package com.belnoro.android.base.extension

import android.widget.ImageView
import com.belnoro.android.support.frame.listener.OnResponse

data class ImageBuilder(
    var imageView: ImageView? = null, // 目标控件
    var url: String? = null, // 图片地址
    var resId: Int = 0,  // 图片资源id
    var localWidth: Int = 0, // 指定图片显示分辨率,宽
    var localHeight: Int = 0, // 指定图片显示分辨率，高
    var placeHolderResId: Int = 0, // 占位图的资源id
    var centerCrop: Boolean = true, // 图片居中裁剪居中显示
    var autoAspectRatio: Boolean = false,  // 图片根据尺寸调整布局比例，自适应图片显示
    var roundCornerRadius: Int = 0,  // 圆角半径
    var autoRoundCorner: Boolean = false,  // 圆角，动态计算圆角比例
    var response: OnResponse<Any>? = null
) {
    @JvmOverloads
    fun load(url: String?, ossSizeType: OssSizeType = OssSizeType.NONE) {
        this.url = url
        if (ossSizeType != OssSizeType.NONE) {
            // When a size type is chosen, the url is rewritten through ossBuilder using that
            // type's value; a null url stays null.
            this.url = this.url?.ossBuilder()?.resize(ossSizeType.v)?.url
        }
        showImage(this)
    }

    fun load(resId: Int) {
        this.resId = resId
        showImage(this)
    }

    @JvmOverloads
    fun layoutParams(width: Int? = null, height: Int? = null): ImageBuilder {
        // Resizes the view immediately instead of storing a value; a null argument leaves that
        // dimension unchanged.
        imageView?.layoutParams(width, height)
        return this
    }

    @JvmOverloads
    fun localSize(width: Int = 0, height: Int = 0): ImageBuilder {
        this.localWidth = width
        this.localHeight = height
        return this
    }

    fun placeHolder(placeHolderResId: Int = 0): ImageBuilder {
        this.placeHolderResId = placeHolderResId
        return this
    }

    fun centerCrop(centerCrop: Boolean): ImageBuilder {
        this.centerCrop = centerCrop
        return this
    }

    fun autoAspectRatio(autoAspectRatio: Boolean): ImageBuilder {
        this.autoAspectRatio = autoAspectRatio
        return this
    }

    fun roundCornerRadius(roundCornerRadius: Int): ImageBuilder {
        this.roundCornerRadius = roundCornerRadius
        return this
    }

    fun autoRoundCorner(autoRoundCorner: Boolean): ImageBuilder {
        this.autoRoundCorner = autoRoundCorner
        return this
    }

    fun response(response: OnResponse<Any>?): ImageBuilder {
        this.response = response
        return this
    }

}
