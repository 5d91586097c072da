/*
 * Shows a share card whose body is an HTML string rendered in a ContentWebView, with no image
 * download of its own. setData either hands the HTML to the web view or, when it is empty, reports
 * failure. When the web view reports its content height, onLoadFinished starts a chain of delayed
 * callbacks that repeatedly tells the listener the card is ready and finally signals the last one.
 * Detaching cancels the pending step of that chain.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.belnoro.android.base.R
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.social.share.ShareMedia

/**
 * H5填充图片
 */
class H5ShareCardView : ShareCardView {

    private lateinit var webView: ContentWebView

    /**
     * Upper bound in milliseconds for the chain's delay; once a step's delay reaches it, the chain
     * sends the final signal and stops.
     */
    var mDelayMaxMillion = 2000

    private var delayAction: Runnable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending chain step so the listener is not called after the view leaves the
        // window.
        removeCallbacks(delayAction)
    }

    private fun init() {
        orientation = VERTICAL
        setBackgroundDrawable(resources?.getDrawable(R.drawable.full_share_back))
        webView = ContentWebView(context)
        // Exposes this object to page script under LOAD_LISTENER, so the page can call
        // loadFinished.
        webView.addJavascriptInterface(this@H5ShareCardView, LOAD_LISTENER)
        webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        webView.setCallback(object : ContentWebView.Callback {
            override fun onGetContentHeight(webView: WebView?, height: Int) {
                // A content height report means the page has been laid out, so the ready chain
                // starts with no delay.
                onLoadFinished(0)
            }

            override fun onClickWebImage(url: String?) {

            }
        })
        webView.setRadius(context.resources.getDimension(R.dimen.x_6_00))
        addView(webView, 0)
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val params = super.getRelativeLayoutParams()
        params.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        return params
    }

    @JavascriptInterface
    fun loadFinished() {
        ToastUtil.showToast(context, "H5加载完成了")
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        // An empty HTML string with a listener set reports failure and leaves the web view
        // untouched.
        if (TextUtils.isEmpty(cardImageBean?.htmlStr) && listener != null) {
            listener?.onLoadFailure()
            return
        }
        webView.setEncodeContent(cardImageBean?.htmlStr)

    }

    /**
     * Each step notifies onLoadImageCorrect, then schedules the next with 500 ms more delay; from
     * 0 with the 2000 limit, steps run at delays 0, 500, 1000, 1500 and 2000, giving five ready
     * calls over about 5000 ms, then onLoadImageCorrectFinal.
     */
    private fun onLoadFinished(delayMillis: Long) {
        delayAction = Runnable {
            listener?.onLoadImageCorrect()
            if (delayMillis < mDelayMaxMillion) {
                onLoadFinished(delayMillis + 500)
            } else {
                listener?.onLoadImageCorrectFinal()
            }
            L.d("H5FullShareView:onLoadFinished:" + delayMillis)
        }
        postDelayed(delayAction, delayMillis)
    }

    companion object {

        const val LOAD_LISTENER = "loadlistener"

    }

}
