/*
 * Shows a third-party web page in a WebView with a title bar, a loading overlay and an error view.
 * url, title and token are read in onCreateView, so they must be set before it runs. onCreateView
 * configures the WebView, wires back, close and retry, and loads the page only if the network
 * check passes. The WebViewClient switches between the overlay, the page and the error view. Back
 * steps through WebView history before leaving, and onDestroy blanks and detaches the WebView
 * before destroying it.
 */
package org.velbevik.h5

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

class ThirdHtmlFragment : BaseFragment2() {

    @JvmField
    var url: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var token: String? = null
    /**
     * These lazy views resolve against mView, so none may be touched before onCreateView assigns
     * it.
     */
    private val mWebView: WebView by lazy { mView.findViewById(R.id.web_view) }
    private val llHeader: RelativeLayout by lazy { mView.findViewById(R.id.titleLayout) }
    private val aivBack: LinearLayout by lazy { mView.findViewById(R.id.back) }
    private val aivClose: LinearLayout by lazy { mView.findViewById(R.id.close) }
    private val flLoading: FrameLayout by lazy { mView.findViewById(R.id.fl_loading) }
    private val loadingBg: AImageView by lazy { mView.findViewById(R.id.aiv_loading) }
    private val tvTitle: TextView by lazy { mView.findViewById(R.id.titleTxt) }
    private val webErrorView: WebErrorView by lazy { mView.findViewById(R.id.html_empty_imageView) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run first, because every lazy view used below reads mView.
        mView = inflater.inflate(R.layout.fragment_third_html, null)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        // Compatibility mode lets an HTTPS page load some HTTP sub-resources instead of blocking
        // them all.
        mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Padding by the status bar height keeps the title bar below the system status bar.
        llHeader.setPadding(0, ScreenSize.getStatusHeight(), 0, 0)

        llHeader.visibility = View.VISIBLE
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }

        aivBack.setOnClickListener {
            // Back first steps back in WebView history; the fragment is popped only when neither
            // the history nor the base class handles it. Close pops regardless of history.
            if (!onBackPressed()) {
                popFragment()
            }
            ClickTracker.trackViewOnClick(it)
        }
        aivClose.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        loadingBg.setLocalRes(R.mipmap.ic_loading)
        webErrorView.setOnClickListener {
            // A check result of -1 is treated as offline, so a tap then does nothing and the error
            // view stays.
            if (NetCheck.checkNetwork(mContext) != -1) {
                loadFirstPage()
            }
            ClickTracker.trackViewOnClick(it)
        }

        mWebView.webViewClient = object : WebViewClient() {
            // Each page start clears any earlier error and shows the overlay until onPageFinished
            // hides it.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                webErrorView.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
                flLoading.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                flLoading.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only main-frame failures switch to the error view; failed images or scripts
                // inside a loaded page are ignored.
                if (request == null || !request.isForMainFrame) return

                showLoadError()
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                showLoadError()
            }
        }

        if (NetCheck.checkNetwork(mContext) != -1) {
            loadFirstPage()
        } else {
            showLoadError()
        }
        return mView
    }

    /**
     * Hides both the overlay and the WebView so that only the error image remains visible.
     */
    private fun showLoadError() {
        flLoading.visibility = View.GONE
        mWebView.visibility = View.GONE
        webErrorView.showErrorImage()
    }

    override fun onBackPressed(): Boolean {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        // Returning false here lets the back button's listener pop the fragment.
        return super.onBackPressed()
    }

    private fun loadFirstPage() {
        webErrorView.visibility = View.GONE
        mWebView.visibility = View.VISIBLE
        val url = StringUtils.getStringData(url)
        // With a token, the first request carries an Authorization Bearer header; headers passed
        // to loadUrl apply to that request only, not to pages followed afterwards.
        if (TextUtils.isEmpty(token)) {
            mWebView.loadUrl(url)
        } else {
            val header = HashMap<String, String>()
            header["Authorization"] = "Bearer $token"
            mWebView.loadUrl(url, header)
        }

    }


    override fun onDestroy() {
        // Loading an empty page stops the current one, and the WebView is removed from its parent
        // before destroy(), which must not run while it is still attached.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        val parent = mWebView.parent
        if (parent is ViewGroup) {
            parent.removeView(mWebView)
        }
        mWebView.destroy()
        super.onDestroy()
    }

}
