/*
 * Drives the middle area of a full-screen player: a swipeable pager of disc views whose current
 * disc doubles as a seek wheel, time labels, a speed icon, live indicators, an ad view and a bar
 * view. Playback data arrives through update, setPlayProgress and setAudioInfo, and positions
 * become disc angles at 0.4 degrees per second. User drags on the disc are turned back into
 * seconds and reported through the ViewListener as onSeek. mCurTime and mTotalTime are shared by
 * the progress path and the drag path, and mIsRotating stops playback ticks from overwriting the
 * time during a drag. Whenever the pager's current disc changes, setCurRotationView must run again
 * so the new disc gets the current angles and this view as its listener.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.rotate.OnRotateListener
import com.belnoro.android.base.widget.rotate.RotationView
import com.belnoro.android.base.widget.rotate.RotationViewListener
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ViewUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.quick.qt.analytics.autotrack.ClickTracker

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.ui.AdvView
import org.velbevik.databinding.LayoutPlayerFullMiddleBinding
import org.velbevik.player.model.bean.AudioInfo

/**
 * Implements the pager, rotation and clip callbacks itself, so it only receives them after
 * setCurRotationView or setOnPageListener registers this instance.
 */
class FullPlayerMiddleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    DiscViewPager.OnPageListener, OnRotateListener, RotationViewListener {
    private val dataBinding: LayoutPlayerFullMiddleBinding
    /**
     * Playback position in seconds, never below 0 when set from playback; a drag on the disc also
     * writes it, and the 30-second buttons seek from it.
     */
    private var mCurTime = 0.0
    /**
     * Total length in seconds used for the disc's full sweep; it stays 0 until the first visible
     * setPlayProgress call.
     */
    private var mTotalTime = 0.0
    private var mListener: FullPlayerView.ViewListener? = null
    private var mTimePanelRunnable: Runnable? = null
    /**
     * True from the first onRotation until onRotateEnd or onPageSelected; while set,
     * setPlayProgress leaves the time label and disc angle alone.
     */
    private var mIsRotating = false
    private var mAudioInfo: AudioInfo? = null
    private var mAdContent: AdvContent? = null
    fun unbind() {
        // Cancels a pending auto-hide of the 30-second panel so it does not run after the view is
        // unbound.
        removeCallbacks(mTimePanelRunnable)
    }

    fun setTimeOff(bean: TimeOffBean?) {
        dataBinding.barView.setTimeOff(bean)
    }

    fun setAdContent(advert: AdvContent?) {
        // The stored content is passed back to the listener when the ad is clicked.
        mAdContent = advert
        if (advert == null) {
            dataBinding.fullAdView.visibility = GONE
        } else {
            // Starts fully transparent so the one-second fade to alpha 1 is visible every time new
            // content is shown.
            dataBinding.fullAdView.alpha = 0f
            dataBinding.fullAdView.visibility = VISIBLE
            dataBinding.fullAdView.show(advert)
            dataBinding.fullAdView.animate().alpha(1f).setDuration(1000).start()
        }
    }

    fun getBarViewBottom(): Int {
        return dataBinding.barView.bottom
    }

    fun setBarViewTop(height: Int) {
        dataBinding.barView.visibility = VISIBLE
        (dataBinding.barView.layoutParams as LayoutParams).topMargin = height
        dataBinding.barView.requestLayout()
    }

    fun setViewListener(listener: FullPlayerView.ViewListener?) {
        mListener = listener
        dataBinding.barView.setViewListener(listener)
    }

    fun setPlayStatus(status: MediaStatus?) {
        dataBinding.barView.setPlayStatus(status)
        // Takes the speed from the MediaManager singleton rather than from the status argument.
        updateSpeedButton(
            MediaManager.sharedInstance().speed
        )
    }

    fun update(list: List<MediaInfo>, currentItem: PlayListItem, speed: Float) {
        val newPos = list.indexOf(currentItem)
        val oldPos = dataBinding.discViewPager.mPos
        // oldPos is read before the new list is set so the distance between old and new positions
        // is still known.
        dataBinding.discViewPager.setDataList(list, newPos)
        dataBinding.barView.update(currentItem)
        dataBinding.llLive.visibility = if (currentItem.isLive) VISIBLE else GONE
        dataBinding.tvTotalTime.visibility = if (currentItem.isLive) GONE else VISIBLE
        dataBinding.ivSpeed.visibility = if (currentItem.isLive) GONE else VISIBLE
        updateSpeedButton(speed)
        // Neighbouring items (positions differing by exactly 1) scroll over 1000 ms; any other
        // jump, such as from 2 to 5, switches instantly with duration 0.
        dataBinding.discViewPager.setCurrentItemWithFixedDuration(
            newPos,
            if (abs(oldPos - newPos) == 1) 1000 else 0
        )
        // The pager's current disc may now be a different view, so it is re-initialised with the
        // current angles and listeners.
        setCurRotationView()
    }

    fun updateSpeedButton(speed: Float) {
        // Matches by exact float equality; a speed outside the listed values, such as 1.1, falls
        // back to the 1x icon.
        when (speed) {
            0.5f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_0_5)
            0.75f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_0_75)
            1.0f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_1)
            1.25f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_1_25)
            1.5f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_1_5)
            2.0f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_2)
            2.5f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_2_5)
            3.0f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_3)
            4.0f -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_4)
            else -> dataBinding.ivSpeed.setImageResource(R.mipmap.ic_player_full_speed_1)
        }
    }

    fun toggleVisible(isVisible: Boolean) {
        // Hiding the view also hides the 30-second panel; showing it does not reopen the panel.
        if (!isVisible) {
            toggleTimePanel(false)
        }
        val rotationView: RotationView? = dataBinding.discViewPager.currentRotationView() as RotationView?
        if (rotationView != null) {
            rotationView.toggleVisible(isVisible)
        }
    }

    private fun toggleTimePanel(visible: Boolean) {
        // Cancelling first means every call that shows the panel restarts the full five-second
        // timer instead of stacking hides.
        if (mTimePanelRunnable != null) {
            removeCallbacks(mTimePanelRunnable)
        }
        if (visible) {
            dataBinding.ivBackThirtySec.visibility = VISIBLE
            dataBinding.ivForwardThirtySec.visibility = VISIBLE
            mTimePanelRunnable = Runnable { toggleTimePanel(false) }
            postDelayed(mTimePanelRunnable, 5000)
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space so the surrounding layout does
            // not shift.
            dataBinding.ivBackThirtySec.visibility = INVISIBLE
            dataBinding.ivForwardThirtySec.visibility = INVISIBLE
        }
    }

    fun setPlayProgress(ctx: MediaContext) {
        // Progress is ignored while hidden, so mCurTime is not advanced and the first visible call
        // rotates the disc by the whole gap since the last visible update.
        if (visibility != VISIBLE) {
            return
        }
        val totalTime: Double = ctx.mediaStatus.duration
        val currentTime: Double = ctx.mediaStatus.time
        // For live streams a positive liveDuration replaces duration, and the current time is
        // taken when larger, so the total never falls behind the position.
        val newTotalTime =
            max(currentTime, if (ctx.mediaStatus.liveDuration > 0) ctx.mediaStatus.liveDuration else totalTime)
        val rotationView: RotationView? = dataBinding.discViewPager.currentRotationView() as RotationView?
        if (mTotalTime != newTotalTime) {
            mTotalTime = newTotalTime
            rotationView?.setTotalDegree(computeDegree(mTotalTime))
            initRotationView()
        }
        if (!mIsRotating) {
            dataBinding.tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(currentTime)
            dataBinding.tvTotalTime.text =
                TimeUtils.parsePlayTimeBySecond(mTotalTime)
            // The disc turns by the elapsed difference, not to an absolute angle: going from 10 s
            // to 12 s gives dif 2 and autoRotate(0.8) degrees; a negative time counts as 0.
            val dif = max(currentTime, 0.0) - mCurTime
            mCurTime = currentTime.coerceAtLeast(0.0)
            rotationView?.autoRotate((dif * ANGLE_PER_SECOND).toFloat())
        }
        LogUtils.e("setPlayProgress666")
        if (dataBinding.llLive.visibility == VISIBLE) {
            LogUtils.e("setPlayProgress777 = " + ctx.mediaStatus.liveDuration +"  state = "+ctx.mediaStatus.state)
            // Only when liveDuration is positive and state equals 0x1000 is the live label
            // switched; otherwise both live views keep their current visibility.
            if (ctx.mediaStatus.liveDuration > 0 && ctx.mediaStatus.state == 0x1000) {
                LogUtils.e("setPlayProgress888 totalTime = "+newTotalTime+"  curTime = "+currentTime)
                // A gap over 60 seconds from the live edge shows the back-to-live button: with
                // total 3600 and time 3500 the gap is 100, while at 3570 it is 30 and the live
                // label shows.
                if (abs(newTotalTime - currentTime) > 60) {
                    dataBinding.tvLive.visibility = GONE
                    dataBinding.rlBackLive.visibility = VISIBLE
                } else {
                    dataBinding.tvLive.visibility = VISIBLE
                    dataBinding.rlBackLive.visibility = GONE
                }
            }
        }
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        // A null argument keeps the previously stored audio info instead of clearing it.
        if (audioInfo != null) {
            mAudioInfo = audioInfo
            initRotationView()
        }
    }

    private fun initRotationView() {
        // The step above depends on mTotalTime, so nothing is set while the total is still 0.
        // setPlayProgress calls this method again whenever the total changes.
        if (mAudioInfo == null || mTotalTime == 0.0) {
            return
        }
        val audioInfo = mAudioInfo
        val arrayList: ArrayList<AudioInfo.ClipPointInfo?> = audioInfo!!.clipPointInfo
        val sparseArray = SparseIntArray()
        // Null entries are skipped; if two entries share a part, the later count overwrites the
        // earlier one in the SparseIntArray.
        for (i in arrayList.indices) {
            val clipPointInfo = arrayList[i]
            if (clipPointInfo != null) {
                sparseArray.put(clipPointInfo.part, clipPointInfo.totalCount);
            }
        }
        // The total sweep in radians divided by 100: with 1800 s the disc covers two 900-second
        // turns, so 4π/100 ≈ 0.126.
        val angle = mTotalTime / TIME_ONE_CIRCLE * 2 * PI / 100
        val rotationView: RotationView? = dataBinding.discViewPager.currentRotationView() as RotationView?
        if (rotationView != null) {
            rotationView.setCirclePointArray(sparseArray, angle)
            rotationView.setTotalDegree(computeDegree(mTotalTime))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any touch outside both the time area and the pager hides the 30-second panel; the event
        // is still dispatched normally either way.
        if (!ViewUtil.isContain(dataBinding.rlTime, ev) && !ViewUtil.isContain(
                dataBinding.discViewPager, ev
            )
        ) {
            toggleTimePanel(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 滚轮开始滚动
     */
    override fun onPageScrollStart() {
        // Starting to swipe between discs asks the listener to close the ad.
        mListener?.onClickCloseAdv()
    }

    /**
     * 滚轮选中
     */
    override fun onPageSelected(position: Int) {
        mIsRotating = false
    }

    /**
     * 滚轮滚动结束
     */
    override fun onPageScrollEnd(position: Int) {
        val item = dataBinding.discViewPager.getPlayListItem(position)
        if (item != null) {
            // The item under the settled position is requested for playback, and the new current
            // disc is rebound to this view.
            mListener?.onClickPlay(item)
            setCurRotationView()
        }
    }

    /**
     * 滚动时间显示的监听，滚动手机边缘时更新时间
     */
    override fun onRotation(degree: Float) {
        mIsRotating = true
        // Converts the dragged angle back to seconds: 36 degrees gives 90 seconds.
        mCurTime = computeTime(degree).toDouble()
        dataBinding.tvCurrentTime.text =
            TimeUtils.parsePlayTimeBySecond(mCurTime)
        // Dragging keeps the 30-second panel open and restarts its five-second auto-hide.
        toggleTimePanel(true)
    }

    override fun onRotateStart() {}

    /**
     * 结束旋转到新位置
     */
    override fun onRotateEnd() {
        mIsRotating = false
        if (mListener != null) {
            // The seek happens only once the drag ends, using the last position computed in
            // onRotation.
            mListener!!.onSeek(mCurTime)
        }
    }

    /**
     * 上下要显示的次数或者名字，在这里更新吧
     * @param num
     */
    override fun onShowClip(num: Int) {
        clipCount = num
        showOrHideMusicDiscern()
    }

    private var musicDiscern: String? = null
    private var clipCount = 0
    fun showMusicDiscern(name: String?) {
        musicDiscern = name
        showOrHideMusicDiscern()
    }

    private fun showOrHideMusicDiscern() {
        // A positive clip count takes precedence over the stored name, and counts above 99 are
        // shown as "99+".
        if (clipCount > 0) {
            dataBinding.mtvMusicName.visibility = VISIBLE
            val count = if (clipCount > 99) "99+" else clipCount.toString()
            dataBinding.mtvMusicName.setTextIfNew("${count}次 前刀剪辑")
        } else if (musicDiscern == null || musicDiscern?.isBlank() == true) {
            dataBinding.mtvMusicName.visibility = INVISIBLE
        } else {
            dataBinding.mtvMusicName.visibility = VISIBLE
            dataBinding.mtvMusicName.setTextIfNew(musicDiscern)
        }
    }

    fun setAudioTextVisible(isVisble: Boolean) {
        dataBinding.tvAudioText.visibility = if (isVisble) VISIBLE else INVISIBLE
    }

    private fun computeDegree(time: Double): Float {
        // At 0.4 degrees per second, 900 seconds (TIME_ONE_CIRCLE) make exactly 360 degrees.
        return (time * ANGLE_PER_SECOND).toFloat()
    }

    private fun computeTime(degree: Float): Float {
        return degree / ANGLE_PER_SECOND
    }

    /**
     * 设置当前滚轮的旋转角度等数据
     */
    private fun setCurRotationView() {
        val rotationView: RotationView? = dataBinding.discViewPager.currentRotationView() as RotationView?
        if (rotationView != null) {
            // Registers this view as both rotate and rotation listener, so drag and clip callbacks
            // from the new disc reach onRotation, onRotateEnd and onShowClip.
            rotationView.setIsShowCirclePoint(true)
            rotationView.setTotalDegree(computeDegree(mTotalTime))
            rotationView.setCurDegree(computeDegree(mCurTime))
            rotationView.setOnRotateListener(this)
            rotationView.setRotationViewListener(this)
        }
    }

    companion object {
        private const val ANGLE_PER_SECOND = 0.4f
        const val TIME_ONE_CIRCLE = 900
    }

    init {
        val inflater = LayoutInflater.from(getContext())
        // Inflated with attachToParent true, so the layout becomes this RelativeLayout's child and
        // the binding holds all child views used below.
        dataBinding = DataBindingUtil.inflate<LayoutPlayerFullMiddleBinding>(
            inflater,
            R.layout.layout_player_full_middle,
            this,
            true
        )
        // The ad view is made square at the disc's rotation size.
        dataBinding.fullAdView.layoutParams.height = DiscView.rotationSize
        dataBinding.fullAdView.layoutParams.width = DiscView.rotationSize
        dataBinding.ivSpeed.setOnClickListener { v ->
            mListener?.onClickSpeed()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.fullAdView.onClickListener = object : AdvView.OnClickListener {
            override fun onClickJump(view: View) {
                mListener?.onClickAdv(dataBinding.fullAdView.getClickParams(view), mAdContent)
            }

            override fun onClickClose(view: View) {
                mListener?.onClickCloseAdv()
            }
        }
        dataBinding.rlBackLive.setOnClickListener { v ->
            if (MediaManager.sharedInstance().mediaContext != null && MediaManager.sharedInstance().mediaContext.mediaStatus != null) {
                val liveTime = MediaManager.sharedInstance().mediaContext.mediaStatus.liveDuration;
                mListener?.onSeek(liveTime)
            }
            dataBinding.tvLive.visibility = VISIBLE
            dataBinding.rlBackLive.visibility = GONE
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.aivAni.setLocalRes(R.drawable.ic_play_bar_playing)
        dataBinding.discViewPager.setOnPageListener(this)
        val params = dataBinding.llOperate.layoutParams as LayoutParams
        // Places the operation row below the disc: with a rotation size of 1000 px the margin is
        // 790 plus the vertical line view's height.
        params.topMargin =
            (DiscView.rotationSize * 0.79).toInt() + dataBinding.viewLineVer.layoutParams.height
        dataBinding.tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mCurTime)
        dataBinding.tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime)
        dataBinding.tvAudioText.setOnClickListener { v ->
            if (mListener != null) {
                mListener!!.onJumpAudioText()
            }
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ivBackThirtySec.setOnClickListener { v ->
            toggleTimePanel(true)
            // Clamped at 0, so from 20 s the back button seeks to 0 rather than -10.
            mListener?.onSeek(max(mCurTime - 30, 0.0))
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ivForwardThirtySec.setOnClickListener { v ->
            toggleTimePanel(true)
            // Clamped at mTotalTime, so forward never seeks past the known end.
            mListener?.onSeek(min(mCurTime + 30, mTotalTime))
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.rlTime.setOnClickListener { v ->
            toggleTimePanel(true)
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.barView.visibility = INVISIBLE
    }
}
