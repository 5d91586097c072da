/*
 * Shows an icon with a label that shrinks away two seconds after the view is made visible, leaving
 * only the icon. Each setVisibility call cancels any pending or running collapse and restores the
 * wide padding and full label. Only a VISIBLE call schedules clickRunnable, which runs
 * startDelayDisAppear to start the 200 ms animation set up in initAni.
 */
package org.velbevik.newliveroom.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.velbevik.R

class LiveRoomClearLayout : RelativeLayout {

    private var maxPadding = 0
    private var minPadding = 0
    private var padding = 0
    private var marginLeft = 0
    /**
     * Label width read just before a collapse, so the animation can scale it and setVisibility can
     * restore it. It stays 0 until the first collapse runs.
     */
    private var tvWidth = 0
    private var stopAnimator: ValueAnimator? = null
    private val clickRunnable: Runnable by lazy {
        Runnable {
            startDelayDisAppear()
        }
    }

    private val ivQuitClearScreen: ImageView by lazy { findViewById<ImageView>(R.id.iv_quit_clear_screen) }
    private val tvQuitClearScreen: TextView by lazy { findViewById<TextView>(R.id.tv_quit_clear_screen) }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_clear_screen, this)
        maxPadding = context.resources.getDimensionPixelOffset(R.dimen.x_15_00)
        minPadding = context.resources.getDimensionPixelOffset(R.dimen.x_7_67)
        padding = context.resources.getDimensionPixelOffset(R.dimen.x_7_33)
        marginLeft = context.resources.getDimensionPixelOffset(R.dimen.x_4_00)

        initAni()

    }


    private fun initAni() {
        // The factor runs from 1 to 0. At factor f the side padding is minPadding + padding*f, the
        // label width is tvWidth*f and its left margin is marginLeft*f. For example, f = 0.5 with
        // tvWidth 100 gives a width of 50.
        stopAnimator = ValueAnimator.ofFloat(1F, 0F).setDuration(200)
        stopAnimator?.interpolator = LinearInterpolator()
        stopAnimator?.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            setPadding(
                (minPadding + padding * animatedValue).toInt(),
                minPadding,
                (minPadding + padding * animatedValue).toInt(),
                minPadding
            )
            (tvQuitClearScreen.layoutParams as LayoutParams).width =
                (tvWidth * animatedValue).toInt()
            (tvQuitClearScreen.layoutParams as LayoutParams).leftMargin =
                (marginLeft * animatedValue).toInt()
        }

        stopAnimator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationEnd(animation: Animator) {
                // At the end, padding is minPadding on every side and the label is GONE, so only
                // the icon takes up space.
                setPadding(minPadding,minPadding,minPadding,minPadding)
                tvQuitClearScreen.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })

    }

    internal fun startDelayDisAppear() {
        // The width is read before the animation starts changing it. INVISIBLE hides the text but
        // keeps its space while that space shrinks.
        tvWidth = tvQuitClearScreen.width
        tvQuitClearScreen.visibility = View.INVISIBLE
        stopAnimator?.start()
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        //先移除延时隐藏的回调
        removeCallbacks(clickRunnable)
        // Cancelling also calls onAnimationEnd, which hides the label and sets minimal padding.
        // The resets below must come after this call to undo that.
        stopAnimator?.cancel()
        setPadding(maxPadding,minPadding,maxPadding,minPadding)
        (tvQuitClearScreen.layoutParams as LayoutParams).leftMargin =
            marginLeft
        tvQuitClearScreen.visibility = View.VISIBLE
        if(tvWidth != 0){
            // This is skipped while no collapse has ever recorded a width.
            tvQuitClearScreen.layoutParams.width = tvWidth
        }
        if(visibility == View.VISIBLE){
            // INVISIBLE or GONE leaves the view reset with nothing scheduled.
            postDelayed(clickRunnable, 2000)
        }
    }

}
