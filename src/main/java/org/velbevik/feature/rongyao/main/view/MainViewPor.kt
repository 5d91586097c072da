/*
 * Inflates the main screen layout, builds a three-tab MagicIndicator navigator and shows a player
 * button whose logo spins while playback runs. The host calls binds to create the tabs and select
 * the first one. Tab clicks and player clicks reach the host through mainEventListener.
 * setPlayStateChange controls the player button's visibility and the rotation animator, and
 * rebuilds the animator on first use or after isOrientationChange is set. The attach and detach
 * callbacks cancel the animator when the view leaves the window and start it again on return if it
 * was spinning.
 */
package org.velbevik.feature.rongyao.main.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.velbevik.feature.rongyao.utils.ResUtils

open class MainViewPor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The host sets an implementation in mainEventListener; when no listener is set, clicks are
     * only tracked.
     */
    interface MainEventListener {
        fun onClickTab(index: Int)
        fun onClickJumpPlayer()
    }

    /**
     * List order sets the tab indices: index 0 is PAGE_RECOMMEND and index 2 is PAGE_MINE, the
     * same indices passed to onClickTab and handlePageSelected.
     */
    private val tabList by lazy {
        arrayListOf(PAGE_RECOMMEND, PAGE_LISTEN_RADIO, PAGE_MINE)
    }
    /**
     * These values are read once at construction and are already pixel sizes; getTitleView chooses
     * between the dp15/dp8/dp14 set and the portrait set.
     */
    private val dp15 = ResUtils.getDimension(R.dimen.x_15_00).toInt()
    private val dp8 = ResUtils.getDimension(R.dimen.x_8_00).toInt()
    private val dp14 = ResUtils.getDimension(R.dimen.x_14_00)
    private val portraitDpPadding = ResUtils.getDimension(R.dimen.x_13_33).toInt()
    private val portraitDpBottom = ResUtils.getDimension(R.dimen.x_6_67).toInt()
    private val portraitTextSize = ResUtils.getDimension(R.dimen.x_14_00)
    private val multiDpPadding = ResUtils.getDimension(R.dimen.x_13_33).toInt()
    private val multiDpBottom = ResUtils.getDimension(R.dimen.x_6_67).toInt()
    private val multiTextSize = ResUtils.getDimension(R.dimen.x_14_00)

    /**
     * These lookups only find views after the inflate in init, which runs before any of them is
     * first read.
     */
    private val rlPlayer by lazy {
        findViewById<RelativeLayout>(R.id.rl_player)
    }
    private val navIndexTab by lazy {
        findViewById<MagicIndicator>(R.id.navIndexTab)
    }
    private val ivPlayerLogo by lazy {
        findViewById<ImageView>(R.id.ivPlayerLogo)
    }
    private val tvPrivacy by lazy {
        findViewById<TextView>(R.id.tv_privacy)
    }

    /**
     * Both fields are replaced on each binds call; getNavAdapter assigns fragmentContainerHelper
     * as a side effect.
     */
    private var navAdapter: CommonNavigatorAdapter? = null
    private var fragmentContainerHelper: FragmentContainerHelper? = null
    /**
     * True once an animator has been built for the current open period; it is cleared when the
     * player closes, so the next open builds a fresh animator.
     */
    private var isAnimator = false
    /**
     * The host sets this so the next setPlayStateChange cancels and rebuilds the animator; that
     * call then clears the flag.
     */
    var isOrientationChange = false
    private var playerRotationAnimator: ObjectAnimator? = null
    /**
     * Records whether the animator was spinning, meaning started and not paused, at detach, so
     * onAttachedToWindow can restart it.
     */
    private var resumeRotationOnAttach = false
    var mainEventListener: MainEventListener? = null

    init {
        // attachToRoot is true, so the layout's children are added directly under this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.activity_honor_main, this, true)
        rlPlayer.setOnClickListener {
            mainEventListener?.onClickJumpPlayer()
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun binds(selectIndex: Int) {
        // getNavAdapter must run before the helper calls below, because it creates the helper they
        // use.
        navAdapter = getNavAdapter()
        navIndexTab.run {
            val commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = navAdapter
            navigator = commonNavigator
        }
        fragmentContainerHelper?.attachMagicIndicator(navIndexTab)
        fragmentContainerHelper?.handlePageSelected(selectIndex)
        // Only multi-window mode changes the player's right margin, choosing by orientation;
        // otherwise the margin from the layout stays.
        if (ScreenSize.isInMultiWindowMode) {
            if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                (rlPlayer.layoutParams as LayoutParams).apply {
                    rightMargin = context.resources.getDimensionPixelOffset(R.dimen.x_22_67)
                }
            } else {
                (rlPlayer.layoutParams as LayoutParams).apply {
                    rightMargin = context.resources.getDimensionPixelOffset(R.dimen.x_16_67)
                }
            }
        }
    }

    fun showPrivacyHint() {
        tvPrivacy.visibility = VISIBLE
    }

    fun hidePrivacyHint() {
        tvPrivacy.visibility = GONE
    }

    /**
     * Example: open and playing starts the animator; a later call with playing false pauses it;
     * playing true again finds it started and paused and resumes it; isOpen false hides the button
     * and ends the animator.
     */
    fun setPlayStateChange(isOpen: Boolean, isPlaying: Boolean) {
        if (!isAnimator || isOrientationChange) {
            isAnimator = true
            isOrientationChange = false
            playerRotationAnimator?.cancel()
            playerRotationAnimator = getPlayerRotationAnimator()
        }
        if (playerRotationAnimator == null) return
        if (isOpen) {
            rlPlayer.visibility = VISIBLE
            if (isPlaying) {
                // If the animator is started and not paused, it is already spinning and nothing is
                // done.
                if (!playerRotationAnimator!!.isStarted) {
                    playerRotationAnimator!!.start()
                } else if (playerRotationAnimator!!.isPaused) {
                    playerRotationAnimator!!.resume()
                }
            } else {
                if (playerRotationAnimator!!.isStarted) {
                    playerRotationAnimator!!.pause()
                }
            }
        } else {
            rlPlayer.visibility = GONE
            isAnimator = false
            // end moves the logo to the final 360 degrees, which looks the same as the starting
            // angle.
            playerRotationAnimator!!.end()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeRotationOnAttach) {
            resumeRotationOnAttach = false
            // start begins again at 0 degrees because onDetachedFromWindow cancelled the animator,
            // so the logo jumps back to its first angle.
            if (isAnimator && playerRotationAnimator?.isStarted == false) playerRotationAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        playerRotationAnimator?.let {
            // cancel leaves the logo at its current angle; a paused animator is not marked for
            // restart.
            resumeRotationOnAttach = it.isStarted && !it.isPaused
            it.cancel()
        }
        super.onDetachedFromWindow()
    }

    private fun getPlayerRotationAnimator(): ObjectAnimator {
        // 0 to 360 degrees in 5000 ms with a linear interpolator turns the logo 72 degrees per
        // second, repeating without end.
        val objectAnimator = ObjectAnimator.ofFloat(ivPlayerLogo, "rotation", 0f, 360f)
        objectAnimator.run {
            duration = 5000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
        }
        return objectAnimator
    }

    private fun getNavAdapter(): CommonNavigatorAdapter {
        fragmentContainerHelper = FragmentContainerHelper()
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                var dpPadding: Int
                var dpBottom: Int
                var textSize: Float
                // Multi-window and landscape use the same sizes; only non-multi-window portrait
                // uses the portrait values.
                if (ScreenSize.isInMultiWindowMode) {
                    dpPadding = dp15
                    dpBottom = dp8
                    textSize = dp14
                } else {
                    if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                        dpPadding = dp15
                        dpBottom = dp8
                        textSize = dp14
                    } else {
                        dpPadding = portraitDpPadding
                        dpBottom = portraitDpBottom
                        textSize = portraitTextSize
                    }
                }
                colorTransitionPagerTitleView.setPadding(dpPadding, 0, dpPadding, dpBottom)
                // The sizes are pixel dimensions, so the unit is PX; SP would scale them a second
                // time.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                colorTransitionPagerTitleView.normalColor = ResUtils.getColor(R.color.white_tran_50)
                colorTransitionPagerTitleView.selectedColor = ResUtils.getColor(R.color.white)
                colorTransitionPagerTitleView.text = tabList[index]
                colorTransitionPagerTitleView.gravity = Gravity.BOTTOM
                // The host is told first, then the indicator moves to the clicked index.
                colorTransitionPagerTitleView.setOnClickListener {
                    mainEventListener?.onClickTab(index)
                    fragmentContainerHelper?.handlePageSelected(index)
                    ClickTracker.trackViewOnClick(it)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // With MODE_WRAP_CONTENT the indicator line matches the width of the title
                // content, not the full tab.
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(ResUtils.getColor(R.color.white))
                return linePagerIndicator
            }
        }
    }

    /**
     * Tab title texts, shown in the order set by tabList.
     */
    companion object {
        private const val PAGE_RECOMMEND = "精选"
        private const val PAGE_LISTEN_RADIO = "听广播"
        private const val PAGE_MINE = "历史收听"
    }
}
