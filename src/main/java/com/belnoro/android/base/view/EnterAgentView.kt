/*
 * Shows a label beside a right-side image and can rotate the label through several strings with a
 * fade. setTextList shows the first string; for two or more strings it starts a main-thread
 * runnable that every five seconds fades the label out, swaps to the next string and fades it back
 * in. setText replaces the list with one string and stops the rotation. Attaching to a window
 * restarts rotation for a multi-string list, and detaching cancels it.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.support.frame.view.AImageView
import com.bumptech.glide.Glide

class EnterAgentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val rlContent: RelativeLayout
    private val flTextContainer: RelativeLayout
    private val tvEnterAgent: TextView
    private val aivRightImage: AImageView

    // 多文字切换相关变量
    private var currentTextIndex = 0
    /**
     * This handler uses the main looper, so the runnable and the animations it starts run on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var textSwitchRunnable: Runnable? = null
    /**
     * A size above 1 is what decides whether rotation runs.
     */
    private var textList = listOf<String>()

    companion object {
        private const val ANIMATION_DURATION = 800L // 动画时长
        private const val TEXT_SWITCH_INTERVAL = 5000L // 切换间隔时长
    }

    enum class State {
        NORMAL, // 正常状态
        COLLAPSED // 收缩状态
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_enter_agent, this, true)
        rlContent = findViewById(R.id.rl_content)
        flTextContainer = findViewById(R.id.fl_text_container)
        tvEnterAgent = findViewById(R.id.tv_enter_agnet)
        aivRightImage = findViewById(R.id.aiv_right_image)
    }

    /**
     * 设置右侧图片资源
     */
    fun setRightImageResource(resId: Int) {
        aivRightImage.setActualImageResource(resId)
    }

    /**
     * 设置右侧图片资源ui
     */
    fun setRightImageResourceAni(resId: Int) {
        aivRightImage.setLocalRes(resId)
    }

    /**
     * 设置右侧图片URL
     */
    fun setRightImageUrl(url: String) {
        Glide.with(context).load(url).circleCrop().placeholder(R.mipmap.pic_default)
            .error(R.mipmap.pic_default).into(aivRightImage)
    }

    /**
     * 设置主播文字
     */
    fun setText(text: String) {
        // The one-element list keeps onAttachedToWindow from restarting the rotation.
        stopTextSwitch()
        textList = listOf(text)
        tvEnterAgent.text = text
        flTextContainer.visibility = View.VISIBLE
    }

    /**
     * 设置多文字列表，支持5秒间隔轮播
     */
    fun setTextList(texts: ArrayList<String>) {
        // An empty list is ignored, which leaves the previous text and any running rotation in
        // place.
        if (texts.isEmpty()) return

        stopTextSwitch()
        textList = texts
        currentTextIndex = 0

        // 显示第一个文字
        tvEnterAgent.text = texts[0]
        flTextContainer.visibility = View.VISIBLE

        // 如果有多个文字，开始循环切换
        if (texts.size > 1) {
            startTextSwitch()
        }
    }

    /**
     * 开始文字切换
     */
    private fun startTextSwitch() {
        // Cancelling first means only one rotation runnable is queued at a time.
        stopTextSwitch()

        textSwitchRunnable = object : Runnable {
            override fun run() {
                switchToNextText()
                // The runnable reposts itself right after starting the fade, so fades begin every
                // 5000 ms whatever the animation length.
                handler.postDelayed(this, TEXT_SWITCH_INTERVAL)
            }
        }

        handler.postDelayed(textSwitchRunnable!!, TEXT_SWITCH_INTERVAL)
    }

    /**
     * 切换到下一个文字
     */
    private fun switchToNextText() {
        if (textList.size <= 1) return

        // 创建淡入淡出动画
        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            duration = ANIMATION_DURATION
            // fillAfter holds the label at alpha 0 after fading out, so it stays hidden until
            // fadeIn replaces this animation.
            fillAfter = true
        }

        val fadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            duration = ANIMATION_DURATION
            fillAfter = true
        }

        // 淡出动画结束后切换文字并淡入
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // The index wraps around: with three strings, index 2 becomes (2 + 1) % 3 = 0.
                currentTextIndex = (currentTextIndex + 1) % textList.size
                tvEnterAgent.text = textList[currentTextIndex]
                tvEnterAgent.startAnimation(fadeIn)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        tvEnterAgent.startAnimation(fadeOut)
    }

    /**
     * 停止文字切换
     */
    private fun stopTextSwitch() {
        textSwitchRunnable?.let { handler.removeCallbacks(it) }
        textSwitchRunnable = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rotation resumes from the current index, and the first switch comes a full interval
        // after attaching.
        if (textList.size > 1) startTextSwitch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTextSwitch()
    }
}
