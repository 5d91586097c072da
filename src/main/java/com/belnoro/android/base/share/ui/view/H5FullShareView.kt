/*
 * Shows an HTML share card inside a ContentWebView and tells the listener once the page has laid
 * out. setData hands the bean's HTML to the web view. When the web view reports a content height,
 * onLoadFinished starts a chain of delayed callbacks posted on this view, and onDetachedFromWindow
 * cancels the pending one. The view also registers itself as a JavaScript object so page script
 * can call loadFinished.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.RelativeLayout

import com.belnoro.android.base.R
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.frame.utils.ToastUtil

class H5FullShareView : FullShareView {

    companion object {
        const val LOAD_LISTENER = "loadlistener"
    }

    /**
     * Holds the callback most recently posted by onLoadFinished, replaced at each step of the
     * chain, so removeCallbacks cancels the step still pending.
     */
    private var delayAction: Runnable? = null

    private lateinit var webView: ContentWebView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(delayAction)
    }

    private fun init() {
        orientation = VERTICAL
        background = resources?.getDrawable(R.drawable.full_share_back)
        val padding = resources?.getDimensionPixelOffset(R.dimen.x_6_00) ?: 0
        setPadding(padding, padding, padding, padding)
        webView = ContentWebView(context)
        // Page script reaches loadFinished through the global name loadlistener; only methods
        // marked with JavascriptInterface are exposed to it.
        webView.addJavascriptInterface(this, LOAD_LISTENER)
        webView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        webView.setCallback(object : ContentWebView.Callback {
            // The reported height is ignored; any report starts a fresh chain at zero delay.
            override fun onGetContentHeight(view: WebView?, height: Int) {
                onLoadFinished(0)
            }

            override fun onClickWebImage(src: String?) {
            }

        })
        addView(webView, 0)
    }

    @JavascriptInterface
    fun loadFinished() {
        ToastUtil.showToast(context, "H5加载完成了")
    }

    override fun setData(cardImageBean: CardImageBean?) {
        webView.setEncodeContent(cardImageBean?.htmlStr)
    }

    // Notifies the listener, then repeats with 500 ms more delay until the delay reaches 2000 ms.
    private fun onLoadFinished(delayMillis: Long) {
        // Starting from 0, the listener fires at delays of 0, 500, 1000, 1500 and 2000 ms, five
        // calls in all, ending about 5000 ms after the first post; the run at 2000 posts nothing
        // more.
        delayAction = Runnable {
            listener?.onLoadImageCorrect()
            if (delayMillis < 2000) {
                onLoadFinished(delayMillis + 500)
            }
            L.d("H5FullShareView:onLoadFinished:$delayMillis")
        }
        postDelayed(delayAction, delayMillis)
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        return super.getRelativeLayoutParams().apply {
            leftMargin =
                resources.getDimensionPixelOffset(R.dimen.x_24_00)
            rightMargin =
                resources.getDimensionPixelOffset(R.dimen.x_24_00)
        }
    }
}
