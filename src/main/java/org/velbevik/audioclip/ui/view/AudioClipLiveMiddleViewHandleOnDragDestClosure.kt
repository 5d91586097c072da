package org.velbevik.audioclip.ui.view

import android.view.View

import com.belnoro.android.base.listener.OnSelectListener

class AudioClipLiveMiddleViewHandleOnDragDestClosure(val actionListener: (() -> Unit)?, private val middleView: AudioClipLiveMiddleView, private val targetView: View): OnSelectListener {
    /**
     * Confirm path: the caller's action runs first, then the middle view finishes the drag
     * destination for targetView.
     */
    override fun onYes() {
        actionListener?.invoke()
        middleView.handleOnDragDestConfirm(targetView)
    }

    /**
     * Declining leaves the drag destination unconfirmed and does nothing.
     */
    override fun onNo() {
    }

}
