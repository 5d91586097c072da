/*
 * Shows a presenter's portrait, name and voice icon, and pulses two circle images behind the
 * portrait while the presenter is speaking and not muted. setPresenter fills the view from a
 * LiveInfo, then calls setMute, setConnected and setSpeakingStatus. setMute and setSpeakingStatus
 * each store their own flag and then use both flags to choose startAni or stopAni, so the pulse
 * runs only when isSpeaking is true and isMute is false. Detaching from the window stops the
 * pulse, and attaching restarts it from the stored flags. While disconnected, setConnected
 * replaces the voice icon with a spinning loading image.
 */
package org.velbevik.newliveroom.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.animation.ValueAnimator

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo

import org.velbevik.R

/********************************************************
 * @description 电台电话主持人头部视图
 *********************************************************/
class PhonePresenterHeadView : RelativeLayout {
    /**
     * These lazy lookups are cached on first read, so they must not be read before init has
     * inflated the layout; each constructor inflates first.
     */
    private val ivHeadBack by lazy { findViewById<ImageView>(R.id.iv_head_back) }
    private val aivPor by lazy { findViewById<AImageView>(R.id.aiv_presenter_portrait) }
    private val ivLoading by lazy { findViewById<ImageView>(R.id.iv_loading) }
    private val ivVoice by lazy { findViewById<ImageView>(R.id.iv_voice) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_username) }
    private val circleView1 by lazy { findViewById<ImageView>(R.id.circle1) }
    private val circleView2 by lazy { findViewById<ImageView>(R.id.circle2) }

    private var presenter: Presenter? = null
    private var lmCount: Int = 0
    private var isSpeaking: Boolean = false // 是否在说话
    private var isMute: Boolean = false // 是否禁麦
    /**
     * startAni replaces both animators with new instances unless both are already running, while
     * stopAni only ends them.
     */
    private var animator1: ValueAnimator? = null
    private var animator2: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Because attachToRoot is true, the layout's children are added directly to this
     * RelativeLayout, which the lazy findViewById calls depend on.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.rl_phone_presenter_header, this, true)
    }

    /**
     * The animation decision reads isMute as stored by setMute, so these two setters can be called
     * in either order and still agree.
     */
    fun setSpeakingStatus(isSpeaking: Boolean) {
        this.isSpeaking = isSpeaking
        if (isSpeaking && !isMute) {
            startAni()
        } else {
            stopAni()
        }
    }

    /**
     * 设置主持人是否被禁麦
     */
    fun setMute(isMute: Boolean) {
        this.isMute = isMute
        if (isMute) {
            ivVoice.setImageResource(R.mipmap.ic_live_room_presenter_header_slience)
        } else {
            ivVoice.setImageResource(R.mipmap.ic_live_room_presenter_header_speak)
        }
        if (isMute || !isSpeaking) {
            stopAni()
        } else {
            startAni()
        }
    }

    private fun startAni() {
        // It returns early only when both animators are running; in every other case both are
        // rebuilt and started.
        if (animator1 != null && animator1!!.isRunning && animator2 != null && animator2!!.isRunning) return
        circleView1.visibility = View.VISIBLE
        circleView2.visibility = View.VISIBLE
        // Each 1200 ms cycle takes alpha from 0.4 up to 1.0 and back to 0.4, so the first circle
        // fades in and out.
        animator1 = ValueAnimator.ofFloat(0.4f, 1.0f, 0.4f)
        animator1?.duration = 1200
        animator1?.interpolator = LinearInterpolator()
        // An INFINITE repeat count repeats forever; stopAni must end both animators or they keep
        // running.
        animator1?.repeatCount = ValueAnimator.INFINITE
        animator1
                ?.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    circleView1.alpha = value
                }
        animator2 = ValueAnimator.ofFloat(100.0f, 110.0f)
        animator2?.duration = 1200
        animator2?.interpolator = LinearInterpolator()
        animator2?.repeatCount = ValueAnimator.INFINITE
        animator2
                ?.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    var alpha = 0.4f
                    // The scale goes from 1.0 to 1.1 while alpha rises then falls, for example:
                    // value 102.5 gives alpha 0.2, 105 gives 0.4, 107.5 gives 0.2 and 110 gives 0.
                    if (value <= 105) {
                        alpha = (value - 100) / 5 * 0.4f
                    } else {
                        alpha = 0.4f - (value - 105) / 5 * 0.4f
                    }
                    circleView2.scaleX = value / 100
                    circleView2.scaleY = value / 100
                    circleView2.alpha = alpha
                }
        animator1?.start()
        animator2?.start()
    }

    private fun stopAni() {
        // The circles are hidden before the animators are checked, so they disappear even if no
        // animator is running.
        circleView1.visibility = View.INVISIBLE
        circleView2.visibility = View.INVISIBLE
        if (animator1 != null && animator1!!.isRunning) {
            animator1?.end()
        }
        if (animator2 != null && animator2!!.isRunning) {
            animator2?.end()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This resumes the pulse that onDetachedFromWindow ended, because the speaking and mute
        // flags survive detachment.
        if (isSpeaking && !isMute) startAni()
    }

    override fun onDetachedFromWindow() {
        stopAni()
        super.onDetachedFromWindow()
    }

    /**
     * 设置电台加载状态
     */
    fun setConnected(isConnected: Boolean) {
        if (!isConnected) {
            ivLoading.visibility = View.VISIBLE
            // Any earlier rotation is cancelled first so that repeated disconnected calls replace
            // the spin rather than stacking a second one.
            ivLoading.animation?.cancel()

            val rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 500
            rotateAnimation.interpolator = LinearInterpolator()
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.repeatMode = Animation.RESTART
            ivLoading.startAnimation(rotateAnimation)

            ivVoice.visibility = View.GONE
        } else {
            ivVoice.visibility = View.VISIBLE
            ivLoading.animation?.cancel()
            ivLoading.visibility = View.GONE
        }
    }

    fun setPresenter(liveInfo: LiveInfo?) {
        // Only the first entry of presenterList is used; an empty list gives no presenter.
        presenter = liveInfo?.let { it.presenterList?.firstOrNull() }
        // Muted only when liveStatus equals 2; a null liveInfo clears the mute state.
        setMute(liveInfo?.let { it.liveStatus == 2 } ?: false)
        // Connection state is applied only when the presenter is not a phone presenter, and it
        // counts as connected only when isConnect reads as "1"; otherwise the loading view keeps
        // its previous state.
        liveInfo?.let { if (!it.isPhonePresenter) setConnected(StringUtils.getStringData(it.isConnect) == "1") }
        tvName.text = presenter?.name
        val dimension = resources.getDimension(R.dimen.x_2_00)
        tvName.setShadowLayer(dimension, 0f, 0f, Color.parseColor("#47000000"))
        // If loading the image fails, the portrait falls back to the default circular face image.
        aivPor.setImageUrl(presenter?.imgPath, object : OnResponse<ImageInfo?>() {
            override fun onFailure() {
                super.onFailure()
                aivPor.setActualImageResource(R.mipmap.pic_default_face_circle)
            }
        })

        // This runs after setMute so the speaking decision sees the new mute flag; when there is
        // no presenter the previous speaking state is kept.
        presenter?.let { setSpeakingStatus(it.isSpeaking) }
    }
}
