/*
 * Shows HTML content in a web view whose height is capped at 60% of ScreenSize.height once the
 * page reports a taller height, with a cover, an expand button and a collapse button. setContent
 * builds a fresh web view for each new non-blank content, and that view's height callback stores
 * realHeight, tells the listener, and reruns collapse to choose between the full and the clipped
 * layout. expand and collapse change only the web view's layout height and the visibility of the
 * cover, the two buttons and the buttons' parent views. baseUrl is kept so that every recreated
 * web view receives it.
 */
package com.belnoro.android.feature.content.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.belnoro.android.base.h5.view.AudioReviewContentWebView
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

class AudioReviewContentDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var webView: AudioReviewContentWebView? = null
    private var ivContentCollapse: ImageView? = null
    private var ivContentExpand: ImageView? = null
    private var viewCover: View? = null
    private var realHeight = 0
    /**
     * Fixed at construction; with a ScreenSize.height of 2000 this is 1200.
     */
    private val maxHeight = (ScreenSize.height * 0.6).toInt()
    private var encodeContent: String? = null
    private var baseUrl: String? = null
    /**
     * Only expand reads this, so a change takes effect at the next expansion.
     */
    private var mCanCollapse = false

    var listener: Listener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.layout_audio_review_content_layout, this)
        viewCover = findViewById(R.id.view_cover)
        ivContentExpand = findViewById(R.id.iv_content_expand)
        ivContentCollapse = findViewById(R.id.iv_content_collapse)
        ivContentExpand?.setOnClickListener { view ->
            expand()
            ClickTracker.trackViewOnClick(view)
        }
        ivContentCollapse?.setOnClickListener { view ->
            collapse()
            listener?.onClickCollapse()
            ClickTracker.trackViewOnClick(view)
        }
        // The word under each picture is part of its control.
        for (control in listOf(ivContentExpand, ivContentCollapse)) {
            (control?.parent as? View)?.setOnClickListener { control?.performClick() }
        }
        addWebView()
        // realHeight is still 0 here, so while maxHeight is above 0 the cover and both controls
        // start hidden until the page reports its height.
        collapse()
    }

    fun setCanCollapse(canCollapse: Boolean) {
        mCanCollapse = canCollapse
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
        // The stored copy is applied again each time addWebView replaces the view.
        webView?.baseUrl = baseUrl
    }

    fun setContent(encodeContent: String?) {
        // Blank content hides the whole view and clears the cached string, so setting that same
        // content again later rebuilds the page.
        if (encodeContent.isNullOrBlank()) {
            visibility = View.GONE
            this.encodeContent = null
            return
        }
        // When the content matches the last call, the current web view and its loaded page are
        // kept and nothing is rebuilt.
        if (TextUtils.equals(this.encodeContent, encodeContent)) {
            return
        }
        visibility = View.VISIBLE
        // A new web view is made before each load, so the previous page's view is dropped.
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
        // This releases the old web view before the reference is replaced. On the first call
        // webView is still null and this does nothing. The old view is also removed from this
        // layout.
        webView?.let { removeView(it) }
        destroy()
        webView = AudioReviewContentWebView(context)
        webView?.baseUrl = baseUrl
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        webView?.layoutParams = params
        webView?.setCallback(object : AudioReviewContentWebView.Callback {
            override fun onGetContentHeight(webView: WebView?, height: Int) {
                realHeight = height
                // The listener gets the raw height before the layout switches to full or clipped.
                listener?.didHeightUpdated(realHeight)
                collapse()
            }

            override fun onClickWebImage(url: String?) {
                listener?.onClickWebImage(url)
            }
        })
        webView?.isScrollEnable = false
        // Index 0 draws the web view beneath the cover and buttons from the inflated layout.
        addView(webView, 0)
    }

    // Content shorter than maxHeight is shown in full; otherwise it is clipped with an expand button
    private fun collapse() {
        val params = webView!!.layoutParams as FrameLayout.LayoutParams
        // With maxHeight 1200, a reported height of 800 shows the whole page and no controls,
        // while 1500 clips the view to 1200 and shows the cover and the expand button.
        if (realHeight < maxHeight) {
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT
            viewCover?.visibility = View.GONE
            ivContentCollapse?.visibility = View.GONE
            ivContentExpand?.visibility = View.GONE
        } else {
            params.height = maxHeight
            viewCover?.visibility = View.VISIBLE
            ivContentExpand?.visibility = View.VISIBLE
            ivContentCollapse?.visibility = View.GONE
        }
        showWords()
    }

    /** Each word shows with its picture. */
    private fun showWords() {
        (ivContentExpand?.parent as? View)?.visibility = ivContentExpand?.visibility ?: View.GONE
        (ivContentCollapse?.parent as? View)?.visibility = ivContentCollapse?.visibility ?: View.GONE
    }

    private fun expand() {
        val params = webView!!.layoutParams as FrameLayout.LayoutParams
        // This uses the exact reported height rather than WRAP_CONTENT, and the user can re-clip
        // only if mCanCollapse shows the collapse button.
        params.height = realHeight
        viewCover?.visibility = View.GONE
        ivContentExpand?.visibility = View.GONE
        if(mCanCollapse) {
            ivContentCollapse?.visibility = View.VISIBLE
        } else {
            ivContentCollapse?.visibility = View.GONE
        }
        showWords()
    }

    /**
     * didHeightUpdated fires on every height report from the web view, and onClickCollapse fires
     * after the view has already re-clipped.
     */
    interface Listener {
        fun didHeightUpdated(height: Int)
        fun onClickCollapse()
        fun onClickWebImage(url: String?)
    }
}
