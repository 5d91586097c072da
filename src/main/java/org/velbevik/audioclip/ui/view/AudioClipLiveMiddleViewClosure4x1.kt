package org.velbevik.audioclip.ui.view

internal class AudioClipLiveMiddleViewClosure4x1(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        // Reports a rotate end at the current position without any rewind.
        middleView.mListener?.onToggleRotate(false, middleView.mCurTime)
    }
}
