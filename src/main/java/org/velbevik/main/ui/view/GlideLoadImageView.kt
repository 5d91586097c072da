/*
 * Loads an image URL into this view through Glide and, when a bitmap arrives, lays a
 * half-transparent tinted cover over the parent layout. The optional default resource is used as
 * both the placeholder and the error image. The request listener only inspects the loaded
 * drawable. Palette picks a light muted color from the bitmap, and a full-size View in that color,
 * or in gray for very light colors, is added as the parent's last child.
 */
package org.velbevik.main.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.velbevik.feature.rongyao.ext.isContextAlive

class GlideLoadImageView:AppCompatImageView {
    constructor(context: Context?):super(context!!)
    constructor(context: Context?, attrs:AttributeSet?):super(context!!, attrs)
    constructor(context: Context?, attrs:AttributeSet?,defStyleAttr:Int):super(context!!, attrs, defStyleAttr)

    fun loadImageDirect(imgUrl:String?, defaultImg:Int? = null) {
        // Returns before touching Glide when the context is not alive, so no request is started.
        if (!isContextAlive(context)) return
        val requestManager = Glide.with(context).load(imgUrl)
        defaultImg?.let{
            requestManager.placeholder(it)
            requestManager.error(it)
        }
        requestManager.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide, which then shows the error
                // drawable if one was set.
                return false
            }
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Palette needs a bitmap, so drawables of any other type get no cover.
                if(resource is BitmapDrawable){
                    var palette = Palette.from(resource.bitmap).generate();
                    palette.getLightMutedSwatch()?.let {
                        if (parent is ViewGroup) {
                            // Semi-transparent cover tinted with the image's light muted color
                            val coverView = View(context)
                            coverView.alpha = 0.5f
                            val float = floatArrayOf(0F, 0F, 0F)
                            ColorUtils.colorToHSL(it.rgb, float)
                            // Index 2 holds the HSL lightness, from 0 to 1. For example, a swatch
                            // with lightness 0.8 gets the fixed gray, while one at 0.6 keeps its
                            // own color; both are shown at alpha 0.5.
                            if (float[2] > 0.72) {
                                coverView.setBackgroundColor(Color.parseColor("#808080"))
                            } else {
                                coverView.setBackgroundColor(it.rgb)
                            }
                            val childCount = (parent as ViewGroup).childCount
                            // When the parent has more than one child, its last child is removed
                            // first. A cover from an earlier load is therefore replaced rather
                            // than stacked, as long as it is still the last child.
                            if (childCount > 1) {
                                (parent as ViewGroup).getChildAt(childCount-1)?.let{
                                    (parent as ViewGroup).removeView(it)
                                }
                            }
                            (parent as ViewGroup).addView(coverView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                        }
                    }
                }
                // Returning false lets Glide go on to set the drawable into this view.
                return false
            }

        }).into(this)
    }
}
