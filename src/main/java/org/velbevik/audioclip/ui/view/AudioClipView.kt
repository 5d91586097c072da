/*
 * A clip editing screen that inflates its layout, connects the toolbar, play, cancel and next-step
 * controls and the fine-adjust control to an AudioClipViewListener, and receives range events from
 * middleView. Host calls made through AudioClipAction are mostly handed on to middleView. Range
 * events go out to mListener, except time taps, which open the fine-adjust control, and play taps,
 * which are ignored. mMicroChangedTime collects fine-adjust steps from onClickTime until
 * onMicroChangeTimeEnd. Every event reaching mListener is dropped until setViewListener is called.
 */
package org.velbevik.audioclip.ui.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.listener.OnSimpleSelectListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaStatus
import org.velbevik.R
import org.velbevik.databinding.FragmentPlayerAudioClipBinding
import org.velbevik.player.model.bean.AudioInfo

class AudioClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), AudioClipMiddleViewListener, AudioClipAction {

    private val dataBinding: FragmentPlayerAudioClipBinding
    private var mListener: AudioClipViewListener? = null
    private var mPlayListItem: PlayListItem? = null
    /**
     * Sum of the offsets returned by middleView.microChangeTime during one adjust gesture; it is
     * zeroed when the control opens and after each report.
     */
    private var mMicroChangedTime: Float = 0f

    init {
        val inflater = LayoutInflater.from(context)
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_player_audio_clip, this, true)

        dataBinding.customBar.ivLeft?.setOnClickListener {
            mListener?.onClickCancel()
        }
        dataBinding.customBar.tvCenter?.setOnClickListener {
            mListener?.onClickTitle()
        }
        dataBinding.customBar.ivRight?.setOnClickListener {
            mListener?.onClickClipHelp(it)
        }
        // Middle view events come back through the AudioClipMiddleViewListener overrides at the
        // end of this class.
        dataBinding.middleView.setViewListener(this)
        dataBinding.ibPlay.setOnClickListener {
            // Selection flips first, so the label reflects the new state; setPlayStatus later
            // overwrites both the label and selection from the real player status.
            dataBinding.ibPlay.isSelected = !dataBinding.ibPlay.isSelected
            dataBinding.llBar.findViewById<TextView>(R.id.tv_play_word).setText(if (dataBinding.ibPlay.isSelected) R.string.tb_pause else R.string.tb_play)
            mListener?.onClickPlay()
        }
        // The word under the picture is part of the control (the disc above holds a word of the same id).
        (dataBinding.ibPlay.parent as View).setOnClickListener { dataBinding.ibPlay.performClick() }
        dataBinding.tvCancelClip.setOnClickListener {
            mListener?.onClickCancel()
        }
        dataBinding.tvNextStep.setOnClickListener {
            // An empty or null error text means the range is accepted and passed on; any other
            // text is shown as a toast and nothing is sent.
            val errorDesc = dataBinding.middleView.checkClipTime()
            if (TextUtils.isEmpty(errorDesc)) {
                mListener?.onClickClipNextStep(dataBinding.middleView.startTime, dataBinding.middleView.endTime)
            } else {
                ToastUtil.showToast(context, errorDesc)
            }
        }
        dataBinding.microControl.setViewListener(object : MicroControlLayout.ViewListener {
            override fun onMicroChangeTime(changedTime: Long) {//微调
                // Example: steps returning 0.5f and then -0.2f leave 0.3f, which
                // onMicroChangeTimeEnd reports once before zeroing.
                mMicroChangedTime += dataBinding.middleView.microChangeTime(changedTime)
            }

            override fun onMicroChangeTimeEnd() {
                mListener?.onMicroTimeChanged(mMicroChangedTime.toDouble())
                mMicroChangedTime = 0f
            }
        })
        // setMiddleMargin posts its work, so it runs after layout, when height and top hold real
        // values.
        setMiddleMargin()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setMiddleMargin()
    }

    /**
     * 剪音频截幅部分要根据屏幕高度而偏移，
     */
    private fun setMiddleMargin() {
        post {
            // A zero spec means unspecified, so this measures the height the middle view wants
            // rather than a constrained one.
            dataBinding.middleView.measure(0, 0)
            val middleHeight = dataBinding.middleView.measuredHeight
            val height100 = context.resources.getDimensionPixelOffset(R.dimen.x_100_33)
            // Example: with height 1000, top 300, middleHeight 600 and height100 150, the sum is
            // 1050, which exceeds 1000, so the title hides and topMargin becomes
            // -(300+600-1000+150) = -50, raising the view by exactly the shortfall.
            if (height >= dataBinding.middleView.top + middleHeight + height100) {
                dataBinding.customBar.tvCenter?.visibility = View.VISIBLE
                (dataBinding.middleView.layoutParams as LayoutParams).topMargin = 0
            } else {
                dataBinding.customBar.tvCenter?.visibility = View.GONE
                (dataBinding.middleView.layoutParams as LayoutParams).topMargin =
                        -(dataBinding.middleView.top + middleHeight - height + height100)
            }
        }
    }

    override fun setBeginTime(beginTime: Double) {
        dataBinding.middleView.setBeginTime(beginTime)
        // The begin time is set on the view and also stored as the start time that next step
        // reports.
        dataBinding.middleView.startTime = beginTime
    }

    override fun unbind() {
        dataBinding.middleView.unbind()
    }

    override fun toggleVisible(isShow: Boolean) {
        dataBinding.middleView.toggleVisible(isShow)
    }

    override fun setViewListener(listener: AudioClipViewListener?) {
        this.mListener = listener
    }

    override fun updatePlayItem(list: List<MediaInfo>, pos: Int) {
        // This identity check skips reloading the title and background when the same item object
        // is passed again; an out-of-range pos changes nothing.
        if (ListUtil.exist(list, pos) && list[pos] !== mPlayListItem) {
            dataBinding.middleView.setPlayListItems(list, pos)
            val playItem = list[pos] as PlayListItem
            dataBinding.customBar.tvCenter?.text = playItem.showName
            // The background is the item's image with resize and blur applied through the URL
            // builder, under a mask colour.
            dataBinding.aivBg.setAutoImageUrl(playItem.showImage.ossBuilder().resize(600).blur(50, 10).url)
            dataBinding.aivBg.setOverlayImageResId(R.color.full_player_mask)
            mPlayListItem = playItem
        }
    }

    override fun showAudioClip(showGuide: Boolean, listener: () -> Unit) {
        // The callback is handed only to the guide, so when showGuide is false it is never
        // invoked.
        if (showGuide) {
            post {
                dataBinding.middleView.showDragGuide(listener)
            }
        }
    }

    override fun handleOnCancel(listener: OnSimpleSelectListener<*>?): Boolean {
        // When a dropped range is selected, exiting waits for the dialog and only its yes choice
        // proceeds; otherwise the exit happens at once. The method returns true in both cases.
        if (dataBinding.middleView.isDropTimeSelected()) {
            dataBinding.middleView.showDialog("", "现在退出「编辑」会放弃之前的所有操作，仍然要退出吗？", "确定", "取消", false, object : OnSelectListener {
                override fun onYes() {
                    listener?.onYes()
                }

                override fun onNo() {
                }
            })
        } else {
            listener?.onYes()
        }
        return true
    }

    override fun setAudioInfo(audioInfo: AudioInfo?) {
        dataBinding.middleView.setAudioInfo(audioInfo)
    }

    override fun setPlayStatus(playStatus: MediaStatus, totalTime: Double) {
        val playing = playStatus.isPlay()
        // The second flag passed is true for any of these three state codes, independent of
        // whether playback is running.
        dataBinding.middleView.setPlayStatus(playing, playStatus.state == 4097
                || playStatus.state == 4100 || playStatus.state == 4098, false, totalTime)
        dataBinding.ibPlay.isSelected = playing
        dataBinding.llBar.findViewById<TextView>(R.id.tv_play_word).setText(if (playing) R.string.tb_pause else R.string.tb_play)
    }

    override fun setPlayProgress(curTime: Double, totalTime: Double) {
        // Progress is ignored while the middle view is hidden, so a hidden bar does no redraw
        // work.
        if (dataBinding.middleView.visibility == View.VISIBLE) {
            dataBinding.middleView.setPlayProgress(curTime, totalTime)
        }
    }

    override fun onToggleRotate(isStartOrEnd: Boolean, seekTime: Double) {
        mListener?.onToggleRotate(isStartOrEnd, seekTime)
    }

    override fun onToggleDrag(isStartOrEnd: Boolean) {
        mListener?.onToggleDrag(isStartOrEnd)
    }

    override fun onClickDrop(startTime: Double, endTime: Double) {
        mListener?.onClickDrop(startTime, endTime)
    }

    override fun onClickTime() {
        // Opening the fine-adjust control starts a fresh sum.
        mMicroChangedTime = 0f
        dataBinding.microControl.visibility = View.VISIBLE
    }

    override fun onDragTime(startTime: Double, endTime: Double) {
        mListener?.onDragTime(startTime, endTime)
    }

    /**
     * Play taps from the middle view are ignored; play is driven only by ibPlay and its parent.
     */
    override fun onClickPlay() {
    }
}
