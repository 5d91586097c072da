/*
 * Full-screen audio clip view that inflates its layout through data binding and wires the title
 * bar, cancel, next and fine-tune controls. Most AudioClipAction calls are forwarded to
 * middleView, which holds the selected start and end times. Events from middleView come back
 * through AudioClipMiddleViewListener and are relayed to the one AudioClipViewListener given to
 * setViewListener. Clicks before a listener is set are dropped by the safe calls.
 */
package org.velbevik.audioclip.ui.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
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
import org.velbevik.databinding.FragmentPlayerAudioLiveClipBinding
import org.velbevik.player.model.bean.AudioInfo

/**
 * 音频剪辑 播放器全屏模块
 */
class AudioClipLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AudioClipMiddleViewListener, AudioClipAction{

    private val dataBinding: FragmentPlayerAudioLiveClipBinding
    /**
     * Sum of the offsets returned by middleView.microChangeTime during one fine-tune gesture;
     * reset when the gesture ends and whenever the time control is opened.
     */
    private var mMicroChangedTime = 0F

    init {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_player_audio_live_clip, this, true
        )
        dataBinding.customBar.tvCenter?.setOnClickListener {
            mListener?.onClickTitle()
        }
        dataBinding.customBar.ivRight?.setOnClickListener {
            mListener?.onClickClipHelp(it)
        }
        dataBinding.customBar.ivLeft?.setOnClickListener {
            mListener?.onClickCancel()
        }
        dataBinding.middleView.setViewListener(this)
        dataBinding.tvCancel.setOnClickListener {
            mListener?.onClickCancel()
        }

        dataBinding.tvNext.setOnClickListener{
            // An empty message means the selected range passed the check; only then are start and
            // end forwarded, otherwise the message is toasted and nothing is forwarded.
            val text = dataBinding.middleView.checkClipTime()
            if(TextUtils.isEmpty(text)) {
                mListener?.onClickClipNextStep(dataBinding.middleView.startTime, dataBinding.middleView.endTime)
            }else{
                ToastUtil.showToast(context, text)
            }
        }

        dataBinding.microControl.setViewListener(object : MicroControlLayout.ViewListener {
            override fun onMicroChangeTime(changedTime: Long) {
                // For example, two moves returning 0.5 each leave 1.0 here, reported once at
                // gesture end.
                mMicroChangedTime += dataBinding.middleView.microChangeTime(changedTime)
            }

            override fun onMicroChangeTimeEnd() {
                mListener?.onMicroTimeChanged(mMicroChangedTime.toDouble())
                // Cleared after reporting so the next gesture does not add to the last total.
                mMicroChangedTime = 0F
            }
        })

        setMiddleMargin()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can change the available height, so the middle view's position is
        // recomputed.
        setMiddleMargin()
    }

    /**
     * middle居中显示，如果屏幕绘制不开改为顶部
     */
    private fun setMiddleMargin() {
        // Posted so bottom and top are read after the current layout pass.
        post{
            val middleBottom = dataBinding.middleView.bottom
            val bottomBarTop = dataBinding.llBar.top
            val correctBottom = middleBottom + context.resources.getDimensionPixelOffset(R.dimen.x_20_00)
            // If the middle view plus a dimen margin reaches past the bottom bar's top, it is
            // shifted up by the overlap and the title is hidden; e.g. bottom 900, margin 40, bar
            // top 920 gives topMargin -20.
            if(correctBottom > bottomBarTop){
                dataBinding.customBar.tvCenter?.visibility = GONE
                (dataBinding.middleView.layoutParams as LayoutParams).topMargin = -(correctBottom - bottomBarTop)
            }else{
                dataBinding.customBar.tvCenter?.visibility = VISIBLE
                (dataBinding.middleView.layoutParams as LayoutParams).topMargin = 0
            }
        }
    }

    override fun unbind() {
        dataBinding.middleView.unbind()
    }

    /**
     * 切换剪辑显示、隐藏
     */
    override fun toggleVisible(isShow:Boolean){
        dataBinding.middleView.toggleVisible(isShow)
    }

    private var mListener: AudioClipViewListener? = null
    override fun setViewListener(listener: AudioClipViewListener?){
        mListener = listener
    }

    private var mPlayListItem: PlayListItem? = null
    /**
     * 设置更新当前播放项
     * @param list 播放列表
     * @param pos 当前播放位置
     */
    override fun updatePlayItem(list: List<MediaInfo>, pos:Int){
        if(ListUtil.exist(list, pos)){
            // Rebuilds only when the item at pos differs from the one shown, so repeated calls
            // with the same item do no work.
            if(list[pos] != mPlayListItem){
                dataBinding.middleView.setPlayListItems(list, pos)
                // The item at pos must be a PlayListItem; any other type throws
                // ClassCastException.
                val item = list[pos] as PlayListItem
                dataBinding.customBar.tvCenter?.text = item.showName
                // 背景模糊图
                dataBinding.aivBg.setAutoImageUrl(item.showImage.ossBuilder().resize(600)
                    .blur(50, 10).url)
                dataBinding.aivBg.setOverlayImageResId(R.color.full_player_mask)
                mPlayListItem = item
            }
        }
    }

    override fun showAudioClip(showGuide:Boolean, listener:()->Unit){
        // With showGuide false the listener is never called; otherwise the guide is shown after
        // layout.
        if(showGuide) {
            post {
                dataBinding.middleView.showDragGuide(listener)
            }
        }
    }

    override fun handleOnCancel(listener: OnSimpleSelectListener<*>?):Boolean{
        // Confirmation is asked only when middleView reports a selected drop range; confirming
        // forwards to listener.onYes, declining keeps the clip open.
        if(dataBinding.middleView.isDropTimeSelected()) {
            dataBinding.middleView.showDialog("", "现在退出「编辑」会放弃之前的所有操作，仍然要退出吗？",
                "确定", "取消", false, object:OnSelectListener{
                    override fun onYes() {
                        listener?.onYes()
                    }

                    override fun onNo() {

                    }
                })
        }else{
            listener?.onYes()
        }
        // Always true, so the caller treats the cancel as handled even while the dialog is still
        // open.
        return true
    }

    override fun setAudioInfo(audioInfo: AudioInfo?) {
        dataBinding.middleView.setAudioInfo(audioInfo)
    }

    override fun setPlayStatus(playStatus: MediaStatus, totalTime:Double) {
        // The second flag is true only for the three listed state codes; the third argument is
        // always false here.
        dataBinding.middleView.setPlayStatus(
            playStatus.isPlay,
            playStatus.state == 4097 ||
                    playStatus.state == 4100 ||
                    playStatus.state == 4098, false, totalTime)
    }

    override fun setPlayProgress(curTime: Double, totalTime: Double) {
        // Progress arriving while the middle view is hidden is discarded, not queued.
        if(dataBinding.middleView.visibility == VISIBLE) {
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
        // Opening the fine-tune control starts a fresh total.
        mMicroChangedTime = 0F
        dataBinding.microControl.visibility = VISIBLE
    }

    override fun onClickPlay() {
        mListener?.onClickPlay()
    }

    override fun onDragTime(startTime: Double, endTime: Double) {
        mListener?.onDragTime(startTime, endTime)
    }
}
