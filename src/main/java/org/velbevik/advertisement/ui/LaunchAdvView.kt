/*
 * Launch-screen ad that loads LoadingConfigureBean.imgpath through Fresco and offers a skip button
 * with a countdown. The Fresco controller listener drives the lifecycle. A loaded image reveals
 * the skip button, starts the countdown and schedules a hide after integerDuration seconds. A
 * failure or missing image hides after 1000 ms. Tapping the image jumps and hides at once, and
 * skip goes through clickClose.
 */
package org.velbevik.advertisement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.belnoro.android.base.bean.LoadingConfigureBean
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AntiChronometer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

/**
 * 启动页广告
 */
class LaunchAdvView : AdvView<LoadingConfigureBean> {
    private var aivAdv: AImageView? = null
    private var llSkip: LinearLayout? = null
    private var antiChrSkip: AntiChronometer? = null

    /**
     * Both shorter constructors chain to the three-argument one, so initUI always runs through the
     * base init.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr)

    /**
     * Inflates the layout into this view, looks up the image, skip container and countdown, and
     * wires their clicks.
     */
    @SuppressLint("CheckResult")
    open override fun initUI(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        View.inflate(context, R.layout.layout_launch_adv, this)
        aivAdv = findViewById<AImageView>(R.id.aiv_adv)
        llSkip = findViewById<LinearLayout>(R.id.ll_skip)
        antiChrSkip = findViewById<AntiChronometer>(R.id.anti_chr_skip)

        // Pushes the skip button down by the status bar height, only when its params are
        // RelativeLayout params.
        if (llSkip?.layoutParams is RelativeLayout.LayoutParams) {
            val layoutParams = llSkip?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin += ScreenSize.getStatusHeight(context)
        }

        // Clicking the image jumps, which also hides (see clickJump), before tracking.
        aivAdv?.setOnClickListener {
            clickJump(it)
            ClickTracker.trackViewOnClick(it)
        }
        llSkip?.setOnClickListener {
            clickClose(it)
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun show(advContent: LoadingConfigureBean) {
        super.show(advContent)
        // Passing the old controller lets Fresco reuse it when show is called again.
        aivAdv?.setController(
            Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(advContent.imgpath))
                .setOldController(aivAdv?.getController())
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // On load failure the ad closes after one second.
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                        hide(1000)
                    }

                    override fun onFinalImageSet(
                        id: String?,
                        imageInfo: ImageInfo?,
                        anim: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, anim)
                        // Without image info, the skip button is hidden and the ad closes after
                        // one second.
                        if (imageInfo == null) {
                            llSkip?.visibility = View.GONE
                            hide(1000)
                            return
                        } else {
                            // Checking visibility starts the countdown and timer only once per
                            // show. For example, integerDuration 5 starts the countdown with 4 and
                            // 0 and posts a hide for 5000 ms.
                            if (llSkip?.visibility != View.VISIBLE) {
                                llSkip?.visibility = View.VISIBLE
                                antiChrSkip?.start(advContent.integerDuration - 1L, 0)
                                //延迟关闭
                                hide(advContent.integerDuration * 1000)
                            }
                        }
                    }
                })
                .build()
        )
    }

    /**
     * Hides right after the jump; hide() also cancels the pending countdown hide.
     */
    override fun clickJump(view: View) {
        super.clickJump(view)
        hide()
    }
}
