/*
 * Shows a web page in a WebView inside a fragment, with a loading overlay, an error view and an
 * optional title bar. The URL comes either from newInstance, which marks the fragment as a tab, or
 * from fields set from outside by the ARouter injector. onCreateView inflates the layout,
 * configures the WebView and its client, then loads the URL only if a network check passes. The
 * WebViewClient toggles the loading overlay for each page and redirects payment links, and
 * onDestroy tears the WebView down.
 */
package org.velbevik.h5

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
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
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import org.velbevik.R

class XiaoETongHtmlFragment : BaseFragment2() {

    companion object {
        @JvmStatic
        fun newInstance(url: String): XiaoETongHtmlFragment {
            val fragment = XiaoETongHtmlFragment()
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("isTab", true)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Page to load; onCreate sets it from arguments for tabs, otherwise it is expected to be
     * assigned from outside, e.g. by the injector.
     */
    @JvmField
    var url: String? = null

    @JvmField
    var title: String? = null

    /**
     * True only for instances made by newInstance; it makes showSimpleHeader skip the title bar
     * setup.
     */
    var isTab = false

    /**
     * Each lookup reads mView, so none of these may be touched before onCreateView assigns mView;
     * the first result is then cached for the life of the fragment.
     */
    private val mWebView by lazy { mView.findViewById<WebView>(R.id.web_view) }
    private val llHeader by lazy { mView.findViewById<RelativeLayout>(R.id.titleLayout) }
    private val aivBack by lazy { mView.findViewById<LinearLayout>(R.id.back) }
    private val aivClose by lazy { mView.findViewById<LinearLayout>(R.id.close) }
    private val flLoading by lazy { mView.findViewById<FrameLayout>(R.id.fl_loading) }
    private val loadingBg by lazy { mView.findViewById<AImageView>(R.id.aiv_loading) }
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.titleTxt) }
    private val webErrorView by lazy { mView.findViewById<WebErrorView>(R.id.html_empty_imageView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-tab instances leave url untouched here, so a value assigned from outside is not
        // overwritten.
        if(arguments?.getBoolean("isTab") == true){
            isTab=true
            url = arguments?.getString("url")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        mView = inflater.inflate(R.layout.fragment_xiaoetong_html, null)

        val settings = mWebView.settings
        mWebView.settings.javaScriptEnabled = true
        mWebView.isHorizontalScrollBarEnabled = false
        mWebView.isVerticalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.builtInZoomControls = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.pluginState = WebSettings.PluginState.ON
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //接受Cookie及第三方Cookie
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is a per-WebView switch, so it is set on this WebView
        // itself.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)

        webErrorView.setOnClickListener {
            // Tapping the error view retries the load; a check result of -1 means no network, and
            // the tap then does nothing.
            when (NetCheck.checkNetwork(mContext)) {
                -1 -> { // 没有网络
                }
                else -> {
                    mWebView.loadUrl(StringUtils.getStringData(url))
                }
            }
        }

        loadingBg.setLocalRes(R.mipmap.ic_loading)
        mWebView.webViewClient = object : WebViewClient() {
            // Each new page hides the error view and shows the overlay; onPageFinished or any
            // error callback below hides it again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webErrorView.visibility = View.GONE
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            // The error callbacks only hide the overlay and log; showErrorImage is called only by
            // the offline branch at startup.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                hideLoading()
                LogUtils.e("webViewClient onReceivedError $error")
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                hideLoading()
                LogUtils.e("webViewClient onReceivedHttpError $errorResponse")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                hideLoading()
                LogUtils.e("webViewClient onReceivedSslError $error")
            }

            // Older callback with a numeric error code, kept alongside the request-based one; both
            // end the same way.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hideLoading()
                LogUtils.e("webViewClient onReceivedError222 $description")
            }


            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                LogUtils.e("shouldOverrideUrlLoading url $url")
                if (url.contains("wx.tenpay.com")) {
                    //微信H5支付链接带上Referer加载
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://your-app-id.h5.xiaoeknow.com "
                    view.loadUrl(url, extraHeaders)
                    return true
                } else if ("weixin".equals(request.url.scheme, ignoreCase = true)) {
                    launchWechatPay(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        showSimpleHeader()
        // Initial load: offline shows the error image and loads nothing; online hides the error
        // view and loads url only when it is non-empty, so a null or empty url leaves a blank
        // WebView.
        when (NetCheck.checkNetwork(mContext)) {
            -1 -> { // 没有网络
                webErrorView.showErrorImage()
            }
            else -> {
                webErrorView.visibility = View.GONE
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(StringUtils.getStringData(url))
                }
            }
        }
        return mView
    }

    /**
     * Starts ACTION_VIEW only when some installed activity resolves the link; otherwise a toast
     * says the client is missing. Any exception is printed and reported with a launch-failure
     * toast.
     */
    fun launchWechatPay(weixinUrl: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(weixinUrl)
            val componentName: ComponentName? = intent.resolveActivity(mContext.packageManager)
            if (componentName != null) {
                startActivity(intent)
            } else {
                ToastUtil.showToast(mContext, "未安装微信客户端")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastUtil.showToast(mContext, "调起微信失败")
        }
    }
    /**
     * Does nothing for tabs. The header is pushed below the status bar, which needs its layout
     * params to be LinearLayout params or the cast throws.
     */
    private fun showSimpleHeader() {
        if(isTab){
            return;
        }
        val param: LinearLayout.LayoutParams =
            llHeader.layoutParams as LinearLayout.LayoutParams
        param.topMargin = ScreenSize.getStatusHeight()
        llHeader.visibility = View.VISIBLE
        // Back first steps back through web history and closes the fragment only when
        // onBackPressed reports nothing consumed; close always pops.
        aivBack.setOnClickListener(View.OnClickListener {
            if (!onBackPressed()) {
                popFragment()
            }
        })
        aivClose.setOnClickListener {
            popFragment()
        }
        // Falls back to a fixed app name when no title was assigned.
        tvTitle.text = if (TextUtils.isEmpty(title)) "示例应用" else title
    }

    private fun showLoading() {
        webErrorView.visibility = View.GONE
        flLoading.visibility = View.VISIBLE

    }

    private fun hideLoading() {
        flLoading.visibility = View.GONE
        webErrorView.visibility = View.GONE
    }

    /**
     * Returns true when the WebView has history and steps back; otherwise returns the base class
     * result, which the back button uses to decide whether to pop.
     */
    override fun onBackPressed(): Boolean {
        if (mWebView.canGoBack()) {
            mWebView.goBack(); //返回上个页面
            return true;
        }
        return super.onBackPressed();
    }

    override fun onDestroy() {
        // Blanks the page and history, detaches the WebView from its parent, then destroys it, so
        // it is never destroyed while still attached to the view tree.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();

        val parent = mWebView.getParent();
        if (parent is ViewGroup) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
        super.onDestroy()
    }

}
