/*
 * Plays a short upward slide of a guide image, in steps, inside a fixed frame on the first guide
 * page. onCreateView sizes the frame and image from the screen width and the bitmap's measured
 * size. It then stores the step length and start offset and starts the slide itself through
 * showHide(true). showHide and each step's end listener share isShow and animatorSet. A call made
 * while a step runs only records the wanted state, and the listener applies it when that step
 * ends.
 */
package org.velbevik.main.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.BitmapScale
import com.belnoro.android.support.frame.utils.ScreenSize

import org.velbevik.R

class Guide1Fragment : BaseFragment2() {

    companion object {

        /**
         * Number of steps per run; each step moves the image up by deltaTranslationY, so a full
         * run moves it 3 × delta in all.
         */
        private const val ANIMATION_COUNT = 3

        @JvmStatic
        fun newInstance() = Guide1Fragment().apply {
            arguments = Bundle()
        }
    }

    private val flAnim get() = mView.findViewById<FrameLayout>(R.id.fl_anim)
    private val ivAnim get() = mView.findViewById<ImageView>(R.id.iv_anim)

    private var animatorSet: AnimatorSet? = null

    private var isInitializer = false
    private var isShow = false
    /**
     * Step length, a fifth of the scaled image height; it stays 0 when the bitmap size can't be
     * read, so the steps then move nothing.
     */
    private var deltaTranslationY = 0f
    private var startTranslationY = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_guide_1, null)

        val size = BitmapScale.getImageSize(resources, R.mipmap.bg_guide_danmu)
        if (size.width > 0) {
            // scale relative to a 1080px wide design
            val ratio = ScreenSize.width.toFloat() / 1080

            val layoutParams1 = flAnim.layoutParams as FrameLayout.LayoutParams
            layoutParams1.width = ScreenSize.width
            layoutParams1.height =
                (resources.getDimensionPixelOffset(R.dimen.x_118_33) * ratio).toInt()
            layoutParams1.topMargin =
                (resources.getDimensionPixelOffset(R.dimen.x_106_33) * ratio).toInt()

            val layoutParams2 = ivAnim.layoutParams as FrameLayout.LayoutParams
            layoutParams2.width = ScreenSize.width
            // Keeps the bitmap's aspect ratio at full screen width; this is integer math, so the
            // result is truncated.
            layoutParams2.height = ScreenSize.width * size.height / size.width
            deltaTranslationY = (layoutParams2.height / 5).toFloat()
            // Example: an image scaled to 1000px high gives delta 200; a 300px frame gives a start
            // of 300 − 400 = −100, and three steps end at −700.
            startTranslationY = layoutParams1.height - deltaTranslationY * 2

            ivAnim.translationY = startTranslationY
        }

        isInitializer = true
        // Starts the first run once the views exist; any earlier showHide call returned at once
        // because isInitializer was still false.
        showHide(true)

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed first so the end callback that cancel fires neither chains another
        // step nor moves the image after the view is gone.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet?.end()
        animatorSet = null
    }

    fun showHide(isShow: Boolean) {
        if (!isInitializer) {
            return
        }

        this.isShow = isShow
        // While a step runs, only isShow changes, and that step's end listener acts on it.
        if (animatorSet == null) {
            if (isShow) {
                startAnimation(ivAnim, ANIMATION_COUNT)
            } else {
                ivAnim.translationY = startTranslationY
            }
        }
    }

    private fun startAnimation(view: View, count: Int) {
        animatorSet?.cancel()

        val animation1 = ObjectAnimator.ofFloat(
            view,
            "translationY",
            ivAnim.translationY,
            ivAnim.translationY - deltaTranslationY
        ).setDuration(300)

        animatorSet = AnimatorSet().apply {
            playTogether(animation1)
            // Counts run 3, 2, 1, so only the second step waits 800 ms, which puts a pause after
            // the first step.
            if (count == 2) {
                startDelay = 800
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Cleared before acting so that a showHide call after this point sees no
                    // running step.
                    animatorSet = null
                    if (!isShow) {
                        ivAnim.translationY = startTranslationY
                    } else if (count - 1 > 0) {
                        startAnimation(ivAnim, count - 1)
                    }
                }
            })
            start()
        }
    }
}
