/*
 * Events the clip range view raises towards its host, covering range rotation, dragging, dropping,
 * time taps and play taps, which AudioClipView implements.
 */
package org.velbevik.audioclip.ui.view

interface AudioClipMiddleViewListener {

    fun onToggleRotate(isStartOrEnd: Boolean, seekTime: Double)

    fun onToggleDrag(isStartOrEnd: Boolean)

    fun onClickDrop(startTime: Double, endTime: Double)

    fun onClickTime()

    fun onDragTime(startTime: Double, endTime: Double)

    fun onClickPlay()
}
