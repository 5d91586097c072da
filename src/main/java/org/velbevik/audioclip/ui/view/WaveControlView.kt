/*
 * Shows an audio waveform that scrolls under a fixed screen-centre marker, with a draggable clip
 * frame whose left and right handles set the clip start and end times. Loading goes through
 * getWaveFormData, which decodes the media with a WaveformSampler, precomputes gain arrays for a
 * range of zoom indices on SAMPLER_THREAD, then shows one of them through setScaledData on the
 * main thread. Until then, setProgress draws a growing row of placeholder bars, fed by EventBus
 * progress events, decode callbacks and precompute steps. Every conversion between time and pixels
 * uses the ratio newWidth / mTotalTime. Touch handlers and setPlayProgress share the cached layout
 * params and the isSeek flag, and unbind must be called to balance the EventBus registration made
 * in init.
 */
package org.velbevik.audioclip.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.exists
import com.belnoro.android.base.extension.getFilePath
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import org.velbevik.R
import org.velbevik.audioclip.MAIN_THREAD
import org.velbevik.audioclip.SAMPLER_THREAD
import org.velbevik.audioclip.WaveformSampler
import org.velbevik.audioclip.proto.WaveformFileOuter
import org.velbevik.databinding.LayoutAudioClipControlBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The dataBinding initializer runs before init, so the waveform and clip-frame child views already
 * exist when init reads their layout params.
 */
class WaveControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val dataBinding: LayoutAudioClipControlBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_audio_clip_control, this, true)
    private var waveControlViewListener: WaveControlViewListener? = null

    private var waveformSampler: WaveformSampler? = null

    /**
     * Raw X of the previous touch event for each handler, used to turn each move into a delta;
     * ACTION_UP resets it to -1.
     */
    private var lastLeftX = 0
    private var lastRightX = 0
    private var lastX = -1
    /**
     * Gain array currently drawn; setScaledData and initScaleData compare its size with new data
     * to skip an identical zoom level.
     */
    private var mBytes: ByteArray? = null
    private var progressBytes = ArrayList<Byte>()
    /**
     * Starts at 1.0 rather than zero, because it is the divisor in every time-to-pixel conversion.
     */
    private var mTotalTime = 1.0
    private var clipStartTime = 0.0
    private var minClipTime = 10
    private var maxClipTime = 900
    private var isShowMinToast = false
    private var clipEndTime = 0.0
    private var isShowMaxToast = false
    /**
     * Pixel width of the waveform content without padding; pixels per time unit is newWidth /
     * mTotalTime.
     */
    private var newWidth = 0.0
    /**
     * While true, setPlayProgress leaves the waveform position alone, so playback does not fight a
     * drag.
     */
    private var isSeek = false
    private var mCurrentTime = 0.0
    private var maxScale = 10F
    var clipScale = 5f
    private val clipEndTimeOffset = 5f
    private var seekTime = 0.0
    /**
     * Gain arrays keyed by zoom index, filled by initScaleData and read by setScaledData.
     */
    private var tempArray: SparseArray<ByteArray> = SparseArray()
    private var waveformFile: WaveformFileOuter.WaveformFileData? = null
    private var rlControlVisible = false
    private var chunkWidth = 0
    private var chunkSpace = 0
    private var hasInit = false

    /**
     * These params are changed in place and then assigned back to their views, because the
     * reassignment is what triggers a new layout.
     */
    private var middleViewLayoutParams: LayoutParams
    private var containerLayoutParams: LayoutParams
    private var waveLayoutParams: LayoutParams
    private var controlParams: LayoutParams

    init {
        // With a 1080 px screen: chunkWidth = (1080 * 0.867 / 220).toInt() = 4 and chunkSpace = 5,
        // so each bar takes 9 px.
        chunkWidth = (ScreenSize.width * 0.867 / 220).toInt()
        chunkSpace = (ScreenSize.width * 0.867 / 220 * 1.2).toInt()

        dataBinding.waveform.minHeight = 90.toByte()
        dataBinding.waveform.maxHeight = 100.toByte()
        dataBinding.waveform.chunkWidth = chunkWidth
        dataBinding.waveform.chunkSpacing = chunkSpace
        dataBinding.waveform.chunkRadius = chunkWidth / 2

        middleViewLayoutParams = dataBinding.middleView.layoutParams as LayoutParams
        containerLayoutParams = dataBinding.rlWaveContainer.layoutParams as LayoutParams
        // Centres a strip of 100 bars, the placeholder width used by setProgress. At 1080 px:
        // (1080 - 900) / 2 = 90, minus the padding.
        containerLayoutParams.leftMargin = (ScreenSize.width - (chunkWidth + chunkSpace) * 100) / 2 - dataBinding.waveform.wavePadding
        waveLayoutParams= dataBinding.waveform.layoutParams as LayoutParams
        controlParams = dataBinding.rlControl.layoutParams as LayoutParams

        dataBinding.ivLeft.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    lastLeftX = event.rawX.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    isSeek = true
                    // The new start time is newLeft scaled by mTotalTime / newWidth. With newWidth
                    // 900 and total 300, a margin of 90 gives 30.
                    var newLeft = controlParams.leftMargin + (event.rawX - lastLeftX)
                    clipStartTime = newLeft / newWidth * mTotalTime
                    // The end stays fixed while the start is clamped. With end 35 and minimum 10,
                    // start becomes 25 and the margin becomes 75. The width grows by the old
                    // margin minus the new one, so the right edge does not move.
                    if (clipEndTime - clipStartTime < minClipTime) {
                        clipStartTime = clipEndTime - minClipTime
                        val tempLeftOffset = clipStartTime * newWidth / mTotalTime
                        middleViewLayoutParams.width = middleViewLayoutParams.width + (controlParams.leftMargin - tempLeftOffset.toInt())
                        controlParams.leftMargin = tempLeftOffset.toInt()
                        showMinTimeToast()
                    } else if (clipEndTime - clipStartTime > maxClipTime) {
                        clipStartTime = clipEndTime - maxClipTime
                        val tempLeftOffset = clipStartTime * newWidth / mTotalTime
                        middleViewLayoutParams.width = middleViewLayoutParams.width + (controlParams.leftMargin - tempLeftOffset.toInt())
                        controlParams.leftMargin = tempLeftOffset.toInt()
                        showMaxTimeToast()
                    } else {
                        middleViewLayoutParams.width = middleViewLayoutParams.width + (controlParams.leftMargin - newLeft.toInt())
                        controlParams.leftMargin = newLeft.toInt()
                    }


                    // Clamps the start at zero. Adding the old margin to the width before zeroing
                    // it keeps the right edge where it was.
                    if (newLeft < 0 || clipStartTime < 0) {
                        clipStartTime  = 0.0
                        middleViewLayoutParams.width += controlParams.leftMargin
                        controlParams.leftMargin = 0
                    }
                    dataBinding.middleView.layoutParams = middleViewLayoutParams
                    dataBinding.rlControl.layoutParams = controlParams
                    lastLeftX = event.rawX.toInt()
                    // Reported on every move, while the seek to the start is sent only once, on
                    // release.
                    waveControlViewListener?.trimClipStartTime(clipStartTime)
                }
                MotionEvent.ACTION_UP -> {
                    isSeek = false
                    lastLeftX = -1
                    waveControlViewListener?.onWaveSeek(false, clipStartTime)
                    v.performClick()
                }
            }
            true
        }

        dataBinding.ivRight.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    lastRightX = event.rawX.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    isSeek = true
                    // The right handle is tied to the width of the middle view, so the end time is
                    // the start plus that width converted to time.
                    var newRight = middleViewLayoutParams.width + (event.rawX - lastRightX)
                    clipEndTime = clipStartTime + newRight / newWidth * mTotalTime
                    if (clipEndTime - clipStartTime < minClipTime) {
                        clipEndTime = clipStartTime + minClipTime
                        middleViewLayoutParams.width = (minClipTime / mTotalTime * newWidth).toInt()
                        showMinTimeToast()
                    } else if (clipEndTime - clipStartTime > maxClipTime) {
                        clipEndTime = clipStartTime + maxClipTime
                        middleViewLayoutParams.width = (maxClipTime / mTotalTime * newWidth).toInt()
                        showMaxTimeToast()
                    } else {
                        middleViewLayoutParams.width = newRight.toInt()
                    }

                    // After the min and max checks, the end is clamped to the media length, and
                    // the width is rebuilt from the remaining time span.
                    if (clipEndTime >= mTotalTime) {
                        clipEndTime = mTotalTime
                        middleViewLayoutParams.width = ((mTotalTime - clipStartTime) / mTotalTime * newWidth).toInt()
                    }

                    dataBinding.middleView.layoutParams = middleViewLayoutParams
                    dataBinding.rlControl.layoutParams = controlParams
                    lastRightX = event.rawX.toInt()
                    waveControlViewListener?.trimClipEndTime(clipEndTime)
                }
                MotionEvent.ACTION_UP -> {
                    lastRightX = -1
                    isSeek = false
                    // Release seeks clipEndTimeOffset before the end. An end of 120 seeks to 115,
                    // so the tail of the clip can be heard.
                    waveControlViewListener?.onWaveSeek(false, clipEndTime-clipEndTimeOffset)
                    v.performClick()
                }
            }
            true
        }

        dataBinding.waveTouchView.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    isSeek = true
                    var newLeft = containerLayoutParams.leftMargin + (event.rawX - lastX).toInt()
                    // The time under the screen centre: the distance from the waveform's left edge
                    // to the centre, scaled by mTotalTime / newWidth.
                    seekTime = ((ScreenSize.width / 2 - newLeft - dataBinding.waveform.wavePadding) / newWidth) * mTotalTime
                    // The clamps stop the drag with the waveform's first or last sample exactly
                    // under the screen centre.
                    if (seekTime < 0) {
                        seekTime = 0.0
                        newLeft = ScreenSize.width/2 - dataBinding.waveform.wavePadding
                    } else if (seekTime > mTotalTime) {
                        seekTime = mTotalTime
                        newLeft = (ScreenSize.width / 2 - newWidth - dataBinding.waveform.wavePadding).toInt()
                    }
                    containerLayoutParams.leftMargin = newLeft
                    dataBinding.rlWaveContainer.layoutParams = containerLayoutParams
                    lastX = event.rawX.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    lastX = -1
                    isSeek = false
                    v.performClick()
                }
            }
            // On ACTION_UP isSeek has just been reset, so the final report carries false together
            // with the last seekTime.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
                waveControlViewListener?.onWaveSeek(isSeek, seekTime)
            }
            true
        }
        //注册事件
        EventBus.getDefault().register(this);
        // Loads at once if the media duration is already known; otherwise setTotalTime triggers
        // the load later.
        if (MediaManager.sharedInstance().mediaContext != null && MediaManager.sharedInstance().mediaContext.mediaStatus.duration > 0) {
            getWaveFormData(MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo)
        }
    }

    /**
     * 展示最小时长的提示Toast
     */
    private fun showMinTimeToast() {
        // Only this method sets the flag and nothing in the class clears it, so this toast appears
        // at most once per view instance.
        if (isShowMinToast) {
            return
        }
        isShowMinToast = true
        ToastUtil.showToast(context, "太短啦！最短剪辑长度不能少于10秒哟")
    }

    /**
     * 展示最大时长的提示Toast
     */
    private fun showMaxTimeToast() {
        if (isShowMaxToast) {
            return
        }
        isShowMaxToast = true
        // Integer division gives whole minutes: the default of 900 gives 15.
        ToastUtil.showToast(context, String.format("太长啦！最长剪辑长度不能超过%d分钟哟", maxClipTime / 60))
    }

    /**
     * 释放波形采样器并注销事件
     */
    fun unbind() {
        // The sampler is only created on LOLLIPOP and above, so it is only released there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            waveformSampler?.release()
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否加载过数据
     * @return Boolean true 是 false 否
     */
    fun isLoadData(): Boolean {
        return mBytes !=null && mBytes?.isNotEmpty() ?: false
    }

    companion object {
        /**
         * Progress runs from 0 to 100: events map to 0–30, decoding maps to 30–80, and
         * precomputing maps to 80–100.
         */
        const val MAX_PROGRESS = 100
        // 缓存、下载、解析三段进度占比，相加为1
        const val CACHE_PROGRESS = 0.2
        const val DOWN_PROGRESS = 0.3
        const val PARSE_PROGRESS = 0.5
    }

    // 预先计算各缩放级别的波形数据
    private fun initScaleData() {
        // Runs on SAMPLER_THREAD. It fills tempArray for every index from length / maxScale up to
        // length, the range of indices setScaledData can ask for while clipScale lies between 1
        // and maxScale.
        if (waveformFile == null || MediaManager.sharedInstance().mediaContext == null) {
            return
        }
        if (clipScale > maxScale) {
            clipScale = maxScale
        }
        // With a duration of 3000 and maxScale 10: length is 300 and end is 30, so indices 30 to
        // 300 are computed.
        val length = (MediaManager.sharedInstance().mediaContext.mediaStatus.duration * 0.1).toInt()
        if (length <= 0) {
            return
        }
        val end = (length / maxScale).toInt()
        var maxByte: Byte = 0
        var minByte: Byte = 0
        for (nextInt in end..length) {
            val gains = waveformSampler?.getFrameGains(waveformFile!!, nextInt) ?: return
            // Stops early once an array matches the size already shown, which leaves the rest of
            // the range uncached.
            if (mBytes != null && (gains.size == mBytes?.size)) {
                return
            }
            tempArray.put(nextInt, gains)
            MAIN_THREAD.post {
                // Maps the loop position to 80–100. At index 165 in the example above: (100 * 135
                // / 270) * 0.2 + 80 = 90.
                setProgress((((100.0 * (nextInt - end))/(length - end)) * CACHE_PROGRESS + 80).toInt())
            }

            // Bar heights are scaled to the gain range of the smallest index, the coarsest array.
            if (nextInt == end) {
                maxByte = gains.maxOrNull() ?: 0
                minByte = gains.minOrNull() ?: 0
            }
        }
        dataBinding.waveform.minHeight = minByte
        dataBinding.waveform.maxHeight = maxByte
    }

    /**
     * isTouch is passed on as isSeek, so a zoom made by touch also pauses repositioning from
     * setPlayProgress.
     */
    fun setClipScale(clipScale: Float, isTouch: Boolean) {
        this.clipScale = clipScale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setScaledData(isTouch)
    }

    private fun setScaledData(isTouch: Boolean) {
        if (waveformFile == null || MediaManager.sharedInstance().mediaContext == null) {
            return
        }
        isSeek = isTouch
        // Same formula as in initScaleData. A duration of 3000 with clipScale 5 gives index 60. An
        // index missing from tempArray gives null, and then nothing changes.
        val scaleIndex = ((MediaManager.sharedInstance().mediaContext.mediaStatus.duration * 0.1) / clipScale).toInt()
        var gains: ByteArray? = tempArray[scaleIndex]
        if (gains != null && gains.isEmpty()) {
            gains = waveformSampler?.getFrameGains(waveformFile!!, scaleIndex)
        }
        if (gains != null) {
            if (mBytes != null && (gains.size == mBytes?.size)) {
                return
            }
            mBytes = gains
            // With 60 gains and 9 px per bar, newWidth is 540.
            newWidth = (gains.size * (chunkWidth + chunkSpace)).toDouble()
            waveLayoutParams.width = newWidth.toInt() + dataBinding.waveform.wavePadding * 2
            dataBinding.waveform.layoutParams = waveLayoutParams
            dataBinding.waveform.loading = false
            dataBinding.waveform.setScaledData(mBytes)
            dataBinding.currentView.visibility = View.VISIBLE
            dataBinding.waveTouchView.visibility = View.VISIBLE

            val center = mCurrentTime / mTotalTime
            // Keeps the current playback time under the screen centre after the width changes.
            containerLayoutParams.leftMargin = (ScreenSize.width / 2 - newWidth * center).toInt() - dataBinding.waveform.wavePadding
            dataBinding.rlWaveContainer.layoutParams = containerLayoutParams

            // The clip frame is rebuilt from the stored times, because its pixel position depends
            // on the new newWidth.
            setWaveCutViewVisible(rlControlVisible, clipStartTime, clipEndTime)
            dataBinding.tvWaveProgress.visibility = View.GONE
            waveControlViewListener?.onGetWaveData()
            // Once this is set, later getWaveFormData calls return at once.
            hasInit = true
        }
    }


    /**
     * 播放进度展示,根据时间
     */
    fun setPlayProgress(curTime: Double, totalTime: Double) {
        // The times are stored even before data is loaded, so setScaledData can centre correctly
        // later.
        mTotalTime = totalTime
        mCurrentTime = curTime
        if (mBytes != null && mBytes?.isNotEmpty() == true && !isSeek) {
            val center = curTime / totalTime
            // At 30 of 120 with newWidth 540 on a 1080 px screen: 540 − 135 − padding.
            containerLayoutParams.leftMargin = (ScreenSize.width / 2 - newWidth * center).toInt() - dataBinding.waveform.wavePadding
            dataBinding.rlWaveContainer.layoutParams = containerLayoutParams
        }
    }

    fun setTotalTime(totalTime: Double){
        if(totalTime <= 0){
            return
        }
        mTotalTime = totalTime
        dataBinding.waveform.setTotalTime(mTotalTime)
        // Starts loading the first time a positive total arrives, if it has not been done yet.
        if(!hasInit){
            getWaveFormData(MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo)
        }
    }

    /**
     * 设置剪切裁剪框相关
     * @param isVisible 是否可见
     * @param startTime 设置剪切开始时间
     * @param endTime 设置剪切结束时间
     */
    fun setWaveCutViewVisible(isVisible: Boolean, startTime: Double, endTime: Double) {
        val visible = isVisible && isLoadData()
        // The requested state and times are stored even when the frame cannot be shown yet, so
        // setScaledData can re-apply them once data exists.
        rlControlVisible = isVisible
        clipStartTime = startTime
        clipEndTime = endTime
        // INVISIBLE rather than GONE keeps the frame's place in the layout.
        dataBinding.rlControl.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        if (visible) {
            // Start 30 and end 90 of 120, with newWidth 540, give a margin of 135 and a width of
            // 270.
            val leftMargin = startTime / mTotalTime * newWidth
            val rightMargin = endTime / mTotalTime * newWidth
            controlParams.leftMargin = leftMargin.toInt()
            middleViewLayoutParams.width = (rightMargin - leftMargin).toInt()
            dataBinding.rlControl.layoutParams = controlParams
            dataBinding.middleView.layoutParams = middleViewLayoutParams
        }
    }

    fun setWaveControlViewListener(waveControlViewListener: WaveControlViewListener?) {
        this.waveControlViewListener = waveControlViewListener
    }

    /**
     * Takes effect on the next handle drag and is not checked against the current clip.
     */
    fun setMinClipTime(minClipTime: Int) {
        this.minClipTime = minClipTime
    }

    fun setMaxClipTime(maxClipTime: Int) {
        this.maxClipTime = maxClipTime
    }

    fun setMaxScale(maxScale: Float) {
        this.maxScale = maxScale
    }

    private fun getWaveFormData(mediaInfo: MediaInfo?) {
        val mediaUrl = mediaInfo?.qualityItem?.url
        // A missing or blank URL, or data already shown, ends the call; otherwise each call builds
        // a new sampler.
        if (mediaUrl == null || mediaUrl.isBlank() || hasInit) return
        val filePath = CacheProxyPlugin.sharedInstance().getLocalPath(mediaUrl).getFilePath()
        // Passes the cached file only when it exists; with null, the sampler gets only the URL.
        val cachePath = if (filePath != null && filePath.exists()) {
            filePath
        } else {
            null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Releases any earlier sampler before replacing it.
            waveformSampler?.release()
            waveformSampler = WaveformSampler()
            waveformSampler?.decodeAsync(cachePath, mediaUrl, { downloadProgress ->
                setProgress(((DOWN_PROGRESS + PARSE_PROGRESS * downloadProgress) * 100).toInt())
            }, { waveformFileData ->
                if (waveformFileData != null) {
                    waveformFile = waveformFileData
                    // Precomputing runs off the main thread, and the display step is posted back
                    // to the main thread once every index is cached or the loop stops.
                    SAMPLER_THREAD.submit {
                        initScaleData()
                        MAIN_THREAD.post {
                            setScaledData(false)
                        }
                    }
                }

            })
        }
    }

    private fun setProgress(progress: Int) {
        // The placeholder only grows: values at or below the current bar count, or above 100, are
        // ignored. Going from 30 to 55 appends 25 bars.
        if (progress > progressBytes.size && progress <= 100) {
            for (i in progressBytes.size until progress) {
                progressBytes.add(90.toByte())
            }
            dataBinding.rlWaveContainer.visibility = View.VISIBLE
            // The width is fixed at 100 bars, matching the left margin set in init, so the bars
            // fill from left to right.
            newWidth = ((chunkWidth + chunkSpace) * 100).toDouble()
            waveLayoutParams.width = newWidth.toInt() + dataBinding.waveform.wavePadding * 2
            dataBinding.waveform.layoutParams = waveLayoutParams
            dataBinding.waveform.setScaledData(progressBytes.toByteArray())
            dataBinding.tvWaveProgress.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        val currentMediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        // Both event types are acted on only when their "url" entry equals the URL of the current
        // media.
        if (event.type == 26 && event.data is HashMap<*, *>) {
            //缓存成功或者已经缓存过,从缓存中获取数据
            if ((event.data as HashMap<*, *>)["url"] == currentMediaInfo?.qualityItem?.url) {
                getWaveFormData(currentMediaInfo)
            }
        } else if (event.type == 27 && event.data is HashMap<*, *>) {
            val data = event.data as HashMap<*, *>
            if (data["url"] == currentMediaInfo?.qualityItem?.url) {
                val progress = data["progress"] as Int
                // Scales the event's progress into the first 30 points: 50 becomes 15.
                setProgress((DOWN_PROGRESS * progress).toInt())
            }
        }
    }

    /**
     * 前端裁剪操作回调接口
     */
    interface WaveControlViewListener {
        /**
         * 获取到波形图数据
         */
        fun onGetWaveData()
        /**
         * 裁剪开始时间裁剪
         * @param seekTime 开始时间
         */
        fun trimClipStartTime(seekTime: Double)
        /**
         * 裁剪结束时间裁剪操作
         * @param seekTime 结束时间
         */
        fun trimClipEndTime(seekTime: Double)
        /**
         * 拖动定位操作
         * @param isMoving 是否正在拖动
         * @param seekTime 定位时间
         */
        fun onWaveSeek(isMoving: Boolean, seekTime: Double)
    }
}
