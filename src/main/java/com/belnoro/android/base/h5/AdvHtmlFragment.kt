package com.belnoro.android.base.h5

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belnoro.android.base.common.BaseFragment2

/**
 * 广告落地页: the advertiser's page in a web view; web links open inside it, and back walks the
 * page history before closing the page.
 */
class AdvHtmlFragment : BaseFragment2() {

    companion object {
        @JvmStatic
        fun newInstance(url: String?): AdvHtmlFragment {
            return AdvHtmlFragment().apply {
                arguments = Bundle().apply { putString("url", url) }
            }
        }
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val web = WebView(mContext)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Web links load in this page; other schemes (app deep links) are not followed.
                return !(url.startsWith("http://") || url.startsWith("https://"))
            }
        }
        webView = web
        mView = web
        arguments?.getString("url")?.takeIf { it.isNotBlank() }?.let { web.loadUrl(it) }
        return mView
    }

    override fun onBackPressed(): Boolean {
        val web = webView ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
    }
}
