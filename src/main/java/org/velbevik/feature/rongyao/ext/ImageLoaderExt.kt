/*
 * Glide-based ImageView loading with an optional placeholder, circular or rounded cropping, and
 * extra request tweaks. Nothing is requested once the hosting Activity is destroyed. Both
 * loadImage overloads first check isContextAlive on the view's context. They then build a request
 * in which the default drawable serves as both placeholder and error image. loadImageCircle reuses
 * the first overload with radius -1.
 */
package org.velbevik.feature.rongyao.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener

fun ImageView.loadImage(imgUrl: String?,
              @DrawableRes
              defaultImg: Int? = null,
              radius: Int? = null,
              otherOpt: ((RequestBuilder<Drawable>) -> Unit)? = null) {
    if (!isContextAlive(context)) {
        return
    }
    val builder = Glide.with(context).load(imgUrl)
    defaultImg?.let {
        builder.placeholder(it)
        builder.error(it)
    }
    radius?.let {
        // -1 is the circle sentinel. Any other value is in dp and is converted with the system
        // density: radius 8 at density 2.75 gives 22 px after truncation.
        if (radius == -1) {
            builder.circleCrop()
        } else {
            builder.transform(
                    CenterCrop(),
                    RoundedCorners((radius*Resources.getSystem().displayMetrics.density).toInt())
            )
        }
    }
    // Runs after the built-in options, so the caller's changes apply last, and before into()
    // starts the load.
    otherOpt?.invoke(builder)
    builder.into(this)
}

fun ImageView.loadImage(imgUrl: String?,
              @DrawableRes
              defaultImg: Int? = null,
              listener: RequestListener<Drawable>?) {
    if (!isContextAlive(context)) {
        return
    }
    val builder = Glide.with(context).load(imgUrl)
    defaultImg?.let {
        builder.placeholder(it)
        builder.error(it)
    }
    // The listener sees the load's success or failure before Glide sets the result on this view.
    builder.addListener(listener).into(this)
}

fun ImageView.loadImageCircle(imgUrl: String?,
                    @DrawableRes
                    defaultImg: Int? = null) {
    loadImage(imgUrl, defaultImg, -1)
}

/**
 * Any context that is not an Activity and does not wrap one, including the application context,
 * counts as not alive.
 */
fun isContextAlive(context: Context?): Boolean {
    // The Activity branch must come before the ContextWrapper branch, because Activity itself
    // extends ContextWrapper. Otherwise an Activity would be unwrapped to its base context, which
    // is not an Activity.
    return when (context) {
        null -> false
        is Activity -> !context.isDestroyed
        is ContextWrapper -> isContextAlive(context.baseContext)
        else -> false
    }
}
