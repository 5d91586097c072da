/*
 * A full-screen player's middle section that ties a page-swiping disc, time labels, previous/next
 * and thirty-second skip buttons and a bar view to playback state. Playback reports come in
 * through setPlayStatus for duration and state changes and setPlayProgress for the ticking
 * position. Both keep mTotalTime and mCurTime in seconds and turn them into rotation degrees for
 * the current disc view. Dragging the disc runs the other way: onRotation turns degrees into
 * seconds for the label, and onRotateEnd hands the result to the listener as a seek. While a drag
 * is in progress, mIsRotating stops progress updates from overwriting the label or spinning the
 * disc.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.rotate.CustomAudioRotationView
import com.belnoro.android.base.widget.rotate.OnRotateListener
import com.belnoro.android.base.widget.rotate.RotationViewListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.player.listener.PaidResourceAudioViewListener
import org.velbevik.player.model.bean.AudioInfo
import kotlin.math.max
import kotlin.math.min

/**
 * The view registers itself as the pager's page listener and as each current disc's rotate and
 * rotation listener, so those callbacks arrive at the overrides below.
 */
class PaidResourceFullPlayerMiddleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CustomPaidDiscViewPager.OnPageListener, OnRotateListener, RotationViewListener {
    private val discViewPager: CustomPaidDiscViewPager by lazy {
        findViewById(R.id.disc_view_pager)
    }
    private val ivPlayPrevious: ImageView by lazy {
        findViewById(R.id.iv_play_previous)
    }
    private val ivPlayNext: ImageView by lazy {
        findViewById(R.id.iv_play_next)
    }
    private val ivBackThirtySec: ImageView by lazy {
        findViewById(R.id.iv_back_thirty_sec)
    }
    private val tvCurrentTime: TextView by lazy {
        findViewById(R.id.tv_current_time)
    }
    private val tvTotalTime: TextView by lazy {
        findViewById(R.id.tv_total_time)
    }
    private val ivForwardThirtySec: ImageView by lazy {
        findViewById(R.id.iv_forward_thirty_sec)
    }
    private val barView: PaidResourceFullPlayerBarView by lazy {
        findViewById(R.id.bar_view)
    }

    /**
     * Maps each clip point's part to its totalCount; it is cleared and refilled every time
     * initRotationView runs.
     */
    private val clipArray: SparseIntArray = SparseIntArray();

    /**
     * Seconds; the total stays 0 until setPlayStatus or setPlayProgress supplies a duration, so
     * until then both labels show a formatted zero.
     */
    private var mTotalTime = 0.0;
    private var mCurTime = 0.0;

    init {
        LayoutInflater.from(context).inflate(
            R.layout.layout_paid_resource_player_full_middle, this, true
        )

        discViewPager.setOnPageListener(this)

        tvCurrentTime.text =
            TimeUtils.parsePlayTimeBySecond(min(mCurTime, mTotalTime).toLong())
        tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime.toLong())

        ivBackThirtySec.setOnClickListener {
            // Clamped at zero: at 12 s the back button seeks to 0, not -18.
            mListener?.onSeek(max(mCurTime - 30, 0.0));
            ClickTracker.trackViewOnClick(it);
        }
        ivForwardThirtySec.setOnClickListener {
            // Clamped at the total: at 590 of 600 s the forward button seeks to 600.
            mListener?.onSeek(min(mCurTime + 30, mTotalTime));
            ClickTracker.trackViewOnClick(it);
        }
        // Hidden until setBarViewTop positions it.
        barView.visibility = View.INVISIBLE;
        ivPlayNext.setOnClickListener(View.OnClickListener {
            mListener?.onClickNext();
            ClickTracker.trackViewOnClick(it);
        })
        ivPlayPrevious.setOnClickListener(OnClickListener {
            mListener?.onClickLast();
            ClickTracker.trackViewOnClick(it);
        })
        // The word under each picture is part of its control: a touch on it is the picture's tap.
        for (control in listOf(ivPlayPrevious, ivBackThirtySec, ivForwardThirtySec, ivPlayNext)) {
            (control.parent as View).setOnClickListener { control.performClick() }
        }
    }

    fun unbind() {
        barView.unbind();
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        barView.setTimeOff(timeOffBean);
    }

    fun setViewListener(listener: PaidResourceAudioViewListener?) {
        mListener = listener;
        barView.setViewListener(listener);
    }

    fun getBarViewBottom(): Int {
        return barView.bottom
    }

    fun setBarViewTop(marginTop: Int) {
        barView.visibility = View.VISIBLE;
        // The margin is changed and the params are set again, so a layout pass places the new top.
        val layoutParams = barView.layoutParams as LayoutParams
        layoutParams.topMargin = marginTop;
        barView.layoutParams = layoutParams
    }

    fun setPlayStatus(mediaContext: MediaContext, totalTime: Double) {
        // Work that depends on duration runs only when the total changes, and the current time is
        // refreshed from the status only in that case.
        if (mTotalTime != totalTime) {
            mTotalTime = totalTime;
            mCurTime = mediaContext.mediaStatus.time;

            tvCurrentTime.text =
                TimeUtils.parsePlayTimeBySecond(min(mCurTime, mTotalTime).toLong());
            tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime.toLong());

            // The current disc's total degree is updated before initRotationView, which does
            // nothing while audio info is still unset.
            var view: CustomAudioRotationView? = discViewPager.currentRotationView();
            view?.let {
                it.setTotalDegree(computeDegree(mTotalTime));
            };
            initRotationView();
        }
        // For status state 2 the current label shows the full duration instead of the clamped
        // position.
        if (mediaContext.mediaStatus.state == 2) {
            tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime.toLong());
        }
        barView.setPlayStatus(mediaContext.mediaStatus);
        discViewPager.setPlayStatus(mediaContext);
        // The speed comes from the shared MediaManager instance, not from the caller.
        updateSpeedButton(MediaManager.sharedInstance().speed);
    }

    fun update(list: List<MediaInfo>, item: PlayListItem, speed: Float) {
        // If the item is not in the list, indexOf gives -1, which is passed unchanged to
        // setDataList.
        var position = list.indexOf(item)
        discViewPager.setScanScroll(item.isSecret)
        // With zero or one entries, previous and next are hidden together with their containers,
        // since the containers also trigger the buttons.
        ivPlayPrevious.visibility = if (ListUtil.size(list) > 1) View.VISIBLE else View.GONE
        (ivPlayPrevious.parent as View).visibility = ivPlayPrevious.visibility
        ivPlayNext.visibility = if (ListUtil.size(list) > 1) View.VISIBLE else View.GONE
        (ivPlayNext.parent as View).visibility = ivPlayNext.visibility

        discViewPager.setDataList(list, position)
        barView.update(item)
        updateSpeedButton(speed)
        // Runs after setDataList so the current rotation view belongs to the new page and receives
        // this view's listeners.
        setCurRotationView()
    }

    private fun setCurRotationView() {
        val view: CustomAudioRotationView? = discViewPager.currentRotationView()
        view?.let {
            it.setIsShowCirclePoint(true);
            it.setTotalDegree(computeDegree(mTotalTime));
            it.setCurDegree(computeDegree(mCurTime));
            it.setOnRotateListener(this);
            it.setRotationViewListener(this);
        }
    }

    fun updateSpeedButton(speed: Float) {
        barView.updateSpeedButton(speed)
    }

    fun toggleVisible(isShow: Boolean) {
        var view: CustomAudioRotationView? = discViewPager.currentRotationView()
        view?.let {
            it.toggleVisible(isShow);
        }
    }

    fun setPlayProgress(mediaContext: MediaContext) {
        // Progress is ignored while this view is not visible.
        if (visibility != VISIBLE) {
            return;
        }

        // Only status state 4096 updates progress; other states leave time and rotation unchanged.
        if (mediaContext.mediaStatus.state == 4096) {
            val duration = mediaContext.mediaStatus.duration;
            var view: CustomAudioRotationView? = discViewPager.currentRotationView();
            var time = mediaContext.mediaStatus.time
            // A position past the reported duration extends the total: time 610 with duration 600
            // gives 610.
            var totalTime = max(time, duration)
            if (mTotalTime != totalTime) {
                mTotalTime = totalTime;
                view?.let {
                    it.setTotalDegree(computeDegree(totalTime));
                }
            }
            // During a drag the finger owns the position, so the tick neither rewrites the label
            // nor rotates the disc.
            if (!mIsRotating) {
                tvCurrentTime.text =
                    TimeUtils.parsePlayTimeBySecond(min(time, mTotalTime).toLong());
                tvTotalTime.text = TimeUtils.parsePlayTimeBySecond(mTotalTime.toLong());

                // 刷新当前的旋转view
                var updateDegree = computeDegree(max(time, 0.0) - mCurTime)
                mCurTime = max(time, 0.0);
                view?.let {
                    it.autoRotate(updateDegree)
                }
            }
        }
    }

    /**
     * 音频信息 用以显示音频剪辑点
     */
    private var mAudioInfo: AudioInfo? = null;
    /**
     * A null argument is ignored and any earlier audio info is kept.
     */
    fun setAudioInfo(audioInfo: AudioInfo?) {
        audioInfo?.let {
            this.mAudioInfo = audioInfo
            initRotationView();
        }
    }

    private fun initRotationView() {
        // Clip points are placed relative to total time, so with no duration yet nothing is drawn;
        // setPlayStatus calls this again when the duration arrives.
        if (mAudioInfo == null || mTotalTime == 0.0)
            return;

        var clipPointInfo = mAudioInfo!!.clipPointInfo;
        clipArray.clear()

        clipPointInfo.forEach {
            it?.let {
                clipArray.put(it.part, it.totalCount)
            }
        }

        val PI = 3.141592653589793
        // Angle spacing for clip points scales with how many full circles the track spans: 1800 s
        // over 900 s per circle gives 2π·2/100 ≈ 0.126.
        var delta = 2 * PI * (mTotalTime / TIME_ONE_CIRCLE) / 100

        var view: CustomAudioRotationView? = discViewPager.currentRotationView();
        view?.let {
            it.setCirclePointArray(clipArray, delta)
            it.setTotalDegree(computeDegree(mTotalTime))
        }

    }

    private var mListener: PaidResourceAudioViewListener? = null;

    companion object {
        /**
         * 0.4 degrees per second times the 900 seconds of TIME_ONE_CIRCLE gives exactly 360
         * degrees, so the disc makes one full turn per circle time.
         */
        private const val ANGLE_PER_SECOND = 0.4f

        //一圈的时间
        const val TIME_ONE_CIRCLE = 15 * 60
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    private fun computeDegree(time: Double): Float {
        return (time * ANGLE_PER_SECOND).toFloat()
    }

    /**
     * The inverse of computeDegree: 360 degrees maps back to 900 seconds.
     */
    private fun computeTime(degree: Float): Float {
        return degree / ANGLE_PER_SECOND;
    }

    private var mIsRotating = false;

    override fun onPageScrollStart() {
    }

    /**
     * Only a scroll made by the user asks the listener to play the page's item, but the new page's
     * rotation view is set up after any scroll whose position maps to an item.
     */
    override fun onPageScrollEnd(position: Int, isByUser: Boolean) {
        var item: PlayListItem? = discViewPager.getPlayListItem(position);
        item?.let {
            if (isByUser)
                mListener?.onClickPlay(item)

            setCurRotationView();
        }
    }

    /**
     * Selecting a page clears the drag flag so progress updates resume on the new disc.
     */
    override fun onPageSelected(position: Int) {
        mIsRotating = false;
    }

    override fun onRotateStart() {

    }

    /**
     * Only the label follows the drag; nothing is seeked until onRotateEnd. For example, 40
     * degrees becomes 100 s, capped at the total.
     */
    override fun onRotation(degree: Float) {
        mIsRotating = true
        mCurTime = computeTime(degree).toDouble()
        mCurTime = min(mCurTime, mTotalTime);
        tvCurrentTime.text = TimeUtils.parsePlayTimeBySecond(mCurTime.toLong());
    }

    override fun onRotateEnd() {
        mIsRotating = false;
        // A single seek is sent per drag, using the last time computed in onRotation.
        mListener?.onSeek(mCurTime);
    }

    override fun onShowClip(num: Int) {

    }

    override fun onClickTogglePlay() {
        // Tapping the disc toggles playback through MediaManager directly, without going through
        // the listener.
        MediaManager.sharedInstance().toggle();
    }
}
