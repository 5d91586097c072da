/*
 * Shows program detail HTML in a ContentWebView that sits inside a NestedScrollView with its own
 * scrolling turned off, so the outer view scrolls and the web view is sized to its content.
 * bindContent can arrive before or after the view exists: it stores the HTML in pending fields,
 * and applyPendingContent, which also runs at the end of onCreateView, pushes it once the web view
 * is there.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.IBaseContentBottomFragment
import com.belnoro.android.support.frame.utils.StringUtils

class PodcastProgramDetailFragment : BaseFragment2(), IBaseContentBottomFragment {
    private var scrollView: NestedScrollView? = null
    private var contentWebView: ContentWebView? = null
    private var pendingHtml: String? = null
    private var pendingBaseUrl: String? = null
    /**
     * HTML last loaded into the current web view, used to skip reloading identical content.
     */
    private var boundHtml: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_podcast_program_detail, container, false)
        scrollView = mView.findViewById(R.id.scroll_view)
        contentWebView = mView.findViewById<ContentWebView>(R.id.detail_view)?.apply {
            isScrollEnable = false
            setCallback(object : ContentWebView.Callback {
                override fun onGetContentHeight(webView: WebView?, height: Int) {
                    if (webView == null || height <= 0) return
                    // If the scroll view has not been laid out yet its height is zero, so the
                    // resize waits in a post until it has a height.
                    if ((scrollView?.height ?: 0) > 0) {
                        applyHeight(webView, height)
                    } else {
                        scrollView?.post { applyHeight(webView, height) }
                    }
                }

                override fun onClickWebImage(url: String?) {
                    pushFragment(ImagePagerFragment.Builder()
                        .setPagerPosition(0)
                        .setUrls(arrayListOf(StringUtils.getStringData(url)))
                        .create() as Fragment)
                }

                // Keeps the web view at least as tall as the scroll view
                private fun applyHeight(webView: WebView, height: Int) {
                    val params = webView.layoutParams ?: return
                    // For example, 800 px of content in a 1200 px scroll view gives 1200, and 1500
                    // px of content gives 1500.
                    val targetHeight = maxOf(height, scrollView?.height?.coerceAtLeast(0) ?: 0)
                    if (params.height != targetHeight) {
                        params.height = targetHeight
                        webView.layoutParams = params
                    }
                }
            })
        }
        applyPendingContent()
        return mView
    }

    fun bindContent(html: String?, baseUrl: String?) {
        pendingHtml = html
        pendingBaseUrl = baseUrl
        applyPendingContent()
    }

    private fun applyPendingContent() {
        val webView = contentWebView ?: return
        // The base URL is set even when there is no HTML to show.
        webView.baseUrl = pendingBaseUrl
        val html = pendingHtml
        if (html.isNullOrBlank()) {
            boundHtml = null
            webView.visibility = View.GONE
            return
        }
        // Reloads only on new HTML, or when an earlier blank bind hid the view.
        if (html != boundHtml || webView.visibility != View.VISIBLE) {
            webView.visibility = View.VISIBLE
            webView.setEncodeContent(html)
            boundHtml = html
        }
    }

    override fun getScrollY(): Int = scrollView?.scrollY ?: 0

    override fun onDestroyView() {
        contentWebView?.destroy()
        contentWebView = null
        // Cleared so a recreated view loads the pending HTML again instead of matching it against
        // the old view's content.
        boundHtml = null
        scrollView = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): PodcastProgramDetailFragment {
            return PodcastProgramDetailFragment()
        }
    }
}
