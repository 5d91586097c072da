/*
 * A full-screen player's middle panel: it inflates a layout holding a disc pager, previous/next
 * and 30-second jump buttons, a seek bar with a moving thumb and clip label, a skip-head toggle,
 * and a bar view that many calls are forwarded to. Playback position arrives through
 * setPlayProgress, which refreshes the time text and seek bar unless mIsRotating is set by a
 * seek-bar drag or a disc page scroll. Seeks and page choices leave through the AudioViewListener
 * given to setViewListener, while play toggling goes straight to MediaManager. setAudioInfo fills
 * clipArray, which onProgressChanged reads to label clip counts near the thumb.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.bean.AudioInfo

/**
 * Acts as its own disc page listener and seek bar listener, so both are wired in init to this
 * instance.
 */
class CustomAudioFullPlayerMiddleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), AudioDiscViewPager.OnPageListener,
    SeekBar.OnSeekBarChangeListener {
    private val discViewPager by lazy { findViewById<AudioDiscViewPager>(R.id.disc_view_pager) }
    private val ivPlayPrevious by lazy { findViewById<ImageView>(R.id.iv_play_previous) }
    private val ivPlayNext by lazy { findViewById<ImageView>(R.id.iv_play_next) }
    private val llOperate by lazy { findViewById<LinearLayout>(R.id.ll_operate) }
    private val rlTime by lazy { findViewById<RelativeLayout>(R.id.rl_time) }
    private val rlSeek by lazy { findViewById<RelativeLayout>(R.id.rl_seek) }
    private val ivBackThirtySec by lazy { findViewById<ImageView>(R.id.iv_back_thirty_sec) }
    private val tvClipNumber by lazy { findViewById<TextView>(R.id.tv_clip_number) }
    private val tvTime by lazy { findViewById<TextView>(R.id.tv_time) }
    private val ivForwardThirtySec by lazy { findViewById<ImageView>(R.id.iv_forward_thirty_sec) }
    private val sbProgress by lazy { findViewById<SeekBar>(R.id.sb_progress) }
    private val llThumb by lazy { findViewById<LinearLayout>(R.id.ll_thumb) }
    private val ivSeekBarthumb by lazy { findViewById<ImageView>(R.id.iv_seek_bar_thumb) }
    private val llSkipHead by lazy { findViewById<LinearLayout>(R.id.ll_skip_head) }
    private val ivSkipHead by lazy { findViewById<ImageView>(R.id.iv_skip_head) }
    private val clipView by lazy { findViewById<AudioFullPlayerClipView>(R.id.seek_bar_clip_view) }
    private val barView by lazy { findViewById<AudioFullPlayerBarView>(R.id.bar_view) }
    /**
     * Current and total position, in the unit TimeUtils.parsePlayTimeBySecond takes; mTotalTime is
     * kept as the larger of duration and current time.
     */
    private var mCurTime = 0.0
    private var mTotalTime = 0.0
    /**
     * True while the user drags the seek bar or the disc pager scrolls, so setPlayProgress does
     * not overwrite the position the user is choosing.
     */
    private var mIsRotating = false
    private var mAudioInfo: AudioInfo? = null
    /**
     * Maps each clip point's part to its totalCount; onProgressChanged looks these keys up as
     * whole percentages of the track.
     */
    private val clipArray = SparseArray<Int>()
    private var mAdContent: AdvContent? = null

    private var mListener: AudioViewListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_audio_player_full_middle, this, true)
        discViewPager.setOnPageListener(this)
        // Both values are still 0 here, so the label starts as a zero position over a zero total.
        tvTime.text = String.format(
            Locale.CHINA,
            "%s / %s",
            TimeUtils.parsePlayTimeBySecond(mCurTime),
            TimeUtils.parsePlayTimeBySecond(mTotalTime)
        )
        ivBackThirtySec.setOnClickListener(View.OnClickListener {
            // Clamped at 0, so with mCurTime 12 the seek goes to 0 rather than -18.
            mListener?.onSeek(max(mCurTime - 30, 0.0))
            ClickTracker.trackViewOnClick(it)
        })
        ivForwardThirtySec.setOnClickListener(View.OnClickListener {
            // Clamped to mTotalTime: at 85 of 100 the seek goes to 100; while mTotalTime is still
            // 0 the target is 0.
            mListener?.onSeek(min(mCurTime + 30, mTotalTime))
            ClickTracker.trackViewOnClick(it)
        })

        // A negative top margin of the x_5_00 dimension pulls rlTime up into the space of the view
        // above it.
        val px30 = context.resources.getDimensionPixelOffset(R.dimen.x_5_00)
        val layoutParams = rlTime.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = -px30
        // Giving rlTime a click listener makes it clickable, so taps on it are consumed here and
        // only tracked.
        rlTime.setOnClickListener(View.OnClickListener {
            ClickTracker.trackViewOnClick(it)
        })
        // Kept invisible until setBarViewTop places it and makes it visible.
        barView.visibility = View.INVISIBLE
        ivPlayNext.setOnClickListener(View.OnClickListener {
            discViewPager.clickNext()
            ClickTracker.trackViewOnClick(it)
        })
        ivPlayPrevious.setOnClickListener(View.OnClickListener {
            discViewPager.clickPrevious()
            ClickTracker.trackViewOnClick(it)
        })
        // The word under each picture is part of its control: a touch on it is the picture's tap.
        for (control in listOf(ivPlayPrevious, ivBackThirtySec, ivForwardThirtySec, ivPlayNext)) {
            (control.parent as View).setOnClickListener { control.performClick() }
        }
        sbProgress.setOnSeekBarChangeListener(this)
        // Touches within 100px above or below the seek bar are rebuilt at the bar's vertical
        // centre with x clamped to its width, so a loose touch still drags it. Example: bar left
        // 20, width 500, touch x 600 gives x 500. Touches outside the band return false and are
        // not handled here.
        rlSeek.setOnTouchListener(OnTouchListener { v, event ->
            val mSeekBarRect = Rect()
            sbProgress.getHitRect(mSeekBarRect)
            if (event.y >= mSeekBarRect.top - 100 && event.y <= mSeekBarRect.bottom + 100) {
                // 100 is adjustable value, used when touch y-axis not on the seekbar
                val y = (mSeekBarRect.top + mSeekBarRect.height() / 2).toFloat()
                val x =
                    if (event.x - mSeekBarRect.left < 0) 0f else if (event.x - mSeekBarRect.left > mSeekBarRect.width()) mSeekBarRect.width()
                        .toFloat() else event.x - mSeekBarRect.left
                val me = MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    event.action,
                    x,
                    y,
                    event.metaState
                )
                return@OnTouchListener sbProgress.onTouchEvent(me)
            } else {
                return@OnTouchListener false
            }
        })

        // The icon reflects the stored isOpenSkipHead flag, which is false until first toggled.
        ivSkipHead.setImageResource(
            if (SPUtil.readBoolean(
                    "isOpenSkipHead",
                    false
                )
            ) R.mipmap.audio_skip_adv_open else R.mipmap.audio_skip_adv_close
        )
        ivSkipHead.setOnClickListener(View.OnClickListener {
            // Flips and persists the flag before updating the icon, so the stored value and the
            // picture stay in step.
            val isOpen = !SPUtil.readBoolean("isOpenSkipHead", false)
            SPUtil.write("isOpenSkipHead", isOpen)
            ivSkipHead.setImageResource(
                if (isOpen) R.mipmap.audio_skip_adv_open
                else R.mipmap.audio_skip_adv_close
            )
            ClickTracker.trackViewOnClick(it)
        })
    }

    fun unbind() {
        barView.unbind()
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        barView.setTimeOff(timeOffBean)
    }

    /**
     * 设置交互监听器
     */
    fun setViewListener(listener: AudioViewListener?) {
        mListener = listener
        barView.setViewListener(listener)
    }

    fun getBarViewBottom(): Int {
        return barView.bottom
    }

    /**
     * Shows barView and sets its top margin; requestLayout is needed for the new margin to take
     * effect.
     */
    fun setBarViewTop(marginTop: Int) {
        barView.visibility = View.VISIBLE
        (barView.layoutParams as LayoutParams).topMargin = marginTop
        barView.requestLayout()
    }

    fun setPlayStatus(playContext: MediaContext?) {
        // Returns when playContext is null or its current item is not a PlayListItem, so none of
        // the views below change in that case.
        if (playContext?.getCurrentMediaInfo() !is PlayListItem) {
            return
        }
        if (playContext.getCurrentMediaInfo() is PlayListItem) {
            val item = playContext.getCurrentMediaInfo() as PlayListItem
            // The skip-head toggle is shown only when the item has advSkipItems; INVISIBLE keeps
            // its space in the layout.
            llSkipHead.visibility = if (ListUtil.exist(item.advSkipItems)) VISIBLE else INVISIBLE
        }
        val playStatus = playContext.mediaStatus
        barView.setPlayStatus(playStatus)
        discViewPager.setPlayStatus(playContext)
        // Speed is read from MediaManager here, unlike update, which takes it as an argument.
        updateSpeedButton(MediaManager.sharedInstance().getSpeed())
    }

    fun update(
        playList: List<MediaInfo>,
        playItem: PlayListItem,
        speedRate: Float
    ) {
        // indexOf gives -1 when playItem is not in playList, and that value is passed on to the
        // disc pager as it is.
        val position = playList.indexOf(playItem)
        barView.setCutImageVisible(playItem.isReview())
        // With one item or none there is nothing to step to, so previous/next and their labelled
        // containers are removed from layout.
        ivPlayPrevious.visibility = if (ListUtil.size(playList) > 1) VISIBLE else GONE
        (ivPlayPrevious.parent as View).visibility = ivPlayPrevious.visibility
        ivPlayNext.visibility = if (ListUtil.size(playList) > 1) VISIBLE else GONE
        (ivPlayNext.parent as View).visibility = ivPlayNext.visibility
        discViewPager.setDataList(playList, position)
        barView.update(playItem)
        updateSpeedButton(speedRate)
    }

    fun updateSpeedButton(rate: Float) {
        barView.updateSpeedButton(rate)
    }

    fun setPlayProgress(playContext: MediaContext) {
        // Updates are ignored while the panel is not visible and unless mediaStatus.state equals
        // 4096.
        if (visibility != View.VISIBLE) {
            return
        }
        if (playContext.mediaStatus.state != 4096) {
            return
        }
        val totalTime = playContext.mediaStatus.duration
        val curTime = playContext.mediaStatus.time
        // Taking the max keeps the seek bar range from falling below the position: duration 0 with
        // time 15 gives a total of 15. sbProgress.max is rewritten only when this total changes.
        val maxTime = max(curTime, totalTime)
        if (mTotalTime != maxTime) {
            mTotalTime = maxTime
            sbProgress.max = mTotalTime.toInt()
        }
        // The time text shows curTime as given, while mCurTime and the seek bar clamp a negative
        // time to 0.
        if (!mIsRotating) {
            tvTime.text = String.format(
                Locale.CHINA,
                "%s / %s",
                TimeUtils.parsePlayTimeBySecond(curTime),
                TimeUtils.parsePlayTimeBySecond(mTotalTime)
            )
            mCurTime = max(curTime, 0.0)
            sbProgress.progress = mCurTime.toInt()
        }
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        // A null argument is ignored, leaving the previous info and clip data in place.
        if (audioInfo != null) {
            mAudioInfo = audioInfo
            initRotationView()
        }
    }

    private fun initRotationView() {
        if (mAudioInfo == null) {
            return
        }
        val list = mAudioInfo?.getClipPointInfo()
        // The array is cleared and rebuilt on each call; null entries are skipped and a repeated
        // part keeps the last count put.
        clipArray.clear()
        // The !! throws if getClipPointInfo returns null.
        for (i in 0 until list!!.size) {
            val item = list[i]
            if (item != null)
                clipArray.put(item.part, item.totalCount)
        }
        clipView.setClipData(clipArray)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageScrollStart() {
        mIsRotating = true
    }

    override fun onPageSelected(position: Int) {
        mIsRotating = false
    }

    override fun onPageScrollEnd(position: Int) {
        // Nothing is played when the pager has no item at the settled position.
        val item = discViewPager.getPlayListItem(position) ?: return
        mListener?.onClickPlay(item)
    }

    override fun onClickTogglePlay() {
        MediaManager.sharedInstance().toggle()
    }

    fun setAudioTextVisible(isVisible: Boolean) {
        barView.setAudioTextVisible(isVisible)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The time label changes only for user drags; progress set by setPlayProgress still moves
        // the thumb and clip label below.
        if (fromUser) {
            tvTime.text = String.format(
                Locale.CHINA,
                "%s / %s",
                TimeUtils.parsePlayTimeBySecond(progress.toDouble()),
                TimeUtils.parsePlayTimeBySecond(mTotalTime)
            )
        }

        // This maps progress onto the track width minus the x_12_00 inset, which is the room the
        // thumb can move in. Example: progress 150 of 300 on a 500px bar with a 40px inset gives a
        // padding of 230px. While mTotalTime is still 0, the thumb and clip label are left as they
        // are.
        if (mTotalTime <= 0) {
            return
        }
        val offset =
            progress.toDouble() / mTotalTime * (sbProgress.width - context.resources.getDimensionPixelOffset(
                R.dimen.x_12_00
            ))
        llThumb.setPadding(offset.toInt(), 0, 0, 0)
        llThumb.visibility = View.VISIBLE
        if (clipArray.size() > 0) {
            // clip counts are keyed by percent; even keys pair with the next one, odd keys with the previous one
            val curValue = (progress.toDouble() / mTotalTime * 100).toInt()
            // Example: progress 45 of 300 gives 15, which is odd, so the counts at 15 and 14 are
            // summed; when both are absent or not positive the label is hidden and the method
            // returns.
            if (curValue % 2 == 0) {
                if (clipArray.get(curValue) == null || clipArray.get(curValue) <= 0) {
                    if (clipArray.get(curValue + 1) == null || clipArray.get(curValue + 1) <= 0) {
                        tvClipNumber.visibility = View.INVISIBLE
                        return
                    }
                }
                var number = 0
                if (clipArray.get(curValue) != null && clipArray.get(curValue) > 0) {
                    number += clipArray.get(curValue)
                }
                if (clipArray.get(curValue + 1) != null && clipArray.get(curValue + 1) > 0) {
                    number += clipArray.get(curValue + 1)
                }
                // Only positive counts are added, so a zero or negative neighbour does not lower
                // the total.
                tvClipNumber.text = String.format(Locale.CHINA, "%d次前刀剪辑", number)
                tvClipNumber.visibility = View.VISIBLE
            } else {
                if (clipArray.get(curValue) == null || clipArray.get(curValue) <= 0) {
                    if (clipArray.get(curValue - 1) == null || clipArray.get(curValue - 1) <= 0) {
                        tvClipNumber.visibility = View.INVISIBLE
                        return
                    }
                }
                var number = 0
                if (clipArray.get(curValue) != null && clipArray.get(curValue) > 0) {
                    number += clipArray.get(curValue)
                }
                if (clipArray.get(curValue - 1) != null && clipArray.get(curValue - 1) > 0) {
                    number += clipArray.get(curValue - 1)
                }
                tvClipNumber.text = String.format(Locale.CHINA, "%d次前刀剪辑", number)
                tvClipNumber.visibility = View.VISIBLE
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mIsRotating = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mIsRotating = false
        // Progress is mapped back through the bar's range: progress 150 with max 300 and
        // mTotalTime 300.5 seeks to 150.25; the result is clamped at 0.
        mListener?.onSeek(max((seekBar!!.progress.toFloat() / seekBar.max * mTotalTime), 0.0))
        ClickTracker.trackViewOnClick(seekBar)
    }

    fun toggleVisible(isShow: Boolean) {
    }

    private fun computeDegree(time: Double): Float {
        return (time * ANGLE_PER_SECOND).toFloat()
    }

    private fun computeTime(degree: Float): Float {
        return (degree / ANGLE_PER_SECOND);
    }

    companion object {
        /**
         * 30 * 30 makes 900 units per full turn, so ANGLE_PER_SECOND is 360 / 900 = 0.4 degrees
         * per unit.
         */
        const val TIME_ONE_CIRCLE = 30 * 30
        private const val ANGLE_PER_SECOND = 360f / TIME_ONE_CIRCLE
    }
}
