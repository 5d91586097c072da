/*
 * Shows a looping now-playing GIF from the app assets on an ImageView, or hides the view and
 * cancels its Glide request.
 */
package org.velbevik.feature.rongyao.ext

import android.view.View
import android.widget.ImageView
import com.belnoro.android.base.utils.ContextUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 是否显示nowplaying
 */
fun ImageView.showOrHidePlayingAnimation(isShowPlaying: Boolean) {
    // Visibility changes even when the context check below returns early.
    visibility = if (isShowPlaying) View.VISIBLE else View.GONE
    if (!ContextUtil.isContextAlive(context)) {
        return
    }
    if (isShowPlaying) {
        // No disk caching is used, so Glide writes no disk cache entry for this asset.
        Glide.with(context).asGif().load("file:///android_asset/ic_list_playing_animation.gif")
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(this)
    } else {
        // Clearing stops the animation and releases the request tied to this view.
        Glide.with(context).clear(this)
    }
}
