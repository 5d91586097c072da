package org.velbevik.audioclip.ui.view

import org.velbevik.audioclip.ui.dialog.AudioClipScalePopup

class AudioClipMiddleViewClosure7x1(private val middleView: AudioClipMiddleView) : AudioClipScalePopup.OnClipScaleListener {
    override fun onScaleChange(scale: Float, isTouch: Boolean) {
        // Stores the scale on the middle view before passing it on, so later reads see the value
        // the wave view got.
        middleView.clipScale = scale
        middleView.dataBinding.waveControlView.setClipScale(scale, isTouch)
    }
}
