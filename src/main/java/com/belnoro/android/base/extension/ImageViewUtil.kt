/*
 * Loads images into an ImageView through Glide, driven by an ImageBuilder. showImage turns the
 * builder's fields into one Glide request with crop, size override, placeholder and rounded-corner
 * options. A listener then forwards success or failure to the builder's response. When
 * autoAspectRatio is on, the view's original layout size is saved in a shared cache keyed by
 * hashCode and restored before each later load, and onResourceReady resizes the layout to the
 * drawable's aspect ratio. The View.layoutParams extension keeps that cache in step with explicit
 * size changes.
 */
package com.belnoro.android.base.extension

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ViewUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target

fun ImageView.imageBuilder(): ImageBuilder = ImageBuilder(this)

fun ImageView.showResourceGif(resourceId: Int) {
    // Skips loading when ContextUtil reports the view's context as no longer alive.
    if (!ContextUtil.isContextAlive(context)) {
        return
    }
    Glide.with(context).asGif().load(resourceId).into(this)
}

fun showImage(builder: ImageBuilder) {
    val imageView = builder.imageView ?: return
    if (!ContextUtil.isContextAlive(imageView.context)) return
    // 先初始化glide
    var gb = if (builder.resId > 0) {
        // The resource id wins whenever it is above zero, even if a url is also set.
        Glide.with(imageView.context).load(builder.resId)
    } else {
        Glide.with(imageView.context).load(builder.url)
    }
    // 裁剪
    if (builder.centerCrop) {
        gb = gb.centerCrop()
    }
    // 应用图片的尺寸
    if (builder.localWidth > 0 && builder.localHeight > 0) {
        // 宽高
        gb = gb.override(builder.localWidth, builder.localHeight)
    } else if (builder.localWidth > 0) {
        // 宽
        gb = gb.override(builder.localWidth)
    } else if (builder.localHeight > 0) {
        // 高
        gb = gb.override(builder.localHeight)
    }

    // 应用相关参数
    var options = RequestOptions()
    // 占位图
    if (builder.placeHolderResId > 0) {
        options = options.placeholder(builder.placeHolderResId)
    }
    // 自适应圆角
    if (builder.autoRoundCorner) {
        // The computed radius is written back into the builder, replacing any radius set through
        // roundCornerRadius.
        builder.roundCornerRadius = autoRoundCornerRadius(imageView)
    }
    // 圆角
    if (builder.roundCornerRadius > 0) {
        options = options.transform(RoundedCorners(builder.roundCornerRadius))
    }
    // 应用参数
    gb = gb.apply(options)
    if (builder.autoAspectRatio) {
        // Restores the first-seen size before each load, so repeated aspect-ratio adjustments
        // start from the original layout instead of compounding.
        cacheLayoutParams(imageView)
    }
    gb.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            L.d("onLoadFailed : $model")
            // Only the view this builder targets triggers the callback; returning false lets Glide
            // continue its own failure handling.
            if (target is DrawableImageViewTarget && target.view == builder.imageView) {
                builder.response?.onFailure()
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            L.d("onResourceReady : $model")
            if (target is DrawableImageViewTarget) {
                if (target.view == builder.imageView) {
                    if (builder.autoAspectRatio && resource != null) {
                        autoAspectRatio(target.view, resource.intrinsicWidth, resource.intrinsicHeight)
                    }
                    builder.response?.onSuccess(resource)
                }
            }
            // Returning false leaves Glide to set the drawable on the view as usual.
            return false
        }
    }).into(imageView)
}

fun View.layoutParams(width: Int? = null, height: Int? = null) {
    width?.let {
        layoutParams.width = it
    }
    height?.let {
        layoutParams.height = it
    }
    // If the view's original size is cached, the cached pair takes the explicit new sizes, so
    // later restores keep them.
    originLayoutParamsCache[hashCode()]?.let {
        originLayoutParamsCache[hashCode()] = Pair(width ?: it.first, height ?: it.second)
    }
}

/**
 * Maps a view's hashCode to the width and height that cacheLayoutParams first saw for it.
 */
private val originLayoutParamsCache = HashMap<Int, Pair<Int, Int>>()
private fun cacheLayoutParams(view: View) {
    originLayoutParamsCache[view.hashCode()]?.let {
        view.layoutParams.width = it.first
        view.layoutParams.height = it.second
    } ?: run {
        originLayoutParamsCache[view.hashCode()] = Pair(view.layoutParams.width, view.layoutParams.height)
    }
}

private fun autoAspectRatio(view: View, imageWidth: Int, imageHeight: Int) {
    if (imageWidth == 0 || imageHeight == 0) return
    // For example, a 200x100 image gives 2.0. With width 300 and a wrap_content (negative) height,
    // the height becomes 150. With a 300x300 box, 1.0 is not above 2.0, so the height becomes 150.
    val aspectRatio = imageWidth.toFloat() / imageHeight

    view.layoutParams.apply {
        if (width <= 0 && height > 0) {
            width = (aspectRatio * height).toInt()
        } else if (width > 0 && height <= 0) {
            height = (width / aspectRatio).toInt()
        } else if (width > 0 && height > 0) {
            if (width.toFloat() / height > aspectRatio) {
                width = (height * aspectRatio).toInt()
            } else {
                height = (width / aspectRatio).toInt()
            }
        } else {
            // When neither side is positive, the layout takes the image's intrinsic pixel size.
            width = imageWidth
            height = imageHeight
        }
    }
}

fun autoRoundCornerRadius(view: View): Int {
    val viewSize = ViewUtil.getRealSize(view, 10)
    // Three percent of the shorter side, clamped between getScaleSizePx(15) and
    // getScaleSizePx(25). For example, a 400px shorter side gives 12, which is raised to
    // getScaleSizePx(15) if that is larger.
    var roundCorner = minOf(viewSize.width, viewSize.height) * 0.03f
    if (roundCorner > ScreenSize.getScaleSizePx(25)) {
        roundCorner = ScreenSize.getScaleSizePx(25).toFloat()
    }
    if (roundCorner < ScreenSize.getScaleSizePx(15)) {
        roundCorner = ScreenSize.getScaleSizePx(15).toFloat()
    }
    return roundCorner.toInt()
}
