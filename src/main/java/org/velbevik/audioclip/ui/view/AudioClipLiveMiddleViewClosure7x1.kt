package org.velbevik.audioclip.ui.view

internal class AudioClipLiveMiddleViewClosure7x1(private val middleView: AudioClipLiveMiddleView) : () -> Unit {
    override fun invoke() {
        // Rewinds five seconds, clamped at zero: mCurTime 3.0 gives 0.0, mCurTime 12.0 gives 7.0.
        middleView.mListener?.onToggleRotate(false,
            if (middleView.mCurTime - 5 < 0)
                0.0
            else
                middleView.mCurTime - 5
        )
    }
}
