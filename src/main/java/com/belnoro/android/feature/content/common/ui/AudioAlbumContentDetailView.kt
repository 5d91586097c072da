/*
 * A collapsible panel that renders encoded content in a ContentWebView and clips it to a fixed
 * height when the page is taller. setContent builds a new web view for new content. When that view
 * reports its content height, realHeight is updated and collapse either shows the page whole or
 * clips it under a cover with an expand button. expand and collapse only change layout heights and
 * button visibility, and listener receives image taps and collapse clicks.
 */
package com.belnoro.android.feature.content.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.feature.content.R
import com.quick.qt.analytics.autotrack.ClickTracker

class AudioAlbumContentDetailView : FrameLayout {
    /**
     * Recreated by every addWebView call; collapse and expand read its layout params with !!, so
     * it must exist before they run, which init ensures.
     */
    private var webView: ContentWebView? = null
    private var viewCover: View? = null
    private var rlContainer: RelativeLayout? = null
    private var rlBottom: RelativeLayout? = null
    private var ivContentExpand: ImageView? = null // 展开按钮
    private var ivContentCollapse: ImageView? = null
    /**
     * Read only in expand, so a change made through setCanCollapse shows on the next expand.
     */
    private var mCanCollapse = false
    /**
     * Last content loaded; setContent compares against it to skip identical content and clears it
     * when content is blank.
     */
    private var encodeContent: String? = null
    private var baseUrl: String? = null

    /**
     * 初始高度
     */
    private var maxHeight = 0

    /**
     * webview内容真实高度
     */
    private var realHeight = 0

    var listener: Listener? = null

    interface Listener {
        /**
         * 点击网页图片
         *
         * @param url 图片url
         */
        fun onClickWebImage(url: String?)

        /**
         * 点击收起
         */
        fun onClickCollapse()
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.layout_audio_album_content_detail, this)
        // Both heights start equal, so the collapse at the end of init takes the fits-whole branch
        // until the page reports its real height.
        maxHeight = context.resources.getDimensionPixelOffset(R.dimen.x_75_00)
        realHeight = context.resources.getDimensionPixelOffset(R.dimen.x_75_00)
        viewCover = findViewById(R.id.view_cover)
        rlBottom = findViewById(R.id.rl_bottom)
        rlContainer = findViewById(R.id.rl_container)
        ivContentExpand = findViewById(R.id.iv_content_expand)
        ivContentCollapse = findViewById(R.id.iv_content_collapse)
        viewCover?.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAlbumContentCoverImgResId())
        ivContentExpand?.setOnClickListener { view ->
            expand()
            ClickTracker.trackViewOnClick(view)
        }
        ivContentCollapse?.setOnClickListener { view ->
            collapse()
            if (listener != null) {
                listener!!.onClickCollapse()
            }
            ClickTracker.trackViewOnClick(view)
        }
        // addWebView has to run before collapse, which dereferences webView with !!.
        addWebView()
        collapse()
    }

    /**
     * 设置是否可以收起，true:显示收起按钮
     */
    fun setCanCollapse(canCollapse: Boolean) {
        mCanCollapse = canCollapse
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
        webView?.baseUrl = baseUrl
    }

    fun setContent(encodeContent: String?) {
        // Blank input hides the view and forgets the old content, so setting that same content
        // again later loads it anew.
        if (encodeContent.isNullOrBlank()) {
            visibility = GONE
            this.encodeContent = null
            return
        }
        if (TextUtils.equals(this.encodeContent, encodeContent)) {
            return
        }
        visibility = VISIBLE
        // Each new content gets a fresh web view rather than a reload of the old one; its starting
        // height is the last measured realHeight.
        addWebView()
        webView?.setEncodeContent(encodeContent)
        this.encodeContent = encodeContent
    }

    fun reload() {
        webView?.reload()
    }

    fun destroy() {
        webView?.destroy()
    }

    private fun addWebView() {
        // The old view is removed from rlContainer and destroyed here.
        webView?.let { rlContainer?.removeView(it) }
        // destroy acts on the old, already removed view here, since webView is reassigned only on
        // the next line.
        destroy()
        webView = ContentWebView(context)
        webView?.baseUrl = baseUrl
        webView?.setIsShowDarkMode()
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realHeight)
        webView?.layoutParams = params
        webView?.setCallback(object : ContentWebView.Callback {
            // Every reported height re-runs collapse, so an expanded long page drops back to its
            // collapsed state.
            override fun onGetContentHeight(webView: WebView?, height: Int) {
                realHeight = height
                collapse()
            }

            override fun onClickWebImage(url: String?) {
                if (listener != null) {
                    listener!!.onClickWebImage(url)
                }
            }
        })
        webView?.isScrollEnable = false
        // Index 0 puts the web view first in drawing order, beneath the cover and buttons in the
        // container.
        rlContainer?.addView(webView, 0)
    }

    /**
     * 收起
     */
    private fun collapse() {
        val params = webView!!.layoutParams as RelativeLayout.LayoutParams
        // Heights within 5px of maxHeight count as fitting. For example, with maxHeight at 300px a
        // page of 302 shows whole with no buttons, while a page of 1000 gives 700 and is clipped
        // to 300.
        if (realHeight - maxHeight < 5) {
            rlBottom?.visibility = View.GONE //收起、展开布局隐藏
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT //webview高度自适应
            viewCover?.visibility = View.GONE //渐变布局隐藏
            ivContentCollapse?.visibility = View.GONE //隐藏“收起”按钮
            ivContentExpand?.visibility = View.GONE //隐藏“展开”按钮
        } else {
            rlBottom?.visibility = View.VISIBLE //收起、展开布局显示
            params.height = maxHeight //webview高度设置为maxHeight
            webView?.layoutParams = params
            viewCover?.visibility = View.VISIBLE //渐变布局显示
            ivContentExpand?.visibility = View.VISIBLE //显示“展开”按钮
            ivContentCollapse?.visibility = View.GONE //隐藏“收起”按钮
            val oLayoutParams = rlBottom?.layoutParams as RelativeLayout.LayoutParams
            // Pulls the button row up into the bottom of the clipped area, to maxHeight minus the
            // x_32_67 offset.
            oLayoutParams.topMargin = (maxHeight - context.resources.getDimensionPixelOffset(R.dimen.x_32_67))
        }
    }

    /**
     * 展开
     */
    private fun expand() {
        val params = webView!!.layoutParams as RelativeLayout.LayoutParams
        // Shows the page at its measured height, and the button row's top margin is set to that
        // same height so it sits just below the content.
        params.height = realHeight
        viewCover?.visibility = View.GONE //渐变布局隐藏
        ivContentExpand?.visibility = View.GONE //隐藏“展开”按钮
        if (mCanCollapse) {
            ivContentCollapse?.visibility = View.VISIBLE //显示“收起”按钮
        } else {
            ivContentCollapse?.visibility = View.GONE //隐藏“收起”按钮
        }
        val oLayoutParams = rlBottom?.layoutParams as RelativeLayout.LayoutParams
        oLayoutParams.topMargin = (realHeight)
    }
}
