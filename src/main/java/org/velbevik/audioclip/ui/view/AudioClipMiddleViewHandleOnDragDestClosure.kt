package org.velbevik.audioclip.ui.view

import android.view.View

import com.belnoro.android.base.listener.OnSelectListener

class AudioClipMiddleViewHandleOnDragDestClosure(val actionListener: (() -> Unit)?, private val middleView: AudioClipMiddleView, private val targetView: View): OnSelectListener {
    override fun onYes() {
        // Confirm path: the caller's action runs first, then the middle view finishes the drag
        // destination for targetView.
        actionListener?.invoke()
        middleView.handleOnDragDestConfirm(targetView)
    }

    /**
     * Declining leaves the drag destination unconfirmed and does nothing.
     */
    override fun onNo() {
    }

}
