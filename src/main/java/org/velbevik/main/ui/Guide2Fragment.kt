/*
 * Shows the second guide page, where a tall content image slides up inside a fixed frame in two
 * delayed steps while the page is visible. A tap on the enter view opens the main screen.
 * onCreateView only measures the views and marks the fragment ready; the slide starts when the
 * host calls showHide(true). showHide, both step methods and startActivity share isShow,
 * isAnimationRunning and animatorSet. Each step's end listener clears the running flag and then
 * continues, resets or stops. Leaving the guide cancels a running step first, and the launch waits
 * for the cancel callback.
 */
package org.velbevik.main.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.BitmapScale
import com.belnoro.android.base.utils.PackageUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R

class Guide2Fragment : BaseFragment2() {

    companion object {

        @JvmStatic
        fun newInstance() = Guide2Fragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * These getters look the view up in mView on each access, so they work only after onCreateView
     * has set mView.
     */
    private val flAnim: FrameLayout get() = mView.findViewById<FrameLayout>(R.id.fl_anim)
    private val ivAnim: ImageView get() = mView.findViewById<ImageView>(R.id.iv_anim)
    private val viewEnter: View get() = mView.findViewById<View>(R.id.view_enter)

    private var animatorSet: AnimatorSet? = null

    private var isInitializer = false
    private var isShow = false
    /**
     * Set by each step before it starts and cleared in its end listener; showHide and
     * startActivity use it to tell whether a step is in progress.
     */
    private var isAnimationRunning = false
    /**
     * Image height minus frame height; the two steps cover 1/3 and then 1/2 of this distance.
     */
    private var totalTranslationY = 0f
    private var startTranslationY = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.fragment_guide_2, null)

        viewEnter.setOnClickListener {
            startActivity()
            ClickTracker.trackViewOnClick(it)
        }

        val size = BitmapScale.getImageSize(resources, R.mipmap.bg_guide_content)
        if (size.width > 0) {
            // scale relative to a 1080px wide design
            val ratio = ScreenSize.width.toFloat() / 1080

            val layoutParams1 = flAnim.layoutParams as FrameLayout.LayoutParams
            layoutParams1.width = ScreenSize.width
            layoutParams1.height =
                ((resources.getDimensionPixelOffset(R.dimen.x_300_00) + resources.getDimensionPixelOffset(
                    R.dimen.x_108_67
                )) * ratio).toInt()
            layoutParams1.bottomMargin =
                (resources.getDimensionPixelOffset(R.dimen.x_56_67) * ratio).toInt()

            startTranslationY = 0f

            val layoutParams2 = ivAnim.layoutParams as FrameLayout.LayoutParams
            layoutParams2.width = ScreenSize.width
            layoutParams2.height = ScreenSize.width * size.height / size.width
            // Example: a 2400px image in a 600px frame gives 1800, so step one moves 600 up and
            // step two 900 more, ending at −1500.
            totalTranslationY = (layoutParams2.height - layoutParams1.height).toFloat()
        }

        isInitializer = true

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animatorSet?.cancel()
        animatorSet?.end()
        animatorSet = null
    }

    fun showHide(isShow: Boolean) {
        if (!isInitializer) {
            return
        }

        this.isShow = isShow
        // While a step runs, only isShow is recorded, and that step's end listener then continues,
        // resets or stops.
        if (!isAnimationRunning) {
            if (isShow) {
                startAnimation1(ivAnim)
            } else {
                ivAnim.translationY = startTranslationY
            }
        }
    }

    private fun startAnimation1(view: View) {
        isAnimationRunning = true
        animatorSet?.cancel()

        val animation1 = ObjectAnimator.ofFloat(
            view,
            "translationY",
            ivAnim.translationY,
            ivAnim.translationY - totalTranslationY / 3
        ).setDuration(800)

        animatorSet = AnimatorSet().apply {
            // Waits 500 ms, then slides for 800 ms.
            startDelay = 500
            playTogether(animation1)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animatorSet = null
                    isAnimationRunning = false
                    // The second step starts only if the page is still shown when the first ends;
                    // otherwise the image returns to its start.
                    if (isShow) {
                        startAnimation2(ivAnim)
                    } else {
                        ivAnim.translationY = startTranslationY
                    }
                }
            })
            start()
        }
    }

    private fun startAnimation2(view: View) {
        isAnimationRunning = true
        animatorSet?.cancel()

        val animation1 = ObjectAnimator.ofFloat(
            view,
            "translationY",
            ivAnim.translationY,
            ivAnim.translationY - totalTranslationY / 2
        ).setDuration(1400)

        animatorSet = AnimatorSet().apply {
            playTogether(animation1)
            // Waits a further second before a 1400 ms slide; no step follows this one.
            startDelay = 1000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animatorSet = null
                    isAnimationRunning = false
                    if (!isShow) {
                        ivAnim.translationY = startTranslationY
                    }
                }
            })
            start()
        }
    }

    private fun startActivity() {
        // The current position becomes the reset target, so a later reset to startTranslationY
        // leaves the image where it stopped.
        startTranslationY = ivAnim.translationY

        if (isAnimationRunning && animatorSet != null) {
            // Android's cancel reports onAnimationCancel to listeners before onAnimationEnd, so
            // the launch runs as the running set stops.
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    doStartActivity()
                }
            })
            animatorSet!!.cancel()
        } else {
            doStartActivity()
        }
    }

    private fun doStartActivity() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.also { activity ->
            PackageUtil.getInstance().saveVersionName(activity)
            // Opens MainActivity with no transition on either side (the flag plus
            // overridePendingTransition(0, 0)) and finishes the guide, so Back does not return to
            // it.
            val intent = Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("firstOpen", true)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }
    }
}
