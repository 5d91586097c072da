/*
 * Maps audio playback time onto a rotating disc and lets the user pick clip start and end times,
 * either by dragging the current time onto one of two drop targets or by nudging a chosen boundary
 * in 0.1 second steps. Disc rotation and time convert through a fixed rate of 0.4 degrees per
 * second, so 900 seconds make one full 360 degree turn. The player pushes progress, status and
 * totals in through setPlayProgress and setPlayStatus, while rotation and drag callbacks push
 * user-chosen times out through the listener. Every boundary change passes through
 * handleOnDragDest, which checks the clip length and either commits it or asks for confirmation in
 * a dialog first. The rotating and dragging flags make setPlayProgress ignore player updates while
 * the user is moving the disc.
 */
package org.velbevik.audioclip.ui.view

import android.app.Dialog
import android.widget.TextView
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.rotate.OnRotateListener
import com.belnoro.android.base.widget.rotate.RotationViewListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import org.velbevik.R
import org.velbevik.audioclip.ui.dialog.PopupManager
import org.velbevik.databinding.LayoutAudioClipLiveMiddleBinding
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.ui.view.DiscView

/**
 * Acts as drag listener for its drag layout and as rotation listener for the disc, so all user
 * gestures arrive through the overridden callbacks below.
 */
class AudioClipLiveMiddleView @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), DragLayout.OnDragListener, OnRotateListener, RotationViewListener {
    // Inflated with attachToParent true, so the bound layout becomes this view's child at
    // construction time.
    private val dataBinding = DataBindingUtil.inflate<LayoutAudioClipLiveMiddleBinding>(LayoutInflater.from(context), R.layout.layout_audio_clip_live_middle, this, true)

    // A value of -1 means the boundary has not been chosen yet; every check below treats any
    // negative value as unset.
    var startTime = -1.0; private set
    var endTime = -1.0; private set

    private var mIsPlay: Boolean = false
    private var mIsBuffering: Boolean = false
    private var mIsRotating: Boolean = false
    private var mIsDragging: Boolean = false
    private var mTotalTime = 0.0
    // Internal so the rotate-end closures at the bottom of this document can read it after a nudge
    // has moved it.
    internal var mCurTime = 0.0
    // Holds the time being dropped on a target; it is copied from mCurTime when a drag starts and
    // reset to 0 after a drop is committed.
    private var mCurDragTime = 0.0
    private val mPopupManager = PopupManager(context)

    internal var mListener: AudioClipMiddleViewListener? = null
    private var mList: ArrayList<MediaInfo>? = null
    private var mPos = -1
    // Longest allowed clip in seconds; it starts at one disc turn and setAudioInfo replaces it
    // with any positive value from the audio info.
    private var clipTimeMax: Int = TIME_ONE_CIRCLE
    private val clipTimeMin = 10
    private var maxScale: Float = 10F
    private val microChangeTime = 0.1  // 微调的时间
    private var mAudioInfo: AudioInfo? = null
    // Closes the drag guide dialog and any popups so no window outlives this view.
    fun unbind() {
        dragDialog?.dismiss()
        mPopupManager.dismissAll()
    }

    init {
        // Places the scissors frame relative to the disc size, raised by its own height so it sits
        // just above the point given by 0.79 of the rotation size plus two vertical line heights.
        val lp = dataBinding.flScissors.layoutParams as LayoutParams
        lp.topMargin = (DiscView.rotationSize * 0.79).toInt() +
                dataBinding.viewLineVer.layoutParams.height * 2 -
                dataBinding.flScissors.layoutParams.height

        dataBinding.dragLayout.setOnDragListener(this)
        dataBinding.discView.rotationView.setOnRotateListener(this)
        dataBinding.discView.rotationView.setRotationViewListener(this)
        dataBinding.discView.rotationView.setIsShowCirclePoint(true)

        dataBinding.discView.ibLivePlay.visibility = View.VISIBLE
        dataBinding.discView.findViewById<TextView>(R.id.tv_play_word).visibility = View.VISIBLE
        // The selected state is flipped locally before the listener is told, so the label changes
        // at once; setPlayStatus later resets both from the real player state.
        dataBinding.discView.ibLivePlay.setOnClickListener { v ->
            val listener = mListener
            dataBinding.discView.ibLivePlay.isSelected =
                    !dataBinding.discView.ibLivePlay.isSelected
            dataBinding.discView.findViewById<TextView>(R.id.tv_play_word).setText(if (dataBinding.discView.ibLivePlay.isSelected) R.string.tb_pause else R.string.tb_play)
            listener?.onClickPlay()
            ClickTracker.trackViewOnClick(v)
        }

        // mCurTime and mTotalTime are still 0 here, so both time labels start at zero.
        val `val` = getTimeStr(mCurTime)
        dataBinding.tvDrag.text = `val`
        dataBinding.tvTime.text = `val`
        dataBinding.tvTotalTime.text = String.format(Locale.CHINA, "总时长 %s", getTimeStr(mTotalTime))
        // Asks the listener to play the chosen range, but only once a start time exists; endTime
        // may still be -1 at this point.
        dataBinding.tvDrop1.setOnClickListener { v ->
            if (startTime >= 0) {
                mListener?.onClickDrop(startTime, endTime)
            }
            ClickTracker.trackViewOnClick(v)
        }

        dataBinding.tvDrop2.setOnClickListener { v ->
            if (endTime >= 0) {
                // Plays the last five seconds before the end, clamped at zero: an end of 12.0
                // plays 7.0 to 12.0, and an end of 3.0 plays 0.0 to 3.0.
                val start = if (endTime > 5) endTime - 5 else 0.0
                mListener?.onClickDrop(start, endTime)
            }
            ClickTracker.trackViewOnClick(v)
        }

        // The nudge buttons do nothing but tracking until their boundary has been set.
        dataBinding.ivClipStartBack.setOnClickListener { v ->
            if (startTime < 0) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            // Clamped to the track: a start of 0.05 nudged back becomes 0.0, not -0.05.
            startTime = max(startTime - microChangeTime, 0.0)
            mCurTime = startTime
            mCurDragTime = startTime
            // The current and drag times are moved to the new boundary first, so the validation in
            // handleOnDragDest and the closure both see the nudged value.
            handleOnDragDest(dataBinding.rlDrop1, AudioClipLiveMiddleViewStartBackRotateEnd(this))
            ClickTracker.trackViewOnClick(v)
        }

        dataBinding.ivClipStartForward.setOnClickListener { v ->
            if (startTime < 0) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            startTime = min(startTime + microChangeTime, mTotalTime)
            mCurTime = startTime
            mCurDragTime = startTime
            handleOnDragDest(dataBinding.rlDrop1, AudioClipLiveMiddleViewStartForwardRotateEnd(this))
            ClickTracker.trackViewOnClick(v)
        }

        dataBinding.ivClipEndBack.setOnClickListener { v ->
            if (endTime < 0) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            // Same flow as the start buttons, but it targets the end drop view, so its closure
            // reports a position five seconds before the new end.
            endTime = max(endTime - microChangeTime, 0.0)
            mCurTime = endTime
            mCurDragTime = endTime

            handleOnDragDest(dataBinding.rlDrop2, AudioClipLiveMiddleViewEndBackRotateEnd(this))
            ClickTracker.trackViewOnClick(v)
        }

        dataBinding.ivClipEndForward.setOnClickListener { v ->
            if (endTime < 0) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            endTime = min(endTime + microChangeTime, mTotalTime)
            mCurTime = endTime
            mCurDragTime = endTime
            handleOnDragDest(dataBinding.rlDrop2, AudioClipLiveMiddleViewEndForwardRotateEnd(this))
            ClickTracker.trackViewOnClick(v)
        }
    }


    // True only when both boundaries are chosen; this gates showing the clip length and the
    // validation in checkClipTime.
    private fun isAllDropTimeSelected(): Boolean = startTime >= 0 && endTime >= 0

    // True when at least one boundary is chosen.
    fun isDropTimeSelected(): Boolean = startTime >= 0 || endTime >= 0

    fun setViewListener(listener: AudioClipMiddleViewListener?) {
        mListener = listener
    }

    // Skips work when both the position and the list match. When only the position changes and the
    // list is equal, nothing is updated. A differing list is asserted non-null, copied, and the
    // item at pos is shown on the disc.
    fun setPlayListItems(list: List<MediaInfo>?, pos: Int) {
        if (pos == mPos && ListUtil.equals(mList, list)) return
        if (!ListUtil.equals(mList, list)) {
            mList = ArrayList(list!!)
            dataBinding.discView.setData(mList!![pos])
            mPos = pos
        }
    }

    fun toggleVisible(isShow: Boolean) {
        dataBinding.discView.rotationView.toggleVisible(isShow)
    }

    // Takes a proposed offset in seconds and shrinks it so that mCurTime plus the offset stays
    // within 0 and mTotalTime, then applies the clamped time as play progress and returns the
    // offset actually used.
    fun microChangeTime(oldChangeTime: Long): Float {
        // 微调后的时间  修正
        var changeTime = oldChangeTime.toFloat()
        // Example: mCurTime 3 and offset -5 give an overshoot of -2, so the offset becomes -5 -
        // (-2) = -3 and the time lands on 0.
        if (mCurTime + changeTime < 0) {
            // 记录修改的时间
            val newChangeTime = (changeTime + mCurTime).toFloat()
            // 修正后的时间
            changeTime -= newChangeTime
        } else if (mCurTime + changeTime > mTotalTime) {
            val newChangeTime = (changeTime + mCurTime - mTotalTime).toFloat()
            changeTime -= newChangeTime
        }
        // The returned offset is clamped even when setPlayProgress ignores the update because a
        // rotation or drag is in progress.
        setPlayProgress(mCurTime + changeTime, mTotalTime)
        return changeTime
    }

    // A fling still running would keep changing mCurTime through onRotation, so it is stopped
    // before the drag time is taken.
    override fun onDragStart() {
        if (dataBinding.discView.rotationView.isFling) {
            dataBinding.discView.rotationView.stopFlingAndRotateEnd()
        }
        mListener?.onToggleDrag(true)
        dataBinding.tvDrag.visibility = View.VISIBLE
        dataBinding.tvDrag.text = dataBinding.tvTime.text
        // Freezes the time being dragged so later rotation or progress updates do not change what
        // gets dropped.
        mCurDragTime = mCurTime
        // While set, setPlayProgress returns early and leaves mCurTime alone.
        mIsDragging = true
    }

    override fun onDragRelease(view: View, inOrOut: Boolean) {
        if (inOrOut) {
            // Only a release inside a drop target commits a boundary; a release elsewhere just
            // ends the drag in onDragEnd.
            handleOnDragDest(view)
        }
    }

    override fun onDragMove(view: View, inOrOut: Boolean) {

    }

    // A gesture that never moved counts as a tap on the time, and the listener gets a click
    // instead of a drag-end notice.
    override fun onDragEnd(hasDragged: Boolean) {
        mIsDragging = false
        dataBinding.tvDrag.visibility = View.INVISIBLE
        if (hasDragged) mListener?.onToggleDrag(false)
        else mListener?.onClickTime()
    }

    override fun onRotateStart() {

    }

    // The degree is treated as an absolute angle: 36 degrees divided by 0.4 gives 90 seconds.
    // mIsRotating blocks player progress until onRotateEnd.
    override fun onRotation(degree: Float) {
        mIsRotating = true
        mCurTime = computeTime(degree).toDouble()
        dataBinding.tvTime.text = getTimeStr(mCurTime)
        mListener?.onToggleRotate(true, mCurTime)
    }

    override fun onRotateEnd() {
        mIsRotating = false
        mListener?.onToggleRotate(false, mCurTime)
    }

    override fun onShowClip(num: Int) {
    }

    // Works out the start and end pair the drop would produce, with the dragged time replacing
    // whichever boundary the target view stands for, and checks its length before committing. An
    // optional action runs just before the commit, on either path.
    private fun handleOnDragDest(view: View, actionListener: (() -> Unit)? = null) {
        mIsDragging = false
        dataBinding.tvDrag.visibility = View.INVISIBLE
        var start = startTime
        var end = endTime
        when (view.id) {
            R.id.rl_drop1 -> start = mCurDragTime
            R.id.rl_drop2 -> end = mCurDragTime
        }
        val delta = end - start
        // Checks only when both boundaries would be set. The length must lie between clipTimeMin
        // and clipTimeMax inclusive: start 30 and end 35 give 5, which is too short, and end 20
        // with start 30 gives -10, which is not positive. Either case opens the warning.
        if (start > -1 && end > -1 && (delta > clipTimeMax || (delta < clipTimeMin && delta > 0) || delta <= 0)) {
            // 在这里弹窗提醒
            val isStartAction = view.id == R.id.rl_drop1
            // The warning's confirm button runs the same action and commit through the closure;
            // its cancel button leaves both boundaries unchanged.
            showAudioClipWarn(isStartAction, delta, AudioClipLiveMiddleViewHandleOnDragDestClosure(actionListener, this, view))
        } else {
            // The action runs before the commit, so the listener hears the rotate position before
            // the new boundary is written.
            actionListener?.invoke()
            handleOnDragDestConfirm(view)
        }
    }

    // The only caller path in this document, and it always passes false for isWaveSeek.
    internal fun handleOnDragDestConfirm(view: View) = handleOnDragDestConfirm(false, view)

    // Writes the dragged time into the boundary picked by the target view, makes that target's
    // controls fully opaque, and shows the rounded time. getTimeStrMicro also writes the
    // two-decimal value back into the boundary field.
    private fun handleOnDragDestConfirm(isWaveSeek: Boolean, view: View) {
        when (view.id) {
            R.id.rl_drop1 -> {
                startTime = filter(mCurDragTime)
                dataBinding.rlMicroTimeStart.alpha = 1f
                dataBinding.tvDrop1.alpha = 1f
                dataBinding.tvDrop1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelOffset(R.dimen.x_21_00).toFloat())
                dataBinding.tvDrop1.text = getTimeStrMicro(startTime, true)
            }
            R.id.rl_drop2 -> {
                endTime = filter(mCurDragTime)
                dataBinding.rlMicroTimeEnd.alpha = 1f
                dataBinding.tvDrop2.alpha = 1f
                dataBinding.tvDrop2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelOffset(R.dimen.x_21_00).toFloat())
                dataBinding.tvDrop2.text = getTimeStrMicro(endTime, false)
            }
        }
        mCurDragTime = 0.0
        val delta = endTime - startTime
        // Uses the same length bounds as handleOnDragDest, so the clip length label and the
        // onDragTime callback appear only for a valid, fully chosen range.
        var visibility = isAllDropTimeSelected() && !(delta > clipTimeMax) && !(delta < clipTimeMin && delta > 0) && !(delta <= 0)
        if (visibility) dataBinding.tvTimeClip.text = getClipTime(delta.toInt())
        dataBinding.tvTimeClip.visibility = if (visibility) View.VISIBLE else View.GONE
        if (visibility) mListener?.onDragTime(startTime, endTime)
        // A committed end moves playback to five seconds before it, clamped at 0, so the user
        // hears the lead-in to the cut.
        if (view.id == R.id.rl_drop2 && !isWaveSeek) {
            mListener?.onToggleRotate(false, if (endTime - 5 < 0) 0.0 else endTime - 5)
        }
    }

    // Returns a message explaining why the current range cannot be used, or null when it is valid.
    // Ranges are checked in order: too long, too short, then not positive; if a boundary is
    // missing, the message names which one is absent.
    fun checkClipTime(): String? {
        if (isAllDropTimeSelected()) {
            val delta = endTime - startTime
            return when {
                delta > clipTimeMax -> resources.getString(R.string.audio_clip_toast_3_d, clipTimeMax / 60)
                delta < clipTimeMin && delta > 0 -> resources.getString(R.string.audio_clip_toast_4_d, clipTimeMin)
                delta <= 0 -> resources.getString(R.string.audio_clip_toast_5)
                else -> null
            }
        } else {
            return when {
                startTime < 0 && endTime < 0 -> resources.getString(R.string.audio_clip_toast_1)
                startTime < 0 -> resources.getString(R.string.audio_clip_toast_2_1)
                endTime < 0 -> resources.getString(R.string.audio_clip_toast_2_2)
                else -> null
            }
        }
    }

    private fun getTimeStr(time: Double): String = TimeUtils.parsePlayTimeBySecondOrigin(time)

    // Formats whole seconds: 45 gives "45秒", 120 gives "2分", and 125 gives "2分5秒"; exactly 60
    // still shows as "60秒".
    private fun getClipTime(time: Int): String {
        return if (time <= 60) java.lang.String.format(Locale.CHINA, "%d秒", time)
        else {
            if (time % 60 == 0) java.lang.String.format(Locale.CHINA, "%d分", time / 60)
            else java.lang.String.format(Locale.CHINA, "%d分%d秒", time / 60, time % 60)
        }
    }

    /**
     * 带有毫秒的时间文案
     */
    private fun getTimeStrMicro(time: Double, isStart: Boolean): SpannableString {
        // Rounds to hundredths: 12.345 becomes 1234.5 after scaling, rounds to 1235, and divides
        // back to 12.35.
        val rounded = Math.round(time * 100) / 100.0
        val timeStr = TimeUtils.parsePlayTimeBySecondOrigin(rounded)
        // Formats only the fractional part, so 12.35 gives "0.35" and the split below keeps "35".
        val timeStrMicro = String.format(Locale.CHINA, "%.2f", (rounded - rounded.toInt()))
        val split = timeStrMicro.split(".")
        val timeStrSuf = if (split.size > 1) split[1] else ""
        if (isStart) {
            // Side effect: the boundary field is overwritten with whole seconds plus the two-digit
            // fraction, so the stored value matches what is shown.
            startTime = rounded.toInt() + timeStrMicro.toDouble()
        } else {
            endTime = rounded.toInt() + timeStrMicro.toDouble()
        }

        // Shows the time, an apostrophe, then the two fractional digits; the main time is white
        // and the apostrophe and digits use a second colour.
        val span = SpannableString("$timeStr'$timeStrSuf")
        span.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, timeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.parseColor("#FFE999")), timeStr.length, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return span
    }

    // Picks the title and message from the same length bounds used by the caller. The trailing
    // exclamation phrase is cut from the resource text and shown on its own as the dialog's first
    // text. The flag is true for too long or too short, and false for a range that is not
    // positive.
    private fun showAudioClipWarn(isStartAction: Boolean, delta: Double, listener: OnSelectListener) {
        var isConfirm = false
        var title: String? = null
        var msg: String? = null
        when {
            delta > clipTimeMax -> {
                title = resources.getString(R.string.audio_clip_tips_1_d, clipTimeMax / 60).replace("太长啦!", "")
                msg = "太长啦!"
                isConfirm = true
            }
            delta < clipTimeMin && delta > 0 -> {
                title = resources.getString(R.string.audio_clip_tips_2_d, clipTimeMin).replace("太短啦!", "")
                msg = "太短啦!"
                isConfirm = true
            }
            delta <= 0 -> {
                title = resources.getString(if (isStartAction) R.string.audio_clip_tips_4 else R.string.audio_clip_tips_3).replace("请注意!", "")
                msg = "请注意!"
                isConfirm = false
            }
        }
        // msg stays null only if no case matched, and then no dialog is shown.
        msg?.let { mPopupManager.showDialog(it, title, "仍然替换", "放弃操作", isConfirm, listener) }
    }

    fun showDialog(title: String, message: String?, yes: String?, no: String?, isShowCheckbox: Boolean, listener: OnSelectListener?) {
        mPopupManager.showDialog(title, message, yes, no, isShowCheckbox, listener)
    }

    // A new total first updates the label, the disc's total angle and the clip point marks.
    fun setPlayProgress(time: Double, totalTime: Double) {
        var time = time
        if (mTotalTime != totalTime) {
            mTotalTime = totalTime
            dataBinding.tvTotalTime.text = String.format(Locale.CHINA, "总时长 %s", getTimeStr(mTotalTime))
            dataBinding.discView.rotationView.totalDegree = computeDegree(mTotalTime)
            initRotationView()
        }

        // Negative times are clamped to 0 before being applied.
        if (time < 0) time = 0.toDouble()

        // The total above is still applied while the user rotates or drags; only the position
        // update is skipped.
        if (mIsRotating || mIsDragging) return

        val delta = time - mCurTime    // 微调移动的距离
        mCurTime = time
        dataBinding.tvTime.text = getTimeStr(mCurTime)
        // The disc turns by the change rather than to an absolute angle: moving from 10 to 12
        // seconds turns it by 0.8 degrees.
        dataBinding.discView.rotationView.autoRotate(computeDegree(delta))
    }

    fun setPlayStatus(isPlay: Boolean, isBuffer: Boolean, forceChange: Boolean, totalTime: Double) {
        // Repeated identical states are ignored unless forceChange is set.
        if (mIsPlay == isPlay && mIsBuffering == isBuffer && !forceChange) return

        if (mTotalTime != totalTime) {
            mTotalTime = totalTime
            dataBinding.tvTotalTime.text = String.format(
                Locale.CHINA, "总时长 %s", getTimeStr(mTotalTime))
            dataBinding.discView.rotationView.totalDegree = computeDegree(mTotalTime)
            initRotationView()
        }

        //时长在10s到100s之间时，maxScale按时长动态赋值
        if (mTotalTime < (TIME_ONE_CIRCLE / 9) && mTotalTime > 10) {
            maxScale = (mTotalTime / 10).toFloat()
        }

        mIsPlay = isPlay
        mIsBuffering = isBuffer

        dataBinding.discView.ibLivePlay.isSelected = mIsPlay
        dataBinding.discView.findViewById<TextView>(R.id.tv_play_word).setText(if (mIsPlay) R.string.tb_pause else R.string.tb_play)
    }

    private fun getClipState(): Int {
        return if (mAudioInfo != null) mAudioInfo!!.clipState else -1
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        if (audioInfo == null) return

        // A zero or negative maxClipTime keeps the current clip limit.
        if (audioInfo.maxClipTime > 0) clipTimeMax = audioInfo.maxClipTime

        if (audioInfo.clipState == getClipState()) {
            mAudioInfo = audioInfo
            initRotationView()
            return
        }
        mAudioInfo = audioInfo
        initRotationView()
    }

    // Needs both audio info and a non-zero total, so it is called again from whichever setter
    // supplies the missing piece.
    private fun initRotationView() {
        if (mAudioInfo != null && mTotalTime != 0.0) {
            val clipPointInfoList = mAudioInfo!!.clipPointInfo
            // Keyed by part; a repeated part keeps only the last count.
            val pointMap = SparseIntArray()
            clipPointInfoList.forEach {
                if (it != null) {
                    pointMap.put(it.part, it.totalCount)
                }
            }
            // 计算出相邻两个点之间的扇形度数
            val lineDegree = mTotalTime / TIME_ONE_CIRCLE * 2 * PI / 100

            dataBinding.discView.rotationView.setCirclePointArray(pointMap, lineDegree)
            dataBinding.discView.rotationView.totalDegree = computeDegree(mTotalTime)
        }
    }

    // 0.4 degrees per second, so 900 seconds give 360 degrees.
    private fun computeDegree(time: Double): Float {
        return ((time * ANGLE_PER_SECOND)).toFloat()
    }

    private fun computeTime(degree: Float): Float {
        return degree / ANGLE_PER_SECOND
    }

    private fun filter(time: Double): Double = time / 1000 * 1000

    private var dragDialog: Dialog? = null
    // Shows a full-screen overlay that cannot be dismissed with Back, with a hand image moving in
    // a loop toward the drag area. A tap anywhere on it runs the callback, stops the animation and
    // closes the overlay.
    fun showDragGuide(listener: () -> Unit) {
        val mdH = resources.getDimensionPixelOffset(R.dimen.x_72_00)
        val mdWidth = resources.getDimensionPixelOffset(R.dimen.x_50_00)
        val textViewW = resources.getDimensionPixelOffset(R.dimen.x_80_00)
        val root = LayoutInflater.from(context).inflate(R.layout.layout_clip_drag_guide, null) as RelativeLayout

        val hand = root.findViewById<ImageView>(R.id.clip_guide_hand)
        val handLayout = hand.layoutParams as RelativeLayout.LayoutParams
        // Both the hand and the hint text are placed from the drag area's top edge, so the guide
        // should only be shown after layout has set that position.
        handLayout.setMargins(0, dataBinding.rlDrag.top + resources.getDimensionPixelOffset(R.dimen.x_40_00),
            ScreenSize.width / 2 - mdWidth , 0)
        hand.layoutParams = handLayout
        val textLayout = root.findViewById<LinearLayout>(R.id.clip_guide_hand_layout)
        val textLayoutRl = textLayout.layoutParams as RelativeLayout.LayoutParams
        textLayoutRl.setMargins(0, dataBinding.rlDrag.top + resources.getDimensionPixelOffset(R.dimen.x_40_00),
                ScreenSize.width / 2 - mdWidth - textViewW - resources.getDimensionPixelOffset(R.dimen.x_10_00), 0)
        textLayout.layoutParams = textLayoutRl

        // Kept in a field so unbind can dismiss it if the view goes away first.
        dragDialog = Dialog(context, R.style.dialog_tran)
        dragDialog!!.setContentView(root)
        dragDialog!!.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dragDialog!!.window!!.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        dragDialog!!.setCancelable(false)
        dragDialog!!.show()

        val set = AnimationSet(true)
        // Moves the hand left by half the screen width less a fixed inset, and down by mdH,
        // repeating every 1.5 seconds.
        val trans = TranslateAnimation(0f, -((ScreenSize.width shr 1) - resources.getDimensionPixelOffset(R.dimen.x_60_00)).toFloat(), 0f, mdH.toFloat())
        trans.repeatCount = Animation.INFINITE
        trans.duration = 1500
        set.addAnimation(trans)
        hand.startAnimation(set)

        root.setOnClickListener { v ->
            listener()
            hand.animation.cancel()
            dragDialog?.dismiss()
            ClickTracker.trackViewOnClick(v)
        }
    }

    companion object {
        /**
         * Seconds shown by one full turn of the disc; it is also the default longest clip.
         */
        const val TIME_ONE_CIRCLE = 900    //直播创建切片初始圆环表示的时间，单位秒
        /**
         * 0.4 times 900 equals 360, so this rate and TIME_ONE_CIRCLE together define one turn.
         */
        private const val ANGLE_PER_SECOND = 0.4f    //每秒转过的圆心角
    }
}

/**
 * Runs before a nudged start is committed and reports the new start, already copied into mCurTime,
 * as the rotation end position.
 */
internal class AudioClipLiveMiddleViewStartBackRotateEnd(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}

internal class AudioClipLiveMiddleViewStartForwardRotateEnd(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}

/**
 * Runs before a nudged end is committed and reports a position five seconds before the new end,
 * clamped at 0; an end of 3.2 reports 0.0.
 */
internal class AudioClipLiveMiddleViewEndBackRotateEnd(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false,
            if (middleView.mCurTime - 5 < 0)
                0.0
            else
                middleView.mCurTime - 5
        )
    }
}

internal class AudioClipLiveMiddleViewEndForwardRotateEnd(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false,
            if (middleView.mCurTime - 5 < 0)
                0.0
            else
                middleView.mCurTime - 5
        )
    }
}

/**
 * Confirm handler for the length warning: it runs the pending action and then commits the drop on
 * the target view, which is the same order as the direct path in handleOnDragDest.
 */
class AudioClipLiveMiddleViewHandleOnDragDestClosure(val actionListener: (() -> Unit)?, private val middleView: AudioClipLiveMiddleView, private val targetView: View): OnSelectListener {
    override fun onYes() {
        actionListener?.invoke()
        middleView.handleOnDragDestConfirm(targetView)
    }

    /**
     * Declining leaves startTime, endTime and the labels as they were before the drop.
     */
    override fun onNo() {
    }

}
