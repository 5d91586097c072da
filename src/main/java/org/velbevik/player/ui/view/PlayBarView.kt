/*
 * Renders a collapsible player bar showing the current audio or video item's name, cover, time,
 * tag and action buttons, and forwards taps to a PlayView.ViewListener. Callers push state in
 * through setPlayStatus, setPlayStateUI, updateUI and the visibility setters; the bar reads
 * MediaManager's shared MediaContext itself only for live checks and the close-button animation.
 * aniBar slides the whole bar off-screen on a leftward fling and back on the next tap, while
 * closeAnim grows a close button and shifts cover and text right when playback stops.
 * mIsStopState, mIsHidePlayBar and startAni keep the two animations consistent.
 */
package org.velbevik.player.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.video.VideoPlayHelper
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.ui.VideoView
import com.belnoro.android.base.view.MarqueeTextView
import com.belnoro.android.base.widget.PlayAniView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ViewUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.nineoldandroids.view.ViewHelper
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R

/**
 * Serves as the click handler for every button and as the listener of the embedded video view; of
 * the listener callbacks, only didInterruptClickBeforePlay changes any state.
 */
class PlayBarView : FrameLayout, VideoViewListener, View.OnClickListener {

    /**
     * Receives toggle, close, jump and play-next actions; it stays null until setViewListener is
     * called, and until then most taps only reach click tracking.
     */
    private var mListener: PlayView.ViewListener? = null

    /**
     * Gate for the delayed start in closeAnim: closeAnimation flips it, and the posted runnable
     * starts the animator only while it is true. Two closeAnimation calls before the posted start
     * runs flip it back to false, so neither animator starts and the two changes cancel out.
     */
    private var startAni = false
    /**
     * True while the bar shows the close-button layout of a stopped state; showClose animates only
     * when a new value differs from this one, and updateUI uses it to add the close width to the
     * text margin.
     */
    private var mIsStopState = false
    /**
     * True after aniBar has slid the bar off-screen. While it is set, showClose records state
     * without animating, and a tap on the program image reopens the bar instead of toggling
     * playback.
     */
    private var mIsHidePlayBar = false
    /**
     * Copy of the current item's isBuffer from the last setPlayStateUI; togglePlay ignores taps
     * while it is true.
     */
    private var isBuffer = false
    /**
     * Set by a play-next tap so that the state updates that follow keep the close button
     * collapsed. setPlayStateUI clears it on state 4096, 2 or 4, or on a reset state 3.
     */
    private var isPlayNext = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every view reference below is a lazy lookup resolved on first access against the hierarchy
     * that init inflates and adds, so nothing may read them before init's addView.
     */
    private val mRlBar: RelativeLayout by lazy { findViewById(R.id.rl_bar) }
    private val aivCover: AImageView by lazy { findViewById(R.id.aiv_cover) }
    private val mRlAudioPlay: RelativeLayout by lazy { findViewById(R.id.rl_audio_play) }
    private val mPlayAniView: PlayAniView by lazy { findViewById(R.id.play_ani_view) }
    private val mProgressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    private val mAivProgram: AImageView by lazy { findViewById(R.id.aiv_program) }
    private val mLlText: LinearLayout by lazy { findViewById(R.id.ll_text) }
    private val mLlName: LinearLayout by lazy { findViewById(R.id.ll_name) }
    private val mMtvName: MarqueeTextView by lazy { findViewById(R.id.mtv_name) }
    private val ivTag: ImageView by lazy { findViewById(R.id.iv_tag) }
    private val mTvPlayTime: TextView by lazy { findViewById(R.id.tv_play_time) }
    /**
     * Public so the owner can reach it; this class itself only hides it, in the recent-play
     * layouts.
     */
    val intelligentVoiceImgView: ImageView by lazy { findViewById(R.id.iv_intelligent_voice)}
    private val llRightButton : LinearLayout by lazy { findViewById(R.id.llRightButton)}
    private val ivAudioText: ImageView by lazy { findViewById(R.id.iv_audio_text) }
    private val ivAudioClip: ImageView by lazy { findViewById(R.id.iv_audio_clip) }
    /**
     * Clickable container whose inner alarmClockImg carries the skin-dependent icon; it takes the
     * clip button's place while a program is live.
     */
    private val ivAudioAlarmClock: RelativeLayout by lazy { findViewById(R.id.iv_alarm_clock) }
    private val alarmClockImg: ImageView by lazy { findViewById(R.id.alarm_clock_img) }
    private val ivLiveRoom: ImageView by lazy { findViewById(R.id.iv_jump_livingroom) }
    private val ivPlayNext: ImageView by lazy { findViewById(R.id.iv_playnext) }
    private val ivClose: ImageView by lazy { findViewById(R.id.iv_close) }

    /**
     * Shown instead of the audio cover for video items; rlVideoContainer is the part that
     * closeAnim moves.
     */
    private val videoView: VideoView by lazy { findViewById(R.id.video_view) }
    private val rlVideoContainer: RelativeLayout by lazy { findViewById(R.id.rl_video_container) }

    /**
     * Inflates the bar layout into this frame, then wires gestures, the video view and click
     * listeners; the inflation must come first because every lazy lookup depends on it.
     */
    private fun init() {
        addView(inflate(context, R.layout.layout_player_playbar, null))
        mPlayAniView!!.hasPlayBackground = true
        ivLiveRoom.contentDescription = resources.getString(R.string.tb_live_room)


        addGesture()
        initVideoView()

        if (ivClose != null) {
            ivClose.setOnClickListener(this)
        }
        if (ivAudioText != null) {
            ivAudioText.setOnClickListener(this)
        }
        if (ivAudioClip != null) {
            ivAudioClip.setOnClickListener(this)
        }

        if (mAivProgram != null) {
            mAivProgram.setOnClickListener(this)
        }

        if (ivAudioAlarmClock != null) {
            ivAudioAlarmClock.setOnClickListener(this)
        }

        if (ivLiveRoom != null) {
            ivLiveRoom.setOnClickListener(this)
        }

        if (ivPlayNext != null) {
            ivPlayNext.setOnClickListener(this)
        }
        // The word under each picture is part of its control: a touch on it is the picture's tap.
        for (control in listOf(ivAudioText, ivAudioClip, ivPlayNext)) {
            (control.parent as View).setOnClickListener { control.performClick() }
        }
    }


    /**
     * Swaps icons, text colours and bar background between the two themes. The alarm icon comes
     * from DarkModeManager's current skin in both branches, and the blurred cover is hidden in
     * dark mode and shown again in light mode.
     */
    fun darkModeUI(isDarkMode: Boolean) {
        if (isDarkMode) {
            ivClose.setImageResource(R.mipmap.dark_ic_play_bar_close)
            ivAudioText.setImageResource(R.mipmap.dark_play_bar_audio_text)
            ivPlayNext.setImageResource(R.mipmap.dark_ic_play_bar_next)
            ivAudioClip.setImageResource(R.mipmap.dark_ic_play_bar_cut)
            alarmClockImg.setImageResource(DarkModeManager.getInstance().currentSkin.playerBarAlarmClockImgResId)
            mMtvName.setTextColor(Color.WHITE)
            mTvPlayTime.setTextColor(Color.parseColor("#999999"))
            mRlBar.setBackgroundColor(Color.parseColor("#2D2D37"))
            aivCover.visibility = View.GONE
        } else {
            ivClose.setImageResource(R.mipmap.ic_play_bar_close)
            ivAudioText.setImageResource(R.mipmap.ic_play_bar_audio_text)
            ivPlayNext.setImageResource(R.mipmap.ic_play_bar_next)
            ivAudioClip.setImageResource(R.mipmap.ic_play_bar_cut)
            alarmClockImg.setImageResource(DarkModeManager.getInstance().currentSkin.playerBarAlarmClockImgResId)
            mMtvName.setTextColor(Color.BLACK)
            mTvPlayTime.setTextColor(Color.parseColor("#666666"))
            mRlBar.setBackgroundColor(Color.parseColor("#FFFFFF"))
            aivCover.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the video view in its play-bar display type with this bar as listener, so
     * didInterruptClickBeforePlay can intercept taps while the bar is hidden.
     */
    private fun initVideoView() {
        videoView!!.setVideoHelper(VideoPlayHelper())
        videoView!!.setVideoShowType(VideoView.VideoShowType.PLAYBAR)
        videoView!!.setViewListener(this)
        //设置圆角裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView!!.outlineProvider = object : ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun getOutline(view: View, outline: Outline) {
                    // The corner radius is the x_6_00 dimension, and the rectangle uses the view's
                    // current size each time the outline is requested.
                    outline.setRoundRect(0, 0, view.width, view.height, context.resources.getDimension(R.dimen.x_6_00))
                }
            }
            // Outline clipping is only enabled from API 21 on; on older devices the video keeps
            // square corners.
            videoView!!.clipToOutline = true
        }
    }

    /**
     * Puts both a click listener and a gesture-driven touch listener on the bar background; in
     * both paths a tap asks the listener to toggle full view, and a leftward fling hides the bar.
     */
    private fun addGesture() {
        mRlBar.setOnClickListener { v ->
            if (mListener != null) {
                mListener!!.onToggleFull()
            }

            ClickTracker.trackViewOnClick(v)
        }
        val mGestureDector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            // Returning true claims the gesture, so the later events of the same touch keep
            // reaching the detector.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent) {

            }

            // Returning false leaves the event unconsumed by the detector after the full-view
            // toggle is requested.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (mListener != null) {
                    mListener!!.onToggleFull()
                }
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

            // Only direction matters: any fling that ends left of where it began hides the bar,
            // with no minimum distance or speed, and a rightward fling does nothing.
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1.x > e2.x) {
                    //左滑动
                    aniBar(true)
                }
                return false
            }
        })
        // The detector sees every touch on the bar background, and its result decides whether the
        // view's own touch handling runs.
        mRlBar.setOnTouchListener { v, event -> mGestureDector.onTouchEvent(event) }
    }

    /**
     * Slides the bar background by a full screen width and fades it, both over 300 ms. Hiding
     * moves translationX from 0 to -ScreenSize.width and alpha from 1 to 0, and showing runs the
     * reverse. In the stopped state the close layout is collapsed before hiding and expanded again
     * on showing, because showClose does not animate while the bar is hidden.
     */
    private fun aniBar(isClose: Boolean) {

        if (isClose) {//关闭
            if (mIsStopState) {//停止播放状态，需要还原动画
                closeAnimation(false)
            }
        } else {
            if (mIsStopState) {
                closeAnimation(true)
            }
        }

        // Set before the animators start, so showClose and togglePlay see the new state at once.
        mIsHidePlayBar = isClose

        val startValue = if (isClose) 0f else -ScreenSize.width.toFloat()
        val endValue = if (isClose) -ScreenSize.width.toFloat() else 0f
        val startAlpha = if (isClose) 1f else 0f
        val endAlpha = if (!isClose) 1f else 0f
        // Translation and alpha run as two separate animators started back to back with the same
        // duration, so they move together.
        val animator = ValueAnimator.ofFloat(startValue, endValue).setDuration(300)
        animator.addUpdateListener { animation ->
            if (mRlBar == null) {
                return@addUpdateListener
            }
            val value = animation.animatedValue as Float
            ViewHelper.setTranslationX(mRlBar, value)
        }
        animator.start()

        val animatorAlpha = ValueAnimator.ofFloat(startAlpha, endAlpha).setDuration(300)
        animatorAlpha.addUpdateListener { animation ->
            if (mRlBar == null) {
                return@addUpdateListener
            }
            val value = animation.animatedValue as Float
            ViewHelper.setAlpha(mRlBar, value)
        }
        animatorAlpha.start()

        // The listener is told of the new state when the animation starts, not when it ends.
        if (mListener != null) {
            mListener!!.onRetractBar(isClose)
        }
    }

    /**
     * Passes the host's visibility through to the embedded video view.
     */
    fun didOnSupportVisible(isVisible: Boolean) {
        if (videoView != null) {
            videoView!!.didOnSupportVisible(isVisible)
        }
    }


    fun setViewListener(listener: PlayView.ViewListener?) {
        mListener = listener
    }

    fun unbind() {

    }

    /**
     * 设置当前进度
     */
    fun setPlayProgress(curTime: Double, totalTime: Double) {
        if (mTvPlayTime == null) {
            return
        }

        val sb = StringBuilder()
        if(curTime > -1) {
            sb.append(TimeUtils.parsePlayTimeBySecond(curTime, AppManager.getInstance().isTestOrUat))
            if(totalTime > 0) {
                sb.append(" / ")
                sb.append(TimeUtils.parsePlayTimeBySecond(totalTime, AppManager.getInstance().isTestOrUat))
            }
        }
        mTvPlayTime.visibility = View.VISIBLE
        mTvPlayTime.text = sb

    }

    /**
     * Reuses the play-time label for intro text; unlike setPlayTime, a null or empty intro leaves
     * the label visible but blank.
     */
    fun setHotRadioFlowIntro(intro: String?) {
        mTvPlayTime.visibility = View.VISIBLE
        mTvPlayTime.text = intro
    }

    /**
     * Null or empty input hides the label instead of showing a blank line.
     */
    fun setPlayTime(playTime: String?) {
        if (TextUtils.isEmpty(playTime)) {
            mTvPlayTime.visibility = View.GONE
            return
        }
        mTvPlayTime.visibility = View.VISIBLE
        mTvPlayTime.text = playTime
    }

    fun setLiveRoomVisible(visible: Boolean) {
        // Returns early when the requested visibility already holds; any state other than VISIBLE
        // counts as hidden here, so asking to hide an INVISIBLE button changes nothing.
        if (visible == (ivLiveRoom != null && ivLiveRoom.visibility == View.VISIBLE)) {
            return
        }

        if (ivLiveRoom != null) {
            ivLiveRoom.visibility = if (!visible) View.GONE else View.VISIBLE
        }
    }

    /**
     * The icon's parent row, which holds the icon and its caption, takes the same visibility, so a
     * caption never shows without its icon; every button with a caption row follows this pattern.
     */
    fun setAudioTextVisible(visible: Boolean) {
        if (ivAudioText != null) {
            ivAudioText.visibility = if (visible) View.VISIBLE else View.GONE
            (ivAudioText.parent as View).visibility = ivAudioText.visibility
        }
    }

    /**
     * Shows a recently played item while nothing is loaded. It hides every action button, the tag
     * and the time, fills in name and images, and puts the indicator in its paused look. It then
     * forces the stopped layout: startAni is set true and closeAnim is called with the item
     * directly, bypassing closeAnimation's flip and its MediaContext lookup, so the close button
     * grows in even without an active media agent.
     */
    fun setRecentPlayUI(item: PlayListItem) {
        ivAudioClip.visibility = View.GONE
        (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
        ivAudioAlarmClock.visibility = View.GONE
        ivLiveRoom.visibility = View.GONE
        ivAudioText.visibility = View.GONE
        (ivAudioText.parent as View).visibility = ivAudioText.visibility
        ivPlayNext.visibility = View.GONE
        (ivPlayNext.parent as View).visibility = ivPlayNext.visibility
        intelligentVoiceImgView.visibility = View.GONE
        ivTag.visibility = View.GONE
        mTvPlayTime.visibility = View.GONE

        mMtvName.text = item.showName
        mMtvName.contentDescription = mMtvName.text

        // Without an image URL both image views fall back to pic_default and have their URLs
        // cleared, so a previous item's picture does not stay on screen.
        if (TextUtils.isEmpty(item.showImage)) {
            mAivProgram.setActualImageResource(R.mipmap.pic_default)
            mAivProgram.clearUrl()
            aivCover.setActualImageResource(R.mipmap.pic_default)
            aivCover.clearUrl()
        } else {
            // The background cover gets a resized and blurred variant built through ossBuilder,
            // while the small program image gets the plain URL.
            aivCover.setAutoImageUrl(item.showImage.ossBuilder().resize(600).blur(50, 10).url)
            mAivProgram.showSmallImage(item.showImage)
        }

        mPlayAniView.togglePlay(false)
        mPlayAniView.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
        mAivProgram.contentDescription = context.resources.getString(R.string.tb_play)
        // The caption under the program image always matches its accessibility text.
        findViewById<TextView>(R.id.tv_program_word).setText(R.string.tb_play)

        startAni = true
        // Set directly, so a following showClose(true) sees no change and does not start a second
        // animation.
        mIsStopState = true
        closeAnim(true, item)
    }


    /**
     * Derives the spinner or play indicator, the play/pause caption and the close-button state
     * from a MediaContext. The agent's current item must be a PlayListItem, since it is cast
     * without a check. A buffering item skips the stop-state logic and always collapses the close
     * button.
     */
    fun setPlayStateUI(mediaContext: MediaContext) {
        val isPlay = mediaContext.mediaStatus.isPlay

        // State codes 4102, 4097, 4100 and 4098, or an error completion, show the progress spinner
        // instead of the play animation.
        val isDoIng = (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4097
                || mediaContext.mediaStatus.state == 4100 || mediaContext.mediaStatus.state == 4098
                || mediaContext.mediaStatus.isErrorCompletion)
        val mediaInfo = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
        if (isDoIng || mediaInfo.isBuffer) {
            mPlayAniView.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
        } else {
            mPlayAniView.togglePlay(isPlay)
            mPlayAniView.visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE
        }

        if (isPlay) {
            mAivProgram.contentDescription = context.resources.getString(R.string.tb_pause)
            findViewById<TextView>(R.id.tv_program_word).setText(R.string.tb_pause)
        } else {
            mAivProgram.contentDescription = context.resources.getString(R.string.tb_play)
            findViewById<TextView>(R.id.tv_program_word).setText(R.string.tb_play)
        }
        // Stored so that togglePlay can ignore taps while the item is buffering.
        isBuffer = mediaInfo.isBuffer
        if (mediaInfo.isBuffer) {
            showClose(false)
        } else {
            // State 3 counts as a reset unless its error code is MEDIA_ERROR_COMPLETION, the same
            // test that isStopState applies.
            val isReset = (mediaContext.mediaStatus.state == 3 && !TextUtils.equals(mediaContext.mediaStatus.errorCode,
                    "MEDIA_ERROR_COMPLETION"))

            // These states end a pending play-next, so the close button may appear again. Until
            // one arrives, updates keep the close button collapsed; for example, a state 0 or 1
            // update after a play-next tap does not show it, even though isStopState treats those
            // states as stopped.
            if (mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 2 || isReset || mediaContext.mediaStatus.state == 4) {
                isPlayNext = false
            }

            Log.e("playerBarView", "mediaStatus: " + mediaContext.mediaStatus.state)
            if (isPlayNext) {
                showClose(false)
            } else {
                showClose(isStopState(mediaContext))
            }
        }

    }

    /**
     * Runs the state refresh and then updateUI for the same current item; like setPlayStateUI, it
     * needs that item to be a PlayListItem.
     */
    fun setPlayStatus(mediaContext: MediaContext) {
        setPlayStateUI(mediaContext)

        val item = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
        updateUI(item)
    }

    //是否停止播放
    private fun isStopState(mediaContext: MediaContext): Boolean {
        val isErrorComplete = (mediaContext.mediaStatus.state == 3 && !TextUtils.equals(mediaContext.mediaStatus.errorCode,
                "MEDIA_ERROR_COMPLETION"))
        return (mediaContext.mediaStatus.state == 1 || mediaContext.mediaStatus.state == 0
                || mediaContext.mediaStatus.state == 2 || isErrorComplete || mediaContext.mediaStatus.state == 4)
    }

    /**
     * Only a change of stop state goes further. The new value is stored even while the bar is
     * hidden, and aniBar replays it when the bar is shown again, so the change still reaches the
     * layout.
     */
    private fun showClose(isStopState: Boolean) {
        if (isStopState == mIsStopState) {
            return
        }
        mIsStopState = isStopState

        if (mIsHidePlayBar) {// 是否被隐藏的状态
            return
        }
        closeAnimation(isStopState)
    }

    /**
     * Flips startAni before its checks, so the flip stands even when no animation follows. It
     * animates only when MediaManager has an agent whose current item is a PlayListItem.
     */
    private fun closeAnimation(showClose: Boolean) {
        startAni = !startAni

        if (MediaManager.sharedInstance().mediaContext?.mediaAgent == null) {
            return
        }

        val mediaAgent = MediaManager.sharedInstance().mediaContext.mediaAgent
        val mediaInfo = mediaAgent?.currentMediaInfo

        if (mediaInfo !is PlayListItem) {
            return
        }
        closeAnim(showClose, mediaInfo)
    }

    /**
     * The most recently built close-button animator; each closeAnim call replaces it, and a posted
     * start uses whichever animator is current when it runs.
     */
    private var stopAnimator: ValueAnimator? = null

    /**
     * Animates a value between 0 and the close width x_30_00, scaling the close button by value
     * divided by that width and pushing cover, video container and text right by 90% of the value.
     * For example, with a 30 px width, showing ends at scale 1, a 27 px translation and a text
     * margin of the base plus 27. The base is x_123_00 for video and x_83_00 for audio, the same
     * as in updateUI.
     */
    private fun closeAnim(showClose: Boolean, playListItem: PlayListItem) {
        val isVideo = playListItem.isVideo
        val ivCloseRealWidth = this.context.resources.getDimensionPixelOffset(R.dimen.x_30_00)
        val playBarRealTextRightMargin = this.context.resources.getDimensionPixelOffset(if (isVideo) R.dimen.x_123_00 else R.dimen.x_83_00)

        val params4LltText = mLlText.layoutParams as RelativeLayout.LayoutParams
        //设置ivCloseRealWidth至0过渡
        stopAnimator = ValueAnimator.ofFloat(if (showClose) 0f else 1f * ivCloseRealWidth, if (showClose) (1f * ivCloseRealWidth) else 0f).setDuration(360)
        stopAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (ivClose == null) {
                return@AnimatorUpdateListener
            }
            val value = animation.animatedValue as Float
            // Showing makes the button visible on its first frame; hiding leaves it visible until
            // onAnimationEnd, so it can shrink on screen.
            if (showClose) {
                if (ivClose!!.visibility == View.GONE) {
                    ivClose!!.visibility = View.VISIBLE
                }
            }
            ViewHelper.setScaleX(ivClose, value / ivCloseRealWidth)
            ViewHelper.setScaleY(ivClose, value / ivCloseRealWidth)

            //音频区域和视频区域一起移动
            ViewHelper.setTranslationX(mRlAudioPlay, (value * 0.9).toFloat())
            ViewHelper.setTranslationX(rlVideoContainer, (value * 0.9).toFloat())
            // Reassigning layoutParams on every frame requests a new layout, so the text moves in
            // step with the cover.
            params4LltText.leftMargin = (playBarRealTextRightMargin + (value * 0.9)).toInt()
            mLlText.layoutParams = params4LltText

            // Recomputed on every frame so the name's limit follows the narrowing text area.
            setLabelMaxWidth()
        })
        if (stopAnimator != null) {
            stopAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Sets the final visibility and margin explicitly; a hidden close button only
                // becomes GONE here.
                override fun onAnimationEnd(animation: Animator) {
                    if (ivClose == null) {
                        return
                    }
                    ivClose!!.visibility = if (showClose) View.VISIBLE else View.GONE
                    params4LltText.leftMargin = if (showClose) (playBarRealTextRightMargin + (ivCloseRealWidth * 0.9)).toInt() else playBarRealTextRightMargin
                    mLlText.layoutParams = params4LltText
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        // The start is posted to a later turn of the message loop and happens only if startAni is
        // still true then; clearing it afterwards means a later runnable will not start the same
        // animator again.
        postDelayed({
            if (stopAnimator != null && startAni) {
                stopAnimator!!.start()
                startAni = false
            }
        }, 0)
    }

    /**
     * Maps literal tag strings to icons: "前刀" to the cut tag, "直播" to the live tag and "回听" to the
     * review tag. Any other non-empty tag also gets the review icon while checkProgramLive is
     * true, and is hidden otherwise. With no tag at all, the name may use the whole width of the
     * name row.
     */
    fun updateTag(tag: String?) {
        if(TextUtils.isEmpty(tag)){
            ivTag.visibility = View.GONE
            // The width is only known after layout; while it is still 0, the max width is left
            // unchanged.
            if (mLlName.width > 0 && mMtvName.maxWidth != mLlName.width) {
                mMtvName.maxWidth = mLlName.width
            }
            return
        }
        ivTag.visibility = View.VISIBLE
        if (TextUtils.equals(tag, "前刀")) {
            ivTag.setImageResource(R.mipmap.ic_play_bar_cut_tag)
        } else if (TextUtils.equals(tag, "直播")) {
            ivTag.setImageResource(R.mipmap.ic_play_bar_live_tag)
        } else if (TextUtils.equals(tag, "回听") || checkProgramLive()) {
            ivTag.setImageResource(R.mipmap.ic_play_bar_review_tag)
        } else{
            ivTag.visibility = View.GONE
        }

        setLabelMaxWidth()
    }

    /**
     * Gives the marquee name the name row's width minus, when the tag shows, the tag's measured
     * width, its horizontal margins and an x_6_00 gap. For example, a 400 px row with a 40 px tag,
     * 4 px margins on each side and a 6 px gap allows 346 px. It does nothing before the row is
     * laid out and writes maxWidth only when the value changes.
     */
    private fun setLabelMaxWidth() {
        var newWidth = 0
        if (mLlName.width > 0) {
            if (ivTag.visibility == View.GONE) {
                newWidth = mLlName.width
            } else {
                val layoutParamsn = ivTag.layoutParams as LinearLayout.LayoutParams
                newWidth = mLlName.width - ViewUtil.getMeasureSize(ivTag).width -
                        layoutParamsn.leftMargin - layoutParamsn.rightMargin -
                        context.resources.getDimensionPixelOffset(R.dimen.x_6_00)
            }

            if (mMtvName.maxWidth != newWidth) {
                mMtvName.maxWidth = newWidth
            }
        }
    }

    /**
     * True only when the shared status reports LiveState.Live, the current item is not video, and
     * neither a HotRadioFlowAgent nor a PhoneLiveAgent is current; a missing context or item gives
     * false.
     */
    private fun checkProgramLive(): Boolean {
        val mediaContext = MediaManager.sharedInstance().mediaContext
                ?: return false
        val item = mediaContext.mediaAgent?.currentMediaInfo ?: return false
        val isFreeWave = BaseAgent.currentAgent(HotRadioFlowAgent::class.java) != null//FM
        val isVideo = item.isVideo
        val isPhoneLive = BaseAgent.currentAgent(PhoneLiveAgent::class.java) != null//手机直播
        return mediaContext.mediaStatus?.liveState == MediaStatus.LiveState.Live && !isVideo && !isPhoneLive && !isFreeWave
    }

    /**
     * While a program is live, the alarm clock takes the clip button's place. Otherwise the clip
     * button shows for review items, or for program items whose status is not Live, which here
     * includes a missing context; updateAudioClip instead requires LiveState.NotLive.
     */
    fun updateLiveState(item: PlayListItem) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val isLive = mediaContext?.mediaStatus?.liveState == MediaStatus.LiveState.Live
        val show = item.isReview || (item.isProgram && !isLive)
        val isProgramLive = checkProgramLive()

        if (isProgramLive) {
            ivAudioClip.visibility = View.GONE
            (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
            ivAudioAlarmClock.visibility = View.VISIBLE
        } else {
            ivAudioClip.visibility = if (show) View.VISIBLE else View.GONE
            (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
            ivAudioAlarmClock.visibility = View.GONE
        }
    }

    /**
     * Refreshes name, media area and text margin for an item and ignores null. Only a VideoAttach
     * with isVideo gets the video container. The margin adds 90% of the close width while
     * mIsStopState is set, so it matches where closeAnim left the text. Audio items get their
     * images and, in test or UAT builds with a community menu, a start-end time label.
     */
    fun updateUI(item: PlayListItem?) {
        if (item == null) {
            return
        }

        mMtvName.setText(item.showName)
        mMtvName.contentDescription = mMtvName.text

        val params4LltText = mLlText.layoutParams as RelativeLayout.LayoutParams
        // For example, a 30 px close width adds 27 px, the same offset that closeAnim ends on.
        val ivCloseWidth = if (mIsStopState) (context.resources.getDimensionPixelOffset(R.dimen.x_30_00) * 0.9).toInt() else 0
        if (item is VideoAttach && item.isVideo) {
            rlVideoContainer.visibility = View.VISIBLE
            mRlAudioPlay.visibility = View.GONE
            params4LltText.leftMargin = ivCloseWidth + this.context.resources.getDimensionPixelOffset(R.dimen.x_123_00)
            videoView.setIsLive(item.isLive)
            videoView.setVideoAttach(item)
        } else {
            rlVideoContainer.visibility = View.GONE
            mRlAudioPlay.visibility = View.VISIBLE
            params4LltText.leftMargin = ivCloseWidth + this.context.resources.getDimensionPixelOffset(R.dimen.x_83_00)

            if (item.communityMenu != null && AppManager.getInstance().isTestOrUat) {
                // Start and end times are multiplied by 1000 before being formatted as HH:mm:ss
                // and joined with a dash.
                setPlayTime(TimeUtils.parseTime2("HH:mm:ss", item.communityMenu.getStartTime() * 1000) + "-" + TimeUtils.parseTime2("HH:mm:ss", item.communityMenu.getEndTime() * 1000))
            }

            if (TextUtils.isEmpty(item.showImage)) {
                mAivProgram.setActualImageResource(R.mipmap.pic_default)
                mAivProgram.clearUrl()
                aivCover.setActualImageResource(R.mipmap.pic_default)
                aivCover.clearUrl()
            } else {
                aivCover.setAutoImageUrl(item.showImage.ossBuilder().resize(600).blur(50, 10).url)
                mAivProgram.showSmallImage(item.showImage)
            }
        }
        // Applied once after both branches, so whichever margin was chosen takes effect.
        mLlText.layoutParams = params4LltText
        updateLiveState(item)

    }

    /**
     * Makes the same choice as updateLiveState but reads the item through BaseAgent.currentItem. A
     * program item shows the clip button only when the status is exactly LiveState.NotLive, and
     * with no media status the button stays hidden.
     */
    fun updateAudioClip() {
        if (ivAudioClip == null) {
            return
        }
        val isProgramLive = checkProgramLive()
        if (isProgramLive) {
            ivAudioClip.visibility = View.GONE
            (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
            ivAudioAlarmClock.visibility = View.VISIBLE
        } else {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            val itemListItem = if (mediaContext?.mediaStatus != null) BaseAgent.currentItem(mediaContext) else null
            val showAudioClip = itemListItem != null && (itemListItem.isReview || (itemListItem.isProgram && mediaContext!!.mediaStatus.liveState == MediaStatus.LiveState.NotLive))
            ivAudioClip.visibility = if (showAudioClip) View.VISIBLE else View.GONE
            (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
            ivAudioAlarmClock.visibility = View.GONE
        }
    }

    /**
     * The caption row is kept in step with the icon.
     */
    fun setPlayNextVisible(isVisible: Boolean) {
        if (ivPlayNext != null) {
            ivPlayNext.visibility = if (isVisible) View.VISIBLE else View.GONE
            (ivPlayNext.parent as View).visibility = ivPlayNext.visibility
        }
    }

    /**
     * Does the same reset as the one-argument version, but instead of forcing the stopped close
     * layout it takes the indicator and close state from the given context through setPlayStateUI,
     * which needs a PlayListItem as the current item.
     */
    fun setRecentPlayUI(item: PlayListItem, mediaContext: MediaContext) {
        ivAudioClip.visibility = View.GONE
        (ivAudioClip.parent as View).visibility = ivAudioClip.visibility
        ivAudioAlarmClock.visibility = View.GONE
        ivLiveRoom.visibility = View.GONE
        ivAudioText.visibility = View.GONE
        (ivAudioText.parent as View).visibility = ivAudioText.visibility
        ivPlayNext.visibility = View.GONE
        (ivPlayNext.parent as View).visibility = ivPlayNext.visibility
        intelligentVoiceImgView.visibility = View.GONE
        ivTag.visibility = View.GONE
        mTvPlayTime.visibility = View.GONE

        mMtvName.text = item.showName
        mMtvName.contentDescription = mMtvName.text

        if (TextUtils.isEmpty(item.showImage)) {
            mAivProgram.setActualImageResource(R.mipmap.pic_default)
            mAivProgram.clearUrl()
            aivCover.setActualImageResource(R.mipmap.pic_default)
            aivCover.clearUrl()
        } else {
            aivCover.setAutoImageUrl(item.showImage.ossBuilder().resize(600).blur(50, 10).url)
            mAivProgram.showSmallImage(item.showImage)
        }

        setPlayStateUI(mediaContext)
    }

    /**
     * Ignores taps while buffering, and while the bar is hidden a tap only reveals it. For a
     * ProgramAgent whose live has ended, it reports the indicator's current state without flipping
     * it; otherwise it flips the indicator first and then reports the new isStarted.
     */
    private fun togglePlay(v: View?) {
        if (isBuffer) {
            return
        }

        if (mIsHidePlayBar) {//隐藏状态点击事件, 需要显示
            aniBar(false)
            return
        }

        //播放结束后需要restart
        val agent = BaseAgent.currentAgent()
        if (agent is ProgramAgent) {
            if (agent.isEndLive) {
                mListener!!.onTogglePlay(mPlayAniView!!.isStarted)
                return
            }
        }

        mPlayAniView!!.togglePlay()
        if (mListener != null) {
            mListener!!.onTogglePlay(mPlayAniView!!.isStarted)
        }
    }

    private fun jumpClip(v: View?) {
        //前刀或回听跳转
        if (mListener != null) {
            mListener!!.onJumpClip()
        }
    }

    private fun jumpAlarmClock(v: View?) {
        if (mListener != null) {
            mListener!!.onJumpAlarmClock()
        }
    }

    private fun jumpLiveRoom(v: View?) {
        //直播间
        if (mListener != null) {
            mListener!!.onJumpLiveRoom()
        }
    }

    private fun playNext(v: View?) {
        //播放下一首
        if (mListener != null) {
            mListener!!.onPlayNext()
        }
    }

    private fun jumpAudioText(v: View?) {
        if (mListener != null) {
            mListener!!.onJumpAudioText()
        }
    }

    private fun closerBar(v: View?) {
        if (mListener != null) {
            mListener!!.onCloseBar()
        }
    }


    /**
     * Dispatches by identity; the caption rows call performClick on their icons, so their taps
     * arrive here as the icon's own. Play-next sets isPlayNext before notifying, so the state
     * updates it causes keep the close button collapsed. Every click, matched or not, is tracked.
     */
    override fun onClick(v: View?) {
        if (v === ivClose) {
            closerBar(v)
        } else if (v === ivAudioText) {
            jumpAudioText(v)
        } else if (v === ivAudioClip) {
            jumpClip(v)
        } else if (v === mAivProgram) {
            togglePlay(v)
        } else if (v === ivAudioAlarmClock) {
            jumpAlarmClock(v)
        } else if (v === ivLiveRoom) {
            jumpLiveRoom(v)
        } else if (v === ivPlayNext) {
            isPlayNext = true
            playNext(v)
        }

        ClickTracker.trackViewOnClick(v)
    }

    /**
     * Returns whether the bar was hidden, after starting to slide it back in; the video view
     * receives true exactly when the tap was used to reveal the bar.
     */
    override fun didInterruptClickBeforePlay(videoAttach: VideoAttach?): Boolean {
        //隐藏状态下先展开播放条
        val isHidePlayBar = mIsHidePlayBar
        if (isHidePlayBar) {
            aniBar(false)
        }
        return isHidePlayBar
    }


    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        //不处理
    }

    override fun didOnExitFullScreen(videoAttach: VideoAttach?) {
        //不处理
    }

    override fun didOnClickPlay(videoAttach: VideoAttach?) {
        //不处理
    }

    override fun didOnClickShowShare(isShow: Boolean) {
        //不处理
    }

    override fun didOnClickShare(item: LocalShareBean) {
        //不处理
    }

    override fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {
        //不处理
    }

    override fun didOnAdjustVolume(startOrEnd: Boolean) {
        //不处理
    }
}
