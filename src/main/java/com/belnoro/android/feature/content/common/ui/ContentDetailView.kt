/*
 * Shows HTML content in a ContentWebView whose height is capped at 60% of ScreenSize.height once
 * the page reports a taller height, with a cover and with expand and collapse buttons. Each button
 * is paired with its own label TextView, which is shown and hidden together with it. setContent
 * recreates the web view for each new non-blank content, and that view's height callback stores
 * realHeight and reruns collapse to choose between the full and the clipped layout. The host hears
 * only collapse clicks and image clicks, not height changes, and baseUrl is kept and applied to
 * each recreated web view.
 */
package com.belnoro.android.feature.content.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

class ContentDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var webView: ContentWebView? = null
    private var ivContentCollapse: ImageView? = null
    private var ivContentExpand: ImageView? = null
    private var ivContentCollapseWord: TextView? = null
    private var ivContentExpandWord: TextView? = null
    private var viewCover: View? = null
    private var realHeight = 0
    /**
     * With a ScreenSize.height of 1800 this is 1080.
     */
    private val maxHeight = (ScreenSize.height * 0.6).toInt()
    private var encodeContent: String? = null
    private var baseUrl: String? = null
    private var mCanCollapse = false

    var listener: Listener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.layout_content_detail, this)
        viewCover = findViewById(R.id.view_cover)
        ivContentExpand = findViewById(R.id.iv_content_expand)
        ivContentCollapse = findViewById(R.id.iv_content_collapse)
        ivContentExpandWord = findViewById(R.id.iv_content_expand_word)
        ivContentCollapseWord = findViewById(R.id.iv_content_collapse_word)
        ivContentExpand?.setOnClickListener { view ->
            expand()
            ClickTracker.trackViewOnClick(view)
        }
        // The click re-clips first and then notifies the host.
        ivContentCollapse?.setOnClickListener { view ->
            collapse()
            listener?.onClickCollapse()
            ClickTracker.trackViewOnClick(view)
        }
        addWebView()
        // realHeight is 0 at this point, so with any positive maxHeight the cover, buttons and
        // labels start hidden.
        collapse()
    }

    fun setCanCollapse(canCollapse: Boolean) {
        mCanCollapse = canCollapse
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
        webView?.baseUrl = baseUrl
    }

    fun setContent(encodeContent: String?) {
        // Blank content hides this view and forgets the cached string, so a later identical call
        // loads the page again.
        if (encodeContent.isNullOrBlank()) {
            visibility = View.GONE
            this.encodeContent = null
            return
        }
        // Repeating the current content skips the rebuild and keeps the already-loaded page.
        if (TextUtils.equals(this.encodeContent, encodeContent)) {
            return
        }
        visibility = View.VISIBLE
        addWebView()
        webView?.setEncodeContent(encodeContent)
        this.encodeContent = encodeContent
    }

    fun reload() {
        webView?.reload()
    }

    fun destroy(){
        webView?.destroy()
    }
    private fun addWebView() {
        webView?.let { removeView(it) }
        // This releases the view just removed; on the first call webView is null and nothing
        // happens.
        destroy()
        webView = ContentWebView(context)
        webView?.baseUrl = baseUrl
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Only the bottom margin is set, from the x_24_00 dimension, which leaves space below the
        // page.
        params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.x_24_00))
        webView?.layoutParams = params
        webView?.setCallback(object : ContentWebView.Callback {
            override fun onGetContentHeight(webView: WebView?, height: Int) {
                realHeight = height
                // Every height report re-clips the layout, even after the user has expanded it.
                collapse()
            }

            override fun onClickWebImage(url: String?) {
                listener?.onClickWebImage(url)
            }
        })
        webView?.isScrollEnable = false
        // Index 0 draws the web view under the cover and the controls from the inflated layout.
        addView(webView, 0)
    }

    // Content shorter than maxHeight is shown in full; otherwise it is clipped with an expand button
    private fun collapse() {
        val params = webView!!.layoutParams as LayoutParams
        // With maxHeight 1080, a height of 700 gives WRAP_CONTENT and no controls, while 1400
        // clips the view to 1080 and shows the cover, the expand button and its label.
        if (realHeight < maxHeight) {
            params.height = LayoutParams.WRAP_CONTENT
            viewCover?.visibility = View.GONE
            ivContentCollapse?.visibility = View.GONE
            ivContentCollapseWord?.visibility = View.GONE
            ivContentExpand?.visibility = View.GONE
            ivContentExpandWord?.visibility = View.GONE
        } else {
            params.height = maxHeight
            viewCover?.visibility = View.VISIBLE
            ivContentExpand?.visibility = View.VISIBLE
            ivContentExpandWord?.visibility = View.VISIBLE
            ivContentCollapse?.visibility = View.GONE
            ivContentCollapseWord?.visibility = View.GONE
        }
    }

    private fun expand() {
        val params = webView!!.layoutParams as LayoutParams
        // This sets the exact reported height, and the collapse button and its label appear only
        // after setCanCollapse(true).
        params.height = realHeight
        viewCover?.visibility = View.GONE
        ivContentExpand?.visibility = View.GONE
        ivContentExpandWord?.visibility = View.GONE
        if(mCanCollapse) {
            ivContentCollapse?.visibility = View.VISIBLE
            ivContentCollapseWord?.visibility = View.VISIBLE
        } else {
            ivContentCollapse?.visibility = View.GONE
            ivContentCollapseWord?.visibility = View.GONE
        }
    }

    /**
     * Height updates are not passed to the host through this interface.
     */
    interface Listener {
        fun onClickCollapse()
        fun onClickWebImage(url: String?)
    }
}
