/*
 * Full-screen launch ad that fetches launch-place content through AdvViewModel, loads its image,
 * and fits the image and logo to the screen. tryShow makes the view visible and requests content,
 * and the callback hands non-null content to show. show sizes the image from the content's aspect
 * ratio, then re-sizes it from the loaded image's real dimensions. Only after a successful load
 * does it reveal the skip button, logo and tag and call hide(5000). Null content, request errors
 * and image failures all call hide().
 */
package org.velbevik.advertisement.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.advertisement.model.ADV_PLACE
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.viewmodel.AdvViewModel

class LaunchAdvView2 @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AdvView<AdvContent>(context, attrs, defStyleAttr) {

    private var aivAdv: AImageView? = null
    private var tvSkip: TextView? = null
    private var ivLogo: ImageView? = null
    private var ivTag: ImageView? = null

    companion object {
        /**
         * Fallback width-to-height ratio, used when the content reports no positive aspect.
         */
        private const val AdvAspect = 0.643f //广告宽高比
        private const val LogoHeightDimen = R.dimen.x_30_67
    }

    override fun initUI(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflate(context, R.layout.layout_launch_adv2, this)
        aivAdv = findViewById(R.id.aiv_adv)
        tvSkip = findViewById(R.id.tv_skip)
        ivLogo = findViewById(R.id.iv_logo)
        ivTag = findViewById(R.id.iv_tag)

        // Returning true consumes the gesture, so ACTION_UP reaches this listener after
        // ACTION_DOWN. Raw screen coordinates go into the inherited downX/downY/upX/upY fields
        // before clickJump runs. Every ACTION_UP counts as a click, however far the finger moved.
        aivAdv?.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    upX = event.rawX.toInt()
                    upY = event.rawY.toInt()
                    clickJump(v)
                }
            }
            true
        }

        tvSkip?.setOnClickListener { v ->
            clickClose(v)
            ClickTracker.trackViewOnClick(v)
        }
    }

    override fun show(advContent: AdvContent) {
        super.show(advContent)
        advViewModel?.sendExposure(advContent)
        // var because the image-load callback replaces it with the real image ratio.
        var aspect = if (advContent.aspect() > 0) advContent.aspect() else AdvAspect
        (ivLogo?.layoutParams as LinearLayout.LayoutParams).topMargin = getLogoMargin(aspect)
        // Height follows the screen width. With width 1080 and the fallback 0.643, 1080 / 0.643 ≈
        // 1679 px.
        aivAdv?.layoutParams?.height = (ScreenSize.width / aspect).toInt()
        aivAdv?.setImageUrl(advContent.adurl, object : OnResponse<ImageInfo?>() {
            override fun onSuccess(data: ImageInfo?) {
                super.onSuccess(data)
                (context as Activity).window.setBackgroundDrawable(null)
                if (data != null && data.height > 0 && data.width > 0) {
                    // Real image dimensions override the content's ratio. A 1080×1920 image gives
                    // 0.5625, so the height becomes 1920 px at width 1080.
                    aspect = data.width.toFloat()/data.height
                    aivAdv?.layoutParams?.height = (ScreenSize.width / aspect).toInt()
                    (ivLogo?.layoutParams as LinearLayout.LayoutParams).topMargin = getLogoMargin(aspect)
                }
                setBackgroundColor(Color.WHITE)
                tvSkip?.visibility = View.VISIBLE
                ivLogo?.visibility = View.VISIBLE
                ivTag?.visibility = View.VISIBLE
                hide(5000)
            }

            override fun onFailure() {
                super.onFailure()
                hide()
            }
        })
    }

    // Centers the logo vertically in the space left below the ad. With getDpi 2340, width 1080,
    // aspect 0.643 and logo height 92, delta ≈ 2340 − 1679.6 − 92 = 568.4, giving a margin of 284.
    // On notched screens the status-bar height is subtracted first. A result of zero or less gives
    // a margin of 0.
    fun getLogoMargin(aspect: Float): Int {
        var delta = ScreenSize.getDpi(context) - ScreenSize.width/aspect -
        resources.getDimensionPixelOffset(LogoHeightDimen)
        if (ScreenUtil.hasNotchInScreen(context as Activity)) {
            delta -= ScreenSize.getStatusHeight()
        }
        if (delta <= 0) {
            delta = 0f
        }
        return (delta/2).toInt()

    }

    // A click on the ad dismisses it after the inherited jump handling.
    override fun clickJump(view: View) {
        super.clickJump(view)
        hide()
    }

    // hide(5000) is called before the request is made. The visibility check in onResponse drops
    // content that arrives after the view stopped being VISIBLE.
    fun tryShow(advViewModel: AdvViewModel?) {
        hide(5000)
        visibility = View.VISIBLE
        this.advViewModel = advViewModel

        advViewModel?.getAdvContent(ADV_PLACE.LAUNCH.value, object: AjCallback<AdvContent>(){
            override fun onResponse(t: AdvContent?) {
                super.onResponse(t)
                if (t != null && this@LaunchAdvView2.visibility == View.VISIBLE) {
                    show(t)
                } else {
                    hide()
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                hide()
            }

        })
    }

}
