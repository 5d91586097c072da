/*
 * Builds the middle part of a full-screen player: a swipeable disc pager whose current rotation
 * view shows play progress, plus previous, next, skip-thirty-seconds and skip-head controls and a
 * bottom bar view. Playback state comes in through setPlayStatus and setPlayProgress from a
 * MediaContext, and the playlist through update. Times are kept in seconds in mCurTime and
 * mTotalTime and turned into disc degrees at 0.4 degrees per second. A user turning the disc sets
 * mIsRotating, so progress ticks stop moving the disc and the labels until the turn ends and a
 * seek is sent through the listener. Clicks reach mListener only after setViewListener has been
 * called.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.rotate.CustomAudioRotationView
import com.belnoro.android.base.widget.rotate.OnRotateListener
import com.belnoro.android.base.widget.rotate.RotationViewListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.player.listener.AudioReviewViewListener
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.bean.AudioInfo
import kotlin.math.max
import kotlin.math.min

// 回流节目专用控制器
class CustomAudioReviewFullPlayerMiddleView : RelativeLayout, CustomAudioDiscViewPager.OnPageListener,
    OnRotateListener, RotationViewListener{

    /**
     * Each lazy lookup caches its first result, so these views must not be read before the layout
     * is inflated in the constructor.
     */
    private val discViewPager by lazy {
        findViewById<CustomAudioDiscViewPager>(R.id.disc_view_pager)
    }

    private val ivPlayPrevious by lazy {
        findViewById<ImageView>(R.id.iv_play_previous)
    }

    private val ivPlayNext by lazy {
        findViewById<ImageView>(R.id.iv_play_next)
    }

    private val ivBackThirtySec by lazy {
        findViewById<ImageView>(R.id.iv_back_thirty_sec)
    }

    private val tvClipNumber by lazy {
        findViewById<TextView>(R.id.tv_clip_number)
    }

    private val tvCurrentTime by lazy {
        findViewById<TextView>(R.id.tv_current_time)
    }

    private val tvTotalTime by lazy {
        findViewById<TextView>(R.id.tv_total_time)
    }

    private val ivForwardThirtySec by lazy {
        findViewById<ImageView>(R.id.iv_forward_thirty_sec)
    }

    private val llSkipHead by lazy {
        findViewById<LinearLayout>(R.id.ll_skip_head)
    }

    private val ivSkipHead by lazy {
        findViewById<ImageView>(R.id.iv_skip_head)
    }

    private val barView by lazy {
        findViewById<AudioFullPlayerBarView>(R.id.bar_view)
    }

    private var mAudioInfo : AudioInfo ?= null
    /**
     * Current position in seconds; it is also the base for the angle step that setPlayProgress
     * passes to autoRotate.
     */
    private var mCurTime = 0.0
    private var mTotalTime = 0.0
    /**
     * True while the user is turning the disc; it blocks progress updates from overwriting the
     * time the user is choosing.
     */
    private var mIsRotating = false
    private var mListener : AudioViewListener?=null
    /**
     * Maps a clip part to its count for the rotation view. It is rebuilt on each initRotationView
     * call.
     */
    private var clipArray = SparseIntArray()

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation has to come first, because every lazy view lookup below depends on it.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_audio_review_player_full_middle, this, true)
        discViewPager.setOnPageListener(this)
        tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mCurTime)
        tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime)
        ivBackThirtySec.setOnClickListener {
            // The seek target is clamped at zero: from 20 s it goes to max(-10, 0) = 0.
            mListener?.onSeek(max(mCurTime - 30, 0.0))
            ClickTracker.trackViewOnClick(it)
        }
        ivForwardThirtySec.setOnClickListener {
            // The seek target is clamped at the total: from 100 s with a 110 s total it goes to
            // 110, not 130.
            mListener?.onSeek(min(mCurTime + 30, mTotalTime))
            ClickTracker.trackViewOnClick(it)
        }
        barView.visibility = View.INVISIBLE
        ivPlayNext.setOnClickListener {
            mListener?.onClickNext()
            ClickTracker.trackViewOnClick(it)
        }
        ivPlayPrevious.setOnClickListener {
            mListener?.onClickLast()
            ClickTracker.trackViewOnClick(it)
        }
        // The skip-head icon starts from the stored "isOpenSkipHead" flag, which defaults to off.
        ivSkipHead.setImageResource(if (SPUtil.readBoolean("isOpenSkipHead", false)) org.velbevik.R.mipmap.audio_skip_adv_open else org.velbevik.R.mipmap.audio_skip_adv_close)
        ivSkipHead.setOnClickListener {
            // Each tap flips the stored flag, saves it and then redraws the icon from the new
            // value.
            val nowState = !SPUtil.readBoolean("isOpenSkipHead", false)
            SPUtil.write("isOpenSkipHead", nowState)
            ivSkipHead.setImageResource(if (nowState) org.velbevik.R.mipmap.audio_skip_adv_open else org.velbevik.R.mipmap.audio_skip_adv_close)
            ClickTracker.trackViewOnClick(it)
        }
        // The word under each picture is part of its control: a touch on it is the picture's tap.
        for (control in listOf(ivPlayPrevious, ivBackThirtySec, ivForwardThirtySec, ivPlayNext, ivSkipHead)) {
            (control.parent as View).setOnClickListener { control.performClick() }
        }
    }

    fun unbind() {
        barView.unbind()
    }

    fun setTimeOff(timeOffBean : TimeOffBean?) {
        barView.setTimeOff(timeOffBean)
    }

    fun setViewListener(listener : AudioReviewViewListener?) {
        mListener = listener as AudioViewListener?
        barView.setViewListener(mListener)
    }

    fun getBarViewBottom() : Int {
        return barView.bottom
    }

    /**
     * The bar stays invisible after construction until this is called with its top offset.
     */
    fun setBarViewTop(marginTop: Int) {
        barView.visibility = View.VISIBLE
        // The top margin is written into the existing layout params and the params are set
        // again, so a layout pass places the new top.
        val param = barView.layoutParams as LayoutParams
        param.topMargin = marginTop
        barView.layoutParams = param
    }

    fun setPlayStatus(mediaContext : MediaContext, totalTime : Double) {
        // Only PlayListItem media is handled; for any other media, the view and its children are
        // left as they were.
        if(mediaContext.currentMediaInfo !is PlayListItem)
            return
        val item = mediaContext.currentMediaInfo as PlayListItem

        LogUtils.e("setPlayStatus   = " + mediaContext.mediaStatus.state + "  item = " + item.showName)
        if(mediaContext.currentMediaInfo is PlayListItem)
            // The skip-head row stays in the layout but is hidden when the item has no ad-skip
            // entries.
            llSkipHead.visibility = if (ListUtil.exist((mediaContext.currentMediaInfo as PlayListItem).advSkipItems)) View.VISIBLE else View.INVISIBLE
        // A change of total time re-reads the current time, refreshes both labels, resets the
        // disc's total angle and redraws the clip points.
        if (mTotalTime != totalTime) {
            mTotalTime = totalTime
            mCurTime = mediaContext.mediaStatus.time.toDouble()
            tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mCurTime)
            tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime)
            val rotationView = discViewPager.currentRotationView()
            rotationView?.setTotalDegree(computeDegree(mTotalTime))
            initRotationView()
        }

        // In state 2 the current-time label shows the total time instead of the last position.
        if (mediaContext.mediaStatus.state == 2) {
            tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime)
        }

        barView.setPlayStatus(mediaContext.mediaStatus)
        discViewPager.setPlayStatus(mediaContext)
        // The speed is read from the shared MediaManager and not from the caller.
        updateSpeedButton(MediaManager.sharedInstance().speed)
    }

    fun update(list: List<MediaInfo>, item: PlayListItem, speed : Float) {
        val index = list.indexOf(item)
        barView.setCutImageVisible(item.isReview())
        // With one item or none, previous and next are hidden together with their parent rows, so
        // the rows' labels also disappear.
        ivPlayPrevious.visibility = if (ListUtil.size(list) > 1) View.VISIBLE else View.GONE
        (ivPlayPrevious.parent as View).visibility = ivPlayPrevious.visibility
        ivPlayNext.visibility = if (ListUtil.size(list) > 1) View.VISIBLE else View.GONE
        (ivPlayNext.parent as View).visibility = ivPlayNext.visibility

        discViewPager.setDataList(list, index)
        barView.update(item)
        updateSpeedButton(speed)
        // The current rotation view is bound after the pager gets its new list.
        setCurRotationView()
    }

    private fun setCurRotationView() {
        val rotationView = discViewPager.currentRotationView()
        rotationView?.apply {
            // 是否显示圆圈
            setIsShowCirclePoint(true)
            // 总时间，总度数
            setTotalDegree(computeDegree(mTotalTime))
            // 播放的度数
            setCurDegree(computeDegree(mCurTime))
            setOnRotateListener(this@CustomAudioReviewFullPlayerMiddleView)
            setRotationViewListener(this@CustomAudioReviewFullPlayerMiddleView)
        }
    }

    fun updateSpeedButton(speed : Float) {
        barView.updateSpeedButton(speed)
    }

    fun toggleVisible(isShow : Boolean) {
        discViewPager.currentRotationView()?.toggleVisible(isShow)
    }

    // 更新播放视频的进度
    fun setPlayProgress(mediaContext: MediaContext?) {
        // Progress is ignored while this view is not visible, when the context or its status is
        // null, and in any state other than 4096.
        if (visibility != View.VISIBLE) return
        if (mediaContext == null || mediaContext.mediaStatus == null) return
        if (mediaContext.mediaStatus.state != 4096) return
        val duration = mediaContext.mediaStatus.duration
        val rotationView = discViewPager.currentRotationView()
        val time = mediaContext.mediaStatus.time.toDouble()
        // The total never falls below the elapsed time: a time of 125 s with a 120 s duration
        // gives a total of 125 s.
        val total = max(time, duration)
        if (mTotalTime != total) {
            mTotalTime = total
            rotationView?.setTotalDegree(computeDegree(total))
        }

        if (!mIsRotating) {
            tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(time)
            tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime)
            // Only the change since the last tick turns the disc: going from 10 s to 11 s is a 1 s
            // step and a 0.4 degree turn.
            val offsetTime = max(time, 0.0) - mCurTime
            mCurTime = max(time, 0.0)
            rotationView?.autoRotate((ANGLE_PER_SECOND * offsetTime).toFloat())
        }
    }

    /**
     * A null AudioInfo is ignored and the previous one is kept.
     */
    fun setAudioInfo(audioInfo: AudioInfo?) {
        if(audioInfo == null)
            return
        mAudioInfo = audioInfo
        initRotationView()
    }

    private fun initRotationView() {
        if(mAudioInfo == null)
            return

        // Clip points are drawn only once a total time is known, so setAudioInfo before the first
        // status does nothing visible until setPlayStatus sets the total.
        if(mTotalTime != 0.0){
            mAudioInfo?.apply {
                val pointInfo = clipPointInfo
                var point : AudioInfo.ClipPointInfo? = null
                clipArray.clear()
                for(i in 0 until pointInfo.size){
                    point = pointInfo[i]
                    if(point != null){
                        // Null entries are skipped, and a repeated part keeps the count from the
                        // last entry.
                        clipArray.put(point.part, point.totalCount)
                    }
                }
                // The total is measured in full turns of 900 s each, times 2π, divided by 100. For
                // example, 1800 s gives 2 turns, so 4π / 100 ≈ 0.126.
                val point2 = mTotalTime / TIME_ONE_CIRCLE * 2 * Math.PI / 100
                val rotationView = discViewPager.currentRotationView()
                rotationView?.setCirclePointArray(clipArray, point2)
                rotationView?.setTotalDegree(computeDegree(mTotalTime))
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageSelected(position: Int) {
        // Selecting a page clears any unfinished turn, so progress updates resume.
        mIsRotating = false
    }

    override fun onPageScrollStart() {
    }

    override fun onPageScrollEnd(position: Int, isByUser: Boolean) {
        val item = discViewPager.getPlayListItem(position)
        item?.apply {
            // Only a swipe by the user asks the listener to play the item. Programmatic page
            // changes just rebind the disc.
            if (isByUser) mListener?.onClickPlay(this)
            // 初始化进入，或者手动滑动才会刷新旋转区域
            setCurRotationView()
        }
    }

    override fun onRotateStart() {
    }

    /**
     * While the disc turns, the angle is converted back to seconds (for example, 36 degrees gives
     * 90 s) and shown without seeking.
     */
    override fun onRotation(degree: Float) {
        mIsRotating = true
        mCurTime = computeTime(degree).toDouble()
        tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mCurTime)
    }

    /**
     * The seek happens only when the turn is released, using the last time computed in onRotation.
     */
    override fun onRotateEnd() {
        mIsRotating = false
        mListener?.onSeek(mCurTime)
    }

    // 当前被几次打断了
    override fun onShowClip(num : Int) {
        // A positive count shows the label with that number; zero or a negative count hides it.
        if(num > 0){
            tvClipNumber.visibility = View.VISIBLE
            tvClipNumber.text = "$num" + "次前刀剪辑"
        }else{
            tvClipNumber.visibility = View.GONE
        }
    }

    override fun onClickTogglePlay() {
        mListener?.onClickPlay()
    }

    /**
     * 设置是否显示音频相关的文案
     */
    fun setAudioTextVisible(visible : Boolean){
        barView.setAudioTextVisible(visible)
    }

    // 设置底部栏的删除入口是否可见
    fun setDeleteVisible(visible : Boolean){
        barView.setDeleteVisible(visible)
    }

    companion object {
        /**
         * One full turn is 900 s, because 900 s × 0.4 degrees per second = 360 degrees.
         */
        const val TIME_ONE_CIRCLE = 900

        private const val ANGLE_PER_SECOND = 0.4f    // 每秒转动的角度（默认的0.4）
    }

    private fun computeDegree(time: Double): Float {
        // Seconds times 0.4 gives degrees: 90 s gives 36 degrees.
        return (time * ANGLE_PER_SECOND).toFloat()
    }

    private fun computeTime(degree: Float): Float {
        // The inverse of computeDegree: degrees divided by 0.4 gives seconds.
        return degree / ANGLE_PER_SECOND
    }
}
