/*
 * Tears down a WebView: a null receiver is ignored; otherwise it clears the cache, detaches from
 * its parent ViewGroup, and destroys it.
 */
package org.velbevik.feature.rongyao.ext

import android.view.ViewGroup
import android.webkit.WebView

fun WebView?.destroyWebView() {
    if (this == null) {
        return
    }
    this.clearCache(true)
    val parentWebView = this.parent
    if (parentWebView is ViewGroup) {
        parentWebView.removeView(this)
    }
    this.removeAllViews()
    this.destroy()
}
