/*
 * Declares the calls a player screen uses to drive an audio clip view: binding, visibility,
 * listener, playlist, audio info, playback status, progress and cancel handling.
 */
package org.velbevik.audioclip.ui.view

import com.belnoro.android.base.listener.OnSimpleSelectListener
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaStatus
import org.velbevik.player.model.bean.AudioInfo

interface AudioClipAction {
    fun unbind()
    fun toggleVisible(isShow:Boolean)
    fun setViewListener(listener: AudioClipViewListener?)
    fun updatePlayItem(list: List<MediaInfo>, pos:Int)
    fun showAudioClip(showGuide:Boolean, listener:()->Unit)
    fun handleOnCancel(listener: OnSimpleSelectListener<*>?):Boolean

    fun setAudioInfo(audioInfo: AudioInfo?)

    /**
     * @param totalTime 音频时长
     */
    fun setPlayStatus(playStatus: MediaStatus, totalTime:Double)

    /**
     * @param curTime 播放进度
     * @param totalTime 音频时长
     */
    fun setPlayProgress(curTime: Double, totalTime: Double)

    /**
     * Default does nothing, so implementers override it only if they track a start time.
     */
    fun setBeginTime(beginTime: Double){}
}
