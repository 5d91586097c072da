/*
 * Shows one Guest as a tappable header cell: nickname, portrait with a fallback face on load
 * failure, level, VIP and first-medal badges, and a mute or speak icon. setGuest stores the guest
 * and redraws everything. While that guest is speaking and not muted, two circle images pulse
 * using two infinite 1200 ms animators. The pulse ends on detach and restarts on attach if the
 * stored guest still qualifies. A tap reports the stored guest to the listener and records the
 * click with ClickTracker.
 */
package org.velbevik.newliveroom.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

class LmViewerView : RelativeLayout {
    private var guest: Guest? = null
    private var listener: LmViewerListener? = null
    /**
     * These lazy lookups work because the constructor inflates the layout into this view before
     * any of them is read.
     */
    private val aivPor: AImageView by lazy { findViewById(R.id.aiv_viewer_portrait) }
    private val ivVoice: ImageView by lazy { findViewById(R.id.iv_viewer_voice) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_username) }
    private val aivLevel: AImageView by lazy { findViewById(R.id.aiv_level) }
    private val aivTag: AImageView by lazy { findViewById(R.id.aiv_tag) }
    private val aivVip: AImageView by lazy { findViewById(R.id.aiv_vip) }
    private val aivMedal: AImageView by lazy { findViewById(R.id.aiv_medal) }
    private val circleView1: ImageView by lazy { findViewById(R.id.circle1) }
    private val circleView2: ImageView by lazy { findViewById(R.id.circle2) }

    /**
     * The generated overloads include the two-argument constructor that XML inflation calls.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun setListener(listener: LmViewerListener) {
        this.listener = listener
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.rl_phone_viewer_header, this, true)
        (ivVoice.layoutParams as LayoutParams).bottomMargin = -context.resources.getDimensionPixelOffset(R.dimen.x_1_67)
        // The guest is read at tap time, so it is whatever setGuest last stored, possibly null;
        // tracking runs even with no listener.
        setOnClickListener {
            listener?.lmCloseClick(guest)
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Passing null clears the name, hides the VIP and medal badges, shows the speak icon and stops
     * the pulse.
     */
    fun setGuest(guest: Guest?) {
        this.guest = guest
        tvName.text = guest?.nickname
        aivPor.setImageUrl(guest?.imgPath,
                object : OnResponse<ImageInfo?>() {
                    override fun onFailure() {
                        super.onFailure()
                        aivPor.setActualImageResource(R.mipmap.pic_default_face_circle)
                    }
                })
        aivLevel.setImageUrl(guest?.rankPath)
        // The tag badge is hidden for every guest.
        aivTag.visibility = GONE
        if (StringUtils.isEmptyData(guest?.viprightsImg)) {
            aivVip.visibility = GONE
        } else {
            aivVip.visibility = VISIBLE
            aivVip.setImageUrl(guest?.viprightsImg)
        }
        // Only the first medal is shown, and its width is sized before the image loads.
        if (ListUtil.exist(guest?.medalList)) {
            val medalPath = guest?.medalList!![0]
            aivMedal.visibility = VISIBLE
            aivMedal.updateMedalLayoutWidth(medalPath)
            aivMedal.setMedalImageUrl(medalPath)
        } else {
            aivMedal.visibility = GONE
        }
        if (guest != null && guest!!.isMute)
            ivVoice.setImageResource(R.mipmap.ic_live_room_presenter_header_slience)
        else
            ivVoice.setImageResource(R.mipmap.ic_live_room_presenter_header_speak)

        if (guest != null && guest!!.isSpeaking && !guest!!.isMute) {
            startAni()
        } else {
            stopAni()
        }
    }

    private var animator1: ValueAnimator? = null
    private var animator2: ValueAnimator? = null
    private fun startAni() {
        // Returns early only when both animators are already running, so repeated setGuest calls
        // for a speaking guest don't restart the pulse.
        if (animator1?.isRunning == true && animator2?.isRunning == true) return
        circleView1.visibility = VISIBLE
        circleView2.visibility = VISIBLE
        //透明度0.4→1→0.4
        animator1 = ValueAnimator.ofFloat(0.4f, 1f, 0.4f)
        animator1?.duration = 1200
        animator1?.interpolator = LinearInterpolator()
        // Runs until stopAni ends it.
        animator1?.repeatCount = ValueAnimator.INFINITE
        animator1?.addUpdateListener { animation: ValueAnimator ->
            val alpha = animation.animatedValue as Float
            circleView1.alpha = alpha
        }

        //缩放100→110，透明度：100-105：0-0.4 105-110：0.4-0
        animator2 = ValueAnimator.ofFloat(100f, 110f)
        animator2?.duration = 1200
        animator2?.interpolator = LinearInterpolator()
        animator2?.repeatCount = ValueAnimator.INFINITE
        animator2?.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            var alpha = 0f
            (value <= 105f).takeIf { it }?.let { alpha = (value - 100f) / 5f * 0.4f } ?: run { alpha = 0.4f - (value - 105f) / 5f * 0.4f }
            // Dividing by 100 turns 100→110 into a scale of 1.0→1.1.
            circleView2.scaleX = value / 100f
            circleView2.scaleY = value / 100f
            circleView2.alpha = alpha
        }
        animator1?.start()
        animator2?.start()
    }

    private fun stopAni() {
        // INVISIBLE keeps the circles' layout space; hiding them first means any final frame from
        // end() is never seen.
        circleView1.visibility = INVISIBLE
        circleView2.visibility = INVISIBLE
        if (animator1?.isRunning == true) {
            animator1?.end()
        }
        if (animator2?.isRunning == true) {
            animator2?.end()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching ended the pulse, so it is resumed here from the unchanged guest state.
        if (guest != null && guest!!.isSpeaking && !guest!!.isMute) {
            startAni()
        }
    }

    override fun onDetachedFromWindow() {
        // Ending first stops the infinite animators from updating views of a detached layout.
        stopAni()
        super.onDetachedFromWindow()
    }
}
