/*
 * Callbacks AudioClipView sends to its host: cancel, title, help, play and next-step taps, range
 * rotate, drag and drop events, and one total per fine-adjust gesture.
 */
package org.velbevik.audioclip.ui.view

import android.view.View

interface AudioClipViewListener {
    fun onMicroTimeChanged(totalChangedTime: Double)

    fun onClickCancel()//点击取消

    fun onClickPlay()//点击播放暂停按钮

    fun onToggleRotate(isStartOrEnd: Boolean, seekTime: Double)//截取部分状态改变

    fun onToggleDrag(isStartOrEnd: Boolean)//是否拖动

    fun onDragTime(startTime: Double, endTime: Double)//当拖动时

    fun onClickDrop(startTime: Double, endTime: Double)//丢弃

    fun onClickTitle()

    fun onClickClipHelp(view: View)//点击帮助

    fun onClickClipNextStep(startTime: Double, endTime: Double)//点击下一步
}
