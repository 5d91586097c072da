/*
 * Hosts the clip editor's outer ring: a rotating disc, a drag handle, a waveform control and two
 * drop marks that hold the clip's start and end times. Playback updates arrive through
 * setPlayProgress and setPlayStatus and turn the disc at 0.4 degrees per second. User turns, drags
 * and waveform seeks are reported back through mListener. Any new mark time, from a drop, a 0.1 s
 * nudge button or the waveform, is confirmed by handleOnDragDestConfirm, which reports the pair
 * once both marks exist and their gap lies within clipTimeMin..clipTimeMax. Drops and nudges first
 * pass through handleOnDragDest, which may ask the user through a PopupManager dialog. The
 * mIsRotating and mIsDragging flags keep playback from moving the disc while the user controls it.
 */
package org.velbevik.audioclip.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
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

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import org.velbevik.R
import org.velbevik.audioclip.ui.dialog.AudioClipScalePopup
import org.velbevik.audioclip.ui.dialog.PopupManager
import org.velbevik.databinding.LayoutAudioClipMiddleBinding
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.ui.view.DiscView

/**
 * Desc:  音频剪辑 外圈的UI
 */
class AudioClipMiddleView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), DragLayout.OnDragListener , OnRotateListener,
    RotationViewListener, WaveControlView.WaveControlViewListener{
    //播放列表
    private var mList: ArrayList<MediaInfo>? = null;
    //总时长
    private var mTotalTime: Double = 0.0;
    //当前时间
    internal var mCurTime: Double = 0.0;
    //拖动中的时间
    private var mCurDragTime: Double = 0.0;

    //是否正在播放
    private var mIsPlay = false;
    //是否在旋转中
    private var mIsRotating = false;
    //是否在拖动中
    private var mIsDragging = false;
    //是否加载中
    private var mIsBuffering = false;

    /**
     * Assigned at the end of init, after all click handlers are registered; those handlers only
     * run after construction, so they always see it set.
     */
    private val mPopupManager: PopupManager;
    /**
     * -1 until setPlayListItems stores a position.
     */
    private var mPos: Int = -1;

    //音频剪辑信息
    private var mAudioInfo: AudioInfo? = null;

    /**
     * Receives time, rotation, drag and drop events; stays null until setViewListener, and every
     * call site uses ?. so events are dropped silently.
     */
    internal var mListener: AudioClipMiddleViewListener? = null
    /**
     * Declared before init, so the layout is inflated and attached to this view before the init
     * block reads its children.
     */
    internal val dataBinding: LayoutAudioClipMiddleBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_audio_clip_middle, this, true);

    //最多的剪辑时长
    private var clipTimeMax = TIME_ONE_CIRCLE;
    //最短的时长
    private val clipTimeMin = 10;

    //拖拽弹出框
    private var dragDialog: Dialog? = null;

    //开始时间
    var startTime: Double = -1.0;
    //结束时间
    var endTime: Double = -1.0
        /**
         * Callers can read endTime but only this class changes it; -1 means the end mark is unset.
         */
        private set;

    /**
     * Both marks are set; -1 is the unset value for each.
     */
    private fun isAllDropTimeSelected(): Boolean {
        return startTime >= 0 && endTime >= 0
    }

    /**
     * At least one mark is set.
     */
    fun isDropTimeSelected(): Boolean {
        return startTime >= 0 || endTime >= 0
    }

    init {
        // Places the scissors frame from three heights: twice the vertical line's height, plus 79%
        // of DiscView.rotationSize, minus the frame's own height.
        val lp = dataBinding.flScissors.layoutParams as LayoutParams;
        lp.topMargin = dataBinding.viewLineVer.layoutParams.height * 2 +
                (DiscView.rotationSize * 0.79).toInt() - dataBinding.flScissors.layoutParams.height
        dataBinding.dragLayout.setOnDragListener(this)
        dataBinding.discView.rotationView.setOnRotateListener(this)
        dataBinding.discView.rotationView.setRotationViewListener(this)
        // The disc shows the marks of earlier clips that initRotationView hands it.
        dataBinding.discView.rotationView.setIsShowCirclePoint(true)

        // mCurTime is still 0.0 here, so both labels start at time zero.
        val tipStr = getTimeStr(mCurTime)
        dataBinding.tvDrag.text = tipStr
        dataBinding.tvTime.text = tipStr

        // mTotalTime is 0.0 until playback reports a length.
        dataBinding.tvTotalTime.text = getTimeStr(mTotalTime)

        //波形图控件
        dataBinding.waveControlView.setWaveControlViewListener(this)

        //拖拽区域
        dataBinding.rlDrop1.setOnClickListener {
            // Needs only the start mark; endTime may still be -1 when passed on.
            if (startTime >=0) {
                mListener?.onClickDrop(startTime, endTime)
            }
        }
        // Clicking the end mark shows the last 5 seconds before it, clamped at 0: end 12 gives
        // 7..12, end 3 gives 0..3.
        dataBinding.rlDrop2.setOnClickListener {
            if (endTime >=0) {
                mListener?.onClickDrop(if(endTime>5){endTime-5}else{0.0}, endTime)
            }
        }
        //调整开始时间
        dataBinding.ivClipStartBack.setOnClickListener {
            // Steps the start mark back by 0.1 s, clamped at 0. When the start is unset (-1),
            // max(-1.1, 0) puts it at 0.
            mCurDragTime = max(startTime - microChangeTime, 0.0)
            mCurTime = mCurDragTime
            handleOnDragDest(dataBinding.rlDrop1, AudioClipMiddleViewStartBackRotateEnd(this))
        }
        dataBinding.ivClipStartForward.setOnClickListener {
            // Steps the start mark forward by 0.1 s, capped at the track length. When the start is
            // unset, -1 + 0.1 gives -0.9.
            mCurDragTime = min(startTime + microChangeTime, mTotalTime)
            mCurTime = mCurDragTime
            handleOnDragDest(dataBinding.rlDrop1, AudioClipMiddleViewStartForwardRotateEnd(this))
        }
        //调整结束时间
        dataBinding.ivClipEndBack.setOnClickListener {
            // Same as the start back step, applied to the end mark.
            mCurDragTime = max(endTime - microChangeTime, 0.0)
            mCurTime = mCurDragTime
            handleOnDragDest(dataBinding.rlDrop2, AudioClipMiddleViewEndBackRotateEnd(this))
        }
        dataBinding.ivClipEndForward.setOnClickListener {
            // Same as the start forward step, applied to the end mark.
            mCurDragTime = min(endTime + microChangeTime, mTotalTime)
            mCurTime = mCurDragTime
            handleOnDragDest(dataBinding.rlDrop2, AudioClipMiddleViewEndForwardRotateEnd(this))
        }
        // The word under each picture is part of its control, not of the mark's box around it.
        for (control in listOf(dataBinding.ivClipStartBack, dataBinding.ivClipStartForward, dataBinding.ivClipEndBack, dataBinding.ivClipEndForward)) {
            (control.parent as View).setOnClickListener { control.performClick() }
        }

        //波形图缩放
        dataBinding.ivWaveScale.setOnClickListener {
            // Anchors the popup at the icon's bottom centre in screen coordinates: out holds the x
            // of the icon's middle and the y of its lower edge.
            var clipScalePopup = AudioClipScalePopup(context)
            val out = IntArray(2)
            dataBinding.ivWaveScale.getLocationOnScreen(out)
            out[0] += dataBinding.ivWaveScale.width / 2
            out[1] += dataBinding.ivWaveScale.height
            clipScalePopup.show(this, out, AudioClipMiddleViewClipScaleListener(this), clipScale, maxScale);
        }

        //初始化
        mPopupManager = PopupManager(context);
    }

    /**
     * Dismisses the guide dialog, every popup and the waveform's own resources.
     */
    fun unbind(){
        dragDialog?.dismiss()
        mPopupManager.dismissAll()
        dataBinding.waveControlView.unbind()
    }

    /**
     * Step size in seconds for the four nudge buttons. Declared after init, but only the click
     * handlers read it, and they run after construction.
     */
    private val microChangeTime : Double = 0.1

    /**缩放比例*/
    internal var clipScale:Float = 5f;
    /**最大缩放比例*/
    private var maxScale = 10f;

    fun setViewListener(listener: AudioClipMiddleViewListener?) {
        mListener = listener
    }

    /**
     * Returns early when both the position and the list contents are unchanged. Otherwise the list
     * is copied and the disc shows the item at pos. pos must be a valid index for a non-null list,
     * or get throws.
     */
    fun setPlayListItems(list: List<MediaInfo>?, pos: Int) {
        if (pos == mPos
            && ListUtil.equals(mList, list)) {
            return;
        }
        if (!ListUtil.equals(mList, list)) {
            // A null list clears mList and leaves the disc as it was.
            mList = list?.let { ArrayList(it) };
            mList?.let { dataBinding.discView.setData(it.get(pos)) };
            mPos = pos;
        }
    }

    fun toggleVisible(isShow: Boolean) {
        dataBinding.discView.rotationView.toggleVisible(isShow);
    }

    /**
     * 微调 按照时间秒进行微调
     * @param oldChangeTime
     * @return 微调的时间 秒
     */
    fun microChangeTime(oldChangeTime:Long):Float{
        // Clamps the step so the new time stays within 0..mTotalTime. With mCurTime 3 and a step
        // of -5, 3 - 5 = -2, so the step becomes -5 - (-2) = -3 and the time lands on 0. With
        // total 100, current 98 and step +5, the step shrinks to 2.
        var newChangeTime:Float = oldChangeTime.toFloat();
        if (mCurTime + newChangeTime < 0 ){
            newChangeTime = newChangeTime - (mCurTime + newChangeTime).toFloat();
        }else if (mCurTime + newChangeTime > mTotalTime){
            newChangeTime = newChangeTime - (mCurTime + newChangeTime - mTotalTime).toFloat();
        }
        // The clamped step is both applied and returned, so the caller learns how far it really
        // moved.
        setPlayProgress(mCurTime + newChangeTime, mTotalTime);
        return newChangeTime;
    }

    /**
     * Rotates the disc by the change since the last time, not to an absolute angle. Going from 10
     * s to 12.5 s turns it 2.5 × 0.4 = 1 degree.
     */
    fun setPlayProgress(time: Double, totalTime: Double) {
        var curTime = time;
        // A new length also resets the waveform, the total label and the disc's full angle; 900 s
        // maps to 360 degrees.
        if (mTotalTime != totalTime) {
            mTotalTime = totalTime;

            dataBinding.waveControlView.setTotalTime(mTotalTime)
            dataBinding.tvTotalTime.text = getTimeStr(mTotalTime);
            dataBinding.discView.rotationView.setTotalDegree(computeDegree(mTotalTime));
        }
        // Negative times are treated as 0.
        if (curTime < 0) {
            curTime = 0.0;
        };
        // While the user turns or drags the disc, mCurTime and the disc stay under user control
        // and playback does not move them.
        if (!mIsRotating && !mIsDragging) {
            val offTime = curTime - mCurTime;
            mCurTime = curTime;
            dataBinding.tvTime.text = getTimeStr(mCurTime);
            val degree = computeDegree(offTime);
            dataBinding.discView.rotationView.autoRotate(degree);
        }

        //更新波形图
        dataBinding.waveControlView.setPlayProgress(curTime, totalTime)
    }

    fun setPlayStatus(isPlay: Boolean, isBuffer: Boolean, forceChange: Boolean, totalTime: Double) {
        // With no change in play or buffer state and no force flag, nothing runs, including any
        // length update.
        if (mIsPlay == isPlay
            && mIsBuffering == isBuffer
            && !forceChange) {
            return;
        }
        if (mTotalTime != totalTime) {
            mTotalTime = totalTime;
            dataBinding.tvTotalTime.text = getTimeStr(mTotalTime);

            dataBinding.waveControlView.setTotalTime(mTotalTime)

            dataBinding.discView.rotationView.setTotalDegree(computeDegree(mTotalTime));
        }

        // The scale button needs at least 10 s of audio and loaded wave data.
        dataBinding.ivWaveScale.visibility = if (mTotalTime<10 || !dataBinding.waveControlView.isLoadData()) View.GONE else View.VISIBLE
        // For lengths strictly between 10 and 100 s, the maximum scale is length / 10 (45 s gives
        // 4.5). Otherwise the last value is kept; it starts at 10.
        if (mTotalTime < 100 && mTotalTime > 10) {
            maxScale = (mTotalTime / 10).toFloat()
        }
        dataBinding.waveControlView.setMaxScale(maxScale)
        mIsPlay = isPlay;
        mIsBuffering = isBuffer;
    }

    /**
     * -1 when no audio info is held, so the first non-null info never matches unless its clipState
     * is -1.
     */
    private fun getClipState(): Int {
        return mAudioInfo?.clipState ?: -1;
    }

    /**
     * Null input is ignored. A positive maxClipTime replaces the clip length limit.
     */
    fun setAudioInfo(audioInfo: AudioInfo?) {
        if (audioInfo == null) {
            return;
        }
        if (audioInfo.maxClipTime > 0) {
            clipTimeMax = audioInfo.maxClipTime;
        }
        // With the same clip state, only the disc marks are refreshed and the waveform limits are
        // left alone.
        if (audioInfo.clipState == getClipState()) {
            mAudioInfo = audioInfo;
            initRotationView();
            return;
        }
        mAudioInfo = audioInfo;

        // The waveform's minimum matches clipTimeMin (10 s).
        dataBinding.waveControlView.setMinClipTime(10)
        dataBinding.waveControlView.setMaxClipTime(audioInfo.maxClipTime)
        initRotationView();
    }

    private fun initRotationView() {
        // The marks are scaled by the track length, so nothing is drawn until both the info and a
        // non-zero length exist.
        if (mAudioInfo == null || mTotalTime == 0.0) {
            return;
        }

        var array = mAudioInfo!!.clipPointInfo;
        var point = SparseIntArray();
        // Null entries are skipped. A repeated part overwrites the earlier count, because
        // SparseIntArray.put replaces by key.
        for (obj in array) {
            if (obj == null) {
                continue;
            }
            point.put(obj.part, obj.totalCount);
        }

        // The per-point spacing grows with the track length: 450 s gives 450 / 900 × 2π / 100 ≈
        // 0.0314.
        var degreePerPoint = mTotalTime / TIME_ONE_CIRCLE * 2 * Math.PI / 100
        dataBinding.discView.rotationView.setCirclePointArray(point, degreePerPoint);
        dataBinding.discView.rotationView.setTotalDegree(computeDegree(mTotalTime));
    }

    /**
     * ----start----
     *  DragLayout.OnDragListener
     *   ***************
     */
        override fun onDragStart() {
            //当拖动事件开始时我们需要加快联动圆盘，停止联动圆盘的惯性自动旋转，并显示标记时间提示框
            if (dataBinding.discView.rotationView.isFling) {
                // Stops any fling first, so momentum cannot change the time during the drag.
                dataBinding.discView.rotationView.stopFlingAndRotateEnd();
            }
            mListener?.onToggleDrag(true);
            dataBinding.tvDrag.visibility = View.VISIBLE;
            dataBinding.tvDrag.text = dataBinding.tvTime.text;
            // The drag starts from the current playback time.
            mCurDragTime = mCurTime;
            mIsDragging = true;
        }

        override fun onDragMove(view: View?, inOrOut: Boolean) {
        }

        override fun onDragRelease(view: View?, inOrOut: Boolean) {
            //当拖动事件结束时，在上方放置标记位置
            if (inOrOut) {
                // Applies the drag time to the released view's mark only when the flag is true; a
                // false release changes no mark.
                handleOnDragDest(view);
            }
        }

        override fun onDragEnd(hasDragged: Boolean) {
            //拖动事件结束时选定最终快进快退的位置，并隐藏提示框，然后发送请求给activity使联动圆盘继续自动旋转
            mIsDragging = false;
            dataBinding.tvDrag.visibility = View.INVISIBLE;

            // A gesture that never moved counts as a tap on the time.
            if (hasDragged) {
                mListener?.onToggleDrag(false);
            } else {
                mListener?.onClickTime();
            }
        }

    /**
     * ----end----
     *  DragLayout.OnDragListener
     *   ***************
     */

    /**
     * ----start----
     *  OnRotateListener
     *   ***************
     */
    override fun onRotation(degree: Float) {
        //联动圆盘旋转事件开始了，我们需要实时更新提示框的时间
        mIsRotating = true
        // Time is absolute, degree / 0.4: 36 degrees gives 90 s.
        mCurTime = computeTime(degree).toDouble()
        dataBinding.tvTime.text = getTimeStr(mCurTime)

        // Reported on every rotation step so the player can follow live.
        mListener?.onToggleRotate(true, mCurTime)
    }

    override fun onRotateStart() {
        //联动圆盘快速自动旋转开始，暂时不缓存状态位了
    }

    override fun onRotateEnd() {
        //联动圆盘旋转结束，我们将选定的位置设为当前的时间，并给activity发送请求使service快进或快滚到对应位置，然后启动联动圆盘的自动旋转
        mIsRotating = false
        // Sends the final time once the turn ends.
        mListener?.onToggleRotate(false, mCurTime)
    }

    /**
     * ----end----
     *  OnRotateListener
     *   ***************
     */

    /**
     * ----start----
     *  RotationViewListener
     *   ***************
     */
    override fun onShowClip(num: Int) {
    }

    /**
     * ----end----
     *  RotationViewListener
     *   ***************
     */
    /**
     * 波形图通知
     */
    override fun onWaveSeek(isMoving: Boolean, seekTime: Double) {
        // Waveform seeks set the current time directly; isMoving tells the listener whether the
        // seek is still in progress.
        mCurTime = seekTime
        dataBinding.tvTime.text = getTimeStr(mCurTime)
        mListener?.onToggleRotate(isMoving, mCurTime)

    }

    /**
     * The waveform sets the start mark without the length check or warning in handleOnDragDest. It
     * passes isWaveSeek = true, so no playback jump and no wave cut refresh follow.
     */
    override fun trimClipStartTime(seekTime: Double) {
        mCurDragTime = seekTime
        mCurTime = seekTime
        handleOnDragDestConfirm(true, dataBinding.rlDrop1)
    }
    // 直接设置开始时间
    fun setBeginTime(seekTime: Double) {
        // Unlike trimClipStartTime, this leaves mCurTime unchanged.
        mCurDragTime = seekTime
        handleOnDragDestConfirm(true, dataBinding.rlDrop1)
    }

    /**
     * Same as trimClipStartTime, applied to the end mark.
     */
    override fun trimClipEndTime(seekTime: Double) {
        mCurDragTime = seekTime
        mCurTime = seekTime
        handleOnDragDestConfirm(true, dataBinding.rlDrop2)
    }

    override fun onGetWaveData() {
        // Applies the stored scale once wave data arrives; the button then depends only on length.
        dataBinding.waveControlView.setClipScale(clipScale, false)
        dataBinding.ivWaveScale.visibility = if (mTotalTime<10) View.GONE else View.VISIBLE
    }

    /***
     * -------start----
     * 时间控制
     * ***************
     */

    private fun handleOnDragDest(view: View?) {
        // No extra action to run after the mark is accepted.
        handleOnDragDest(view, null)
    }

    private fun handleOnDragDest(view: View?, actionListener: (() -> Unit)?){
        // Ends the drag state whether the new mark is kept or not.
        mIsDragging = false;
        dataBinding.tvDrag.visibility = View.INVISIBLE;

        // Local copies shadow the properties, so the candidate pair is checked without committing
        // it.
        var startTime: Double = startTime;
        var endTime: Double = endTime;
        // view must be non-null. Ids other than the two drop areas leave both copies unchanged.
        when (view!!.id) {
            R.id.rl_drop1 -> startTime = mCurDragTime;
            R.id.rl_drop2 -> endTime = mCurDragTime;
        }
        var delta = endTime - startTime;
        // Asks the user only when both marks would be set and the gap is over the maximum, under
        // the minimum, or not positive. Start 30 and end 35 give a gap of 5 < 10, so a short
        // warning appears. With one mark unset, the value is accepted without asking.
        if (startTime > -1 && endTime > -1
            && (delta > clipTimeMax || delta < clipTimeMin && delta > 0 || delta <= 0)) {
            showAudioClipWarn(view.id == R.id.rl_drop1, delta, AudioClipMiddleViewHandleOnDragDestClosure(
                actionListener,
                this,
                view
            ));
        } else {
            // The action runs before the confirm here, in the same order as in the closure's
            // onYes.
            actionListener?.invoke()
            handleOnDragDestConfirm(view);
        }

    }

    /***
     * 拖拽确认
     */
    internal fun handleOnDragDestConfirm(view: View?){
        // Internal so the warning closure can confirm after the user agrees. This path is never a
        // waveform seek.
        handleOnDragDestConfirm(false,view)
    }

    //通过路由 使用波形图的拖拽
    private  fun handleOnDragDestConfirm(isWaveSeek: Boolean, view: View?) {
        when(view!!.id){
            R.id.rl_drop1 -> {
                // Also sets startTime again inside getTimeStrMicro, rounded to hundredths.
                startTime = filter(mCurDragTime);
                dataBinding.llDrop1.visibility = View.VISIBLE;
                // Shows the mark and hides its placeholder tip.
                dataBinding.tvDrop1.text = getTimeStrMicro(startTime,true)
                dataBinding.llDrop1Tip.visibility = View.GONE
            }
            R.id.rl_drop2 -> {
                endTime = filter(mCurDragTime);
                dataBinding.llDrop2.visibility = View.VISIBLE;
                dataBinding.tvDrop2.text = getTimeStrMicro(endTime,false)
                dataBinding.llDrop2Tip.visibility = View.GONE
            }
        }

        // Clears the pending drag time once it has been used.
        mCurDragTime = 0.0;
        val delta = endTime - startTime;
        //标记内容全部生成才更新倒数
        val showTimeClip = isAllDropTimeSelected()
                && !(delta > clipTimeMax)
                && !(delta < clipTimeMin && delta > 0)
                && !(delta <= 0)
        // The length label drops the fraction of a second, so 37.8 s shows as 37 seconds.
        if (showTimeClip) {
            dataBinding.tvTimeClip.text = getClipTime(delta.toInt());
        }
        dataBinding.tvTimeClip.visibility = if (showTimeClip) View.VISIBLE else View.GONE;

        if (showTimeClip) {
            //如果时间大小满足要求就回调;
            mListener?.onDragTime(startTime, endTime)
        }

        //呼吸当前的 时间标记 就是当前的时间
        if (view.id == R.id.rl_drop2 && !isWaveSeek) {
            // After an end mark is placed by drop or nudge, playback goes to 5 s before it,
            // clamped at 0, so the clip's tail can be heard.
            mListener?.onToggleRotate(false, if (endTime - 5 < 0) 0.0 else endTime - 5)
        }
        if (!isWaveSeek) {
            // Waveform seeks skip this refresh of the cut range.
            dataBinding.waveControlView.setWaveCutViewVisible(showTimeClip, startTime, endTime)
        }
    }

    /***
     * 检查选定的时间
     *
     */
    fun checkClipTime(): String? {
        // Returns null only when both marks are set and the gap lies within
        // clipTimeMin..clipTimeMax. Otherwise it returns the matching message, checked in the same
        // order as the warning dialog.
        if (isAllDropTimeSelected()) {
            val delta = endTime - startTime;
            if (delta > clipTimeMax) {
                // The limit is shown in whole minutes: 900 s gives 15.
                return resources.getString(R.string.audio_clip_toast_3_d, clipTimeMax / 60);
            } else if (delta < clipTimeMin && delta > 0) {
                return resources.getString(R.string.audio_clip_toast_4_d, clipTimeMin);
            } else if (delta <= 0) {
                return resources.getString(R.string.audio_clip_toast_5);
            }
        } else {
            // Reports which marks are missing: both, only the start, or only the end.
            if (startTime < 0 && endTime < 0) {
                return resources.getString(R.string.audio_clip_toast_1);
            } else if (startTime < 0) {
                return resources.getString(R.string.audio_clip_toast_2_1);
            } else if (endTime < 0) {
                return resources.getString(R.string.audio_clip_toast_2_2);
            }
        }
        return null;
    }

    /***
     * -------end----
     * 时间控制
     * ***************
     */
    private fun getTimeStr(time: Double): String {
        // Whole-time label shared by the clock, total and drop labels.
        return TimeUtils.parsePlayTimeBySecondOrigin(time);
    }

    private fun getClipTime(time: Int): String {
        val result: String;
        // Up to 60 s shows as seconds only; above that, minutes and seconds. 60 gives 60秒, 120
        // gives 2分 and 125 gives 2分5秒.
        if (time <= 60) {
            result = String.format(Locale.CHINA, "%d秒", time);
        } else {
            val minutes = time / 60;
            val s = time % 60;
            if (s == 0) {
                result = String.format(Locale.CHINA, "%d分", minutes);
            } else {
                result = String.format(Locale.CHINA, "%d分%d秒", minutes, s);
            }
        }
        return result;
    }

    private fun getTimeStrMicro(time: Double,isStart:Boolean):SpannableString{
        val strTime = TimeUtils.parsePlayTimeBySecondOrigin(time);
        // Two-decimal fraction: 12.346 gives "0.35".
        val strMicro:String = String.format(Locale.CHINA, "%.2f", time - time.toInt());
        val ss = strMicro.split(".")
        // The digits after the point, or empty if the string has no point.
        val strMicro2 :String = if (ss.size>1) ss.get(1) else ""
        if (isStart){
            // Side effect: the mark becomes whole seconds plus the rounded fraction, so 12.346 is
            // stored as 12.35.
            startTime = time.toInt() + strMicro.toDouble()
        }else{
            endTime = time.toInt() + strMicro.toDouble()
        }
        // The text is the time label, an apostrophe and two hundredths digits. The first part is
        // white and the rest uses a fixed highlight color.
        val spannableString = SpannableString(strTime+"'"+strMicro2);
        spannableString.setSpan(
            ForegroundColorSpan(
                getResources().getColor(
                    R.color.white
                )
            ), 0, strTime.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#FFE999"
                )
            ),
            strTime.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        return spannableString

    }

    /**
     * 0.4 degrees per second: 900 s is one full turn.
     */
    private fun computeDegree(time: Double): Float {
        return (time * ANGLE_PER_SECOND).toFloat();
    }

    /**
     * Inverse of computeDegree.
     */
    private fun computeTime(degree: Float): Float {
        return degree / ANGLE_PER_SECOND;
    }

    /**
     * Passes straight through to the popup manager.
     */
    fun showDialog(title: String, message: String?, yes: String?,
                   no: String?, isShowCheckbox: Boolean, listener: OnSelectListener?) {
        mPopupManager.showDialog(title, message, yes, no, isShowCheckbox, listener);
    }

    /**
     * Chooses the title and message in the same order as checkClipTime. The title text is removed
     * from the resource string, which is then shown as the body. Only the too long and too short
     * cases show the checkbox. A non-positive gap picks its message by which mark was moved.
     */
    private fun showAudioClipWarn(isStartAction: Boolean, delta: Double, listener: OnSelectListener?) {
        var title: String? = null;
        var content: String? = null;
        var isShowCheckbox: Boolean = false;
        if (delta > clipTimeMax) {
            title = "太长啦!";
            content = resources
                .getString(R.string.audio_clip_tips_1_d, clipTimeMax / 60)
                .replace(title, "");
            isShowCheckbox = true;
        } else if (delta < clipTimeMin && delta > 0) {
            title = "太短啦!";
            content = resources.getString(R.string.audio_clip_tips_2_d, clipTimeMin)
                .replace(title, "");
            isShowCheckbox = true;
        } else if (delta <= 0) {
            title = "请注意!";
            content = resources
                .getString(if (isStartAction) R.string.audio_clip_tips_4 else R.string.audio_clip_tips_3 )
                .replace(title, "");
            isShowCheckbox = false;
        }
        if (title != null) {
            // Confirming runs the listener's onYes, which applies the mark; declining leaves both
            // marks unchanged.
            mPopupManager.showDialog(title, content, "仍然替换", "放弃操作", isShowCheckbox, listener);
        }
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled, with an animated hand above the drag
     * area. A tap anywhere on it runs listener, stops the animation and closes it.
     */
    fun showDragGuide(listener: () -> Unit) {
        val distance_px = resources.getDimensionPixelOffset(R.dimen.x_72_00);
        val marginLeftLl = resources.getDimensionPixelOffset(R.dimen.x_50_00);
        val width = resources.getDimensionPixelOffset(R.dimen.x_80_00);
        val gap = resources.getDimensionPixelOffset(R.dimen.x_10_00);
        val view = LayoutInflater.from(context).inflate(R.layout.layout_clip_drag_guide, null) as RelativeLayout;
        val hand = view.findViewById<ImageView>(R.id.clip_guide_hand);
        var layoutParams = hand.layoutParams as LayoutParams;
        // The hand sits x_40 below rlDrag's top, with its right margin at half the screen width
        // minus x_50.
        layoutParams.setMargins(0, dataBinding.rlDrag.top
                + resources.getDimensionPixelOffset(R.dimen.x_40_00), ScreenSize.width / 2 - marginLeftLl, 0);
        hand.layoutParams = layoutParams;

        val ll = view.findViewById<LinearLayout>(R.id.clip_guide_hand_layout);
        layoutParams = ll.layoutParams as LayoutParams;
        // The hint layout sits at the same height, shifted further left by its width plus a gap.
        layoutParams.setMargins(0, dataBinding.rlDrag.top
                + resources.getDimensionPixelOffset(R.dimen.x_40_00), ScreenSize.width / 2 - marginLeftLl - width - gap, 0);
        ll.layoutParams = layoutParams;

        dragDialog = Dialog(context, R.style.dialog_tran)
        dragDialog?.setContentView(view)
        val lp = dragDialog!!.window!!.attributes
        lp.width = LayoutParams.MATCH_PARENT
        lp.height = LayoutParams.MATCH_PARENT
        dragDialog?.setCancelable(false)
        dragDialog?.show()

        val animation = AnimationSet(true);
        // Moves the hand left by half the screen width minus x_60 and down by x_72, then repeats
        // every 1.5 s forever.
        val suspensionMoveAnimation = TranslateAnimation(0 * 1.0f,-((ScreenSize.width shr 1) -
            resources.getDimensionPixelOffset(R.dimen.x_60_00)).toFloat(),0 * 1.0f, distance_px * 1.0f)
        suspensionMoveAnimation.repeatCount = Animation.INFINITE
        suspensionMoveAnimation.duration = 1500
        animation.addAnimation(suspensionMoveAnimation)
        hand.startAnimation(animation)

        view.setOnClickListener {
            listener()
            hand.animation.cancel()
            dragDialog?.dismiss()
        }
    }

    /**
     * Divides and then multiplies by 1000.0 in Double arithmetic, so the value comes back
     * unchanged apart from floating-point rounding.
     */
    private fun filter(time: Double): Double {
        val factor: Double = 1000.0;
        return time / factor * factor
    }

    /**
     * 900 seconds per full turn at 0.4 degrees per second, which gives 360 degrees.
     */
    companion object{
        //一个循环多少秒  15分钟
        const val TIME_ONE_CIRCLE = 60 * 15
        private const val ANGLE_PER_SECOND = 0.4f;
    }

}

/**
 * Runs after a start-back nudge is accepted and tells the listener rotation ended at the new
 * current time.
 */
internal class AudioClipMiddleViewStartBackRotateEnd(private val middleView: AudioClipMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}

/**
 * Runs after a start-forward nudge is accepted, with the same report as the back nudge.
 */
internal class AudioClipMiddleViewStartForwardRotateEnd(private val middleView: AudioClipMiddleView) : () -> Unit {
    override fun invoke() {
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}

/**
 * Runs after an end-back nudge is accepted and seeks 5 s before the new time, clamped at 0.
 */
internal class AudioClipMiddleViewEndBackRotateEnd(private val middleView: AudioClipMiddleView) : () -> Unit {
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
 * Runs after an end-forward nudge is accepted, with the same 5 s lead-in.
 */
internal class AudioClipMiddleViewEndForwardRotateEnd(private val middleView: AudioClipMiddleView) : () -> Unit {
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
 * Keeps the chosen scale so onGetWaveData can apply it again, and forwards it to the waveform
 * right away.
 */
class AudioClipMiddleViewClipScaleListener(private val middleView: AudioClipMiddleView) : AudioClipScalePopup.OnClipScaleListener {
    override fun onScaleChange(scale: Float, isTouch: Boolean) {
        middleView.clipScale = scale
        middleView.dataBinding.waveControlView.setClipScale(scale, isTouch)
    }
}

/**
 * Holds the pending mark change while the warning dialog is open. onYes runs the extra action and
 * then commits the target mark, and onNo drops the change.
 */
class AudioClipMiddleViewHandleOnDragDestClosure(val actionListener: (() -> Unit)?, private val middleView: AudioClipMiddleView, private val targetView: View): OnSelectListener {
    override fun onYes() {
        actionListener?.invoke()
        middleView.handleOnDragDestConfirm(targetView)
    }

    override fun onNo() {
    }

}
