/*
 * Swaps two pictures by sliding them sideways with translationX. The main container slides out to
 * the right, then the small image slides in from the right and rests at one third of its width
 * from its home spot. Tapping the small image runs the same steps in reverse. currentState and
 * isAnimating gate every animated entry point, so only one transition runs at a time, and each
 * step's onAnimationEnd starts the next step. Slide distances come from calculatePositions once
 * the children are measured, and flyOutMainView does nothing before that. A main-looper Handler
 * rotates the caption through textList every three seconds while the view is NORMAL; the rotation
 * is stopped during transitions and restarted on return to NORMAL or on reattach.
 */
package com.belnoro.android.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.belnoro.android.base.R
import com.belnoro.android.support.frame.view.AImageView
import com.bumptech.glide.Glide
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 采用translationX方式实现双图飞入飞出的自定义view
 */
class EnterAgentView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "EnterAgentView2"

        private const val ANIMATION_DURATION = 400L   // 动画持续时间
        private const val TEXT_SWITCH_INTERVAL = 3000L // 文字切换间隔
    }

    // 状态记录
    enum class State {
        /**
         * During a transition currentState still holds the state the transition started from, with
         * isAnimating true. It becomes NEW_VISIBLE only after the fly-in ends or after
         * showNewImageImmediately.
         */
        NORMAL,        // 正常
        NEW_VISIBLE,   // 显示新猴子
    }

    // 内部根据布局宽度计算，外部不需要使用
    private var mainWidth: Int = 0
    /**
     * Both stay 0 until calculatePositions succeeds. mainWidth is how far the container slides
     * out. newImageWidth is both the hidden offset of the small image and the base of its resting
     * offset.
     */
    private var newImageWidth: Int = 0

    // 动画状态
    var currentState: State = State.NORMAL
        /**
         * Only this class's transition and reset methods change these two; callers can read them
         * before triggering a transition.
         */
        private set
    var isAnimating: Boolean = false
        private set
    /**
     * Holds the step that was started last, so reset can strip its listeners and cancel it without
     * the chained onAnimationEnd starting the next step.
     */
    private var currentAnimator: ObjectAnimator? = null

    // 文字滚动
    private var currentTextIndex = 0
    private var textSwitchRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the rotation runnable runs on the UI thread and may touch
     * tvText.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var textList: List<String> = emptyList()

    // 视图层级
    val rlMainContainer: RelativeLayout
    private val tvText: TextView

    /** Q版小猴图片 新*/
    private val ivNewImage: ImageView
    /** 主猴图片*/
    private val aivMainImage: AImageView

    // 回调
    private var onNewImageClickListener: (() -> Unit)? = null
    /**
     * Fires only after the full return to NORMAL in flyInMainView, not after reset or
     * hideNewImageImmediately.
     */
    private var onAnimationCompleteListener: (() -> Unit)? = null

    /**
     * Set once and never cleared, so later size changes do not recompute the slide distances.
     */
    var isPositionReady = false
        private set

    init {
        // Attaching to this FrameLayout puts the layout's children inside it, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_enter_agent_2, this, true)

        // 初始化视图
        rlMainContainer = findViewById(R.id.rl_main_container)
        tvText = findViewById(R.id.tv_text)
        ivNewImage = findViewById(R.id.iv_new_image)
        aivMainImage = findViewById(R.id.aiv_main_image)

        // 初始设置
        ivNewImage.visibility = INVISIBLE
        // The image starts INVISIBLE at offset 0; its real hidden offset is set once its width is
        // known.
        ivNewImage.translationX = 0f
        rlMainContainer.translationX = 0f

        // 设置点击监听
        ivNewImage.setOnClickListener { view ->
            if (currentState == State.NEW_VISIBLE && !isAnimating) {
                onNewImageClickListener?.invoke()

                flyOutNewImage()
            }
            ClickTracker.trackViewOnClick(view)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Positions are computed here only while the view is VISIBLE; a size change while hidden
        // leaves isPositionReady false.
        if (!isPositionReady && visibility == VISIBLE) {
            calculatePositions()
        }
    }

    private fun calculatePositions() {
        // Both widths must be nonzero, or the method re-posts itself until they are. leftWidth is
        // the view width minus the container width, so mainWidth equals this view's width.
        // Example: a 1080px view with a 400px container gives leftWidth 680, and the container
        // slides 1080px to the right.
        if (rlMainContainer.width != 0 && ivNewImage.width != 0) {
            // 主体容器左侧到父容器的剩余宽度
            val leftWidth = width - rlMainContainer.width
            // 移动长度为容器自身宽度加上容器左侧到父容器的距离
            mainWidth = rlMainContainer.width + leftWidth

            newImageWidth = ivNewImage.width

            // 设置ivNewImage初始位置（右移100%宽度隐藏）, 要和rlMainContainer一起变
            ivNewImage.translationX = newImageWidth.toFloat()

            isPositionReady = true
        } else {
            // 如果还没布局完成, 延迟重试
            post { calculatePositions() }
        }
    }

    // 设置大猴图(代理)
    fun setMainImageResource(resId: Int) {
        aivMainImage.setActualImageResource(resId)
    }

    fun setMainImageUrl(url: String) {
        aivMainImage.setImageUrl(url)
    }

    // 设置Q版小猴图
    fun setNewImageResource(resId: Int) {
        ivNewImage.setImageResource(resId)
    }
    fun setNewImageUrl(url: String) {
        // Glide shows pic_default while the URL loads and keeps it if loading fails.
        Glide.with(context)
            .load(url)
            .placeholder(R.mipmap.pic_default)
            .error(R.mipmap.pic_default)
            .into(ivNewImage)
    }

    // 设置单个文字
    fun setText(text: String) {
        // A single-item textList makes every later "size > 1" check skip restarting the rotation.
        stopTextSwitch()
        textList = listOf(text)
        tvText.text = text
    }

    // 设置文字列表（轮询滚动）
    fun setTextList(texts: List<String>) {
        // An empty list is ignored, so the previous text and rotation stay as they were.
        if (texts.isEmpty()) return

        stopTextSwitch()
        textList = texts
        currentTextIndex = 0
        tvText.text = texts[0]

        // 如果有多条文字，启动轮询
        if (texts.size > 1) startTextSwitch()
    }

    private fun startTextSwitch() {
        // Any queued runnable is removed first, so at most one rotation loop is pending.
        stopTextSwitch()

        // The runnable re-posts itself after each switch, so the caption changes every 3000ms
        // until stopTextSwitch removes it. The first change comes 3000ms after the start.
        textSwitchRunnable = object : Runnable {
            override fun run() {
                switchToNextText()
                handler.postDelayed(this, TEXT_SWITCH_INTERVAL)
            }
        }
        handler.postDelayed(textSwitchRunnable!!, TEXT_SWITCH_INTERVAL)
    }

    private fun switchToNextText() {
        // With one text or none there is nothing to rotate to.
        if (textList.size <= 1) return

        // 淡出当前文字
        val fadeOut = AlphaAnimation(1f, 0f).apply {
            duration = 300
            // fillAfter keeps the text at alpha 0 between the end of the fade-out and the start of
            // the fade-in, so the old text does not flash back.
            fillAfter = true
        }
        // 淡入新文字
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = 300
            fillAfter = true
        }

        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // 切换文字
                currentTextIndex = (currentTextIndex + 1) % textList.size
                tvText.text = textList[currentTextIndex]
                // 开始淡入
                tvText.startAnimation(fadeIn)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })

        tvText.startAnimation(fadeOut)
    }

    private fun stopTextSwitch() {
        textSwitchRunnable?.let {
            handler.removeCallbacks(it)
        }
        textSwitchRunnable = null
    }

    /**
     * 主猴子飞出, 准备飞进Q版小猴子
     */
    public fun flyOutMainView() {
        // 做二次保护
        if (!isPositionReady || isAnimating || currentState != State.NORMAL) return

        isAnimating = true
        // Rotation is paused so the caption does not change while the container is off screen.
        stopTextSwitch()

        // rlMainContainer: 从当前位置飞出到屏幕外右侧
        val flyOutAnimator = ObjectAnimator.ofFloat(
            rlMainContainer,
            "translationX",
            rlMainContainer.translationX,
            mainWidth.toFloat()
        ).apply {
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                // Chains the second step; isAnimating stays true until the fly-in finishes.
                override fun onAnimationEnd(animation: Animator) {
                    // 主猴子飞出完成，开始飞入二代猴子
                    flyInNewImage()
                }
            })
        }

        currentAnimator = flyOutAnimator
        flyOutAnimator.start()
    }

    private fun flyInNewImage() {
        // The slide runs from newImageWidth to newImageWidth/3. Example: a 300px image starts at
        // 300 and stops at 100.
        val startX = newImageWidth.toFloat()

        // 设置ivNewImage初始位置（右移100%宽度隐藏）
        ivNewImage.visibility = View.VISIBLE
        ivNewImage.translationX = startX

        // 飞入动画 ivNewImage, 向左飞入
        val flyInAnimator = ObjectAnimator.ofFloat(
            ivNewImage,
            "translationX",
            startX,
            newImageWidth / 3.0f,
        ).apply {
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The flag and state change only when the image has arrived, so taps during
                    // the slide are ignored.
                    isAnimating = false
                    currentState = State.NEW_VISIBLE
                }
            })
        }
        currentAnimator = flyInAnimator
        flyInAnimator.start()
    }

    // 用户点击ivNewImage时触发
    private fun flyOutNewImage() {
        // Repeats the click guard, so a second tap queued during the same frame cannot start
        // another fly-out.
        if (isAnimating || currentState != State.NEW_VISIBLE) return

        isAnimating = true

        // 计算移动距离：从当前位置飞出到屏幕外右侧
        val currentX = ivNewImage.translationX
        // The fly-out starts from wherever the image is, which may be the animated rest point or
        // the half-width spot from showNewImageImmediately.
        val endX = newImageWidth.toFloat()

        val flyOutAnimator = ObjectAnimator.ofFloat(
            ivNewImage,
            "translationX",
            currentX,
            endX
        ).apply {
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // ivNewImage飞出完成，开始飞入MainContainer
                    ivNewImage.visibility = View.INVISIBLE
                    flyInMainView()
                }
            })
        }

        currentAnimator = flyOutAnimator
        flyOutAnimator.start()
    }

    /**
     * startX is normally mainWidth after flyOutMainView, but reading the live value also works
     * after showNewImageImmediately left the container at 0.
     */
    private fun flyInMainView() {
        // 获取当前位置
        val startX = rlMainContainer.translationX

        // 确保mainContainer可见
        rlMainContainer.visibility = View.VISIBLE

        // 飞入动画 - 飞回初始位置
        val flyInAnimator = ObjectAnimator.ofFloat(
            rlMainContainer,
            "translationX",
            startX,
            0f
        ).apply {
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    currentState = State.NORMAL

                    // The state is already NORMAL when the listener runs, so the listener may
                    // start a new flyOutMainView.
                    onAnimationCompleteListener?.invoke()

                    // 重新开始文字轮询
                    if (textList.size > 1) startTextSwitch()
                }
            })
        }

        currentAnimator = flyInAnimator
        flyInAnimator.start()
    }

    // 重置到初始状态
    fun reset() {
        // 停止所有动画
        if (isAnimating) {
            currentAnimator?.removeAllListeners()
            currentAnimator?.cancel()
            rlMainContainer.animate().cancel()
            ivNewImage.animate().cancel()
        }

        // 重置位置
        rlMainContainer.translationX = 0f
        // If positions were never computed, newImageWidth is 0 and this puts the image at offset
        // 0.
        ivNewImage.translationX = newImageWidth.toFloat()

        // 确保视图状态正确
        ivNewImage.visibility = View.INVISIBLE
        rlMainContainer.visibility = View.VISIBLE

        // 重置状态
        isAnimating = false
        currentState = State.NORMAL

        // 重新开始文字轮询
        if (textList.size > 1) {
            startTextSwitch()
        }
    }

    // 立即显示二代猴子（无动画）
    fun showNewImageImmediately() {
        // 如果当前状态不是normal, 则直接忽略请求
        if(currentState != State.NORMAL) return

        ivNewImage.visibility = View.VISIBLE
        // The image is placed at half its width, not at the one-third rest point the animated path
        // uses. rlMainContainer is not moved.
        ivNewImage.translationX = newImageWidth.toFloat() / 2
        currentState = State.NEW_VISIBLE
        stopTextSwitch()
    }

    // 立即隐藏二代猴子（无动画）
    fun hideNewImageImmediately() {
        // 如果当前状态不是NEW_VISIBLE, 则直接忽略请求
        if(currentState != State.NEW_VISIBLE) return

        // The container is also put back at 0, covering the case where it was left slid out.
        ivNewImage.visibility = View.INVISIBLE
        ivNewImage.translationX = newImageWidth.toFloat()
        rlMainContainer.translationX = 0f
        currentState = State.NORMAL

        // 重新开始文字轮询
        if (textList.size > 1) {
            startTextSwitch()
        }
    }

    // 设置二代猴子点击监听
    fun setOnNewImageClickListener(listener: () -> Unit) {
        onNewImageClickListener = listener
    }

    // 设置动画完成回调
    fun setOnAnimationCompleteListener(listener: () -> Unit) {
        onAnimationCompleteListener = listener
    }

    // 获取mainContainer的translationX值
    fun getMainTranslationX(): Float {
        return rlMainContainer.translationX
    }

    // 获取ivNewImage的translationX值
    fun getNewImageTranslationX(): Float {
        return ivNewImage.translationX
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rotation is resumed here because onDetachedFromWindow cleared every pending callback.
        if (currentState == State.NORMAL && !isAnimating && textList.size > 1) {
            startTextSwitch()
        }
    }

    // 清理资源
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // reset restarts the rotation, so the stop and clear calls after it must run later to
        // leave nothing queued while detached.
        if (isAnimating) reset()
        stopTextSwitch()
        // Clears every callback and message on this handler, not just the rotation runnable.
        handler.removeCallbacksAndMessages(null)
        rlMainContainer.animate().cancel()
        ivNewImage.animate().cancel()
    }
}
