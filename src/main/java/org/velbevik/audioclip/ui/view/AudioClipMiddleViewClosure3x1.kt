package org.velbevik.audioclip.ui.view

internal class AudioClipMiddleViewClosure3x1(private val middleView: AudioClipMiddleView) : () -> Unit {
    override fun invoke() {
        // Reports a rotate end at the current position without any rewind.
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}
