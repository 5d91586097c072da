/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * every global layout pass. Only changes between shown and hidden reach the listener. Call
 * registerView, then unRegisterView with the same view. Only the latest listener is kept, and both
 * setters return this so calls can be chained.
 */
package com.belnoro.android.feature.login.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize

/**
 * 键盘监听器
 */
class KeyboardStatusDetector {
    /**
     * Holds the last reported state, so a layout pass that finds the same state sends no callback.
     */
    private var keyboardVisible = false
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun registerView(v: View): KeyboardStatusDetector {
        listener=ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            v.getWindowVisibleDisplayFrame(r)
            // For example, a root height of 2000 and a visible frame from 0 to 1200 give 800. With
            // ScreenSize.height at 2000, the threshold is about 666, so the keyboard counts as
            // visible.
            val heightDiff = v.rootView.height - (r.bottom - r.top)

            LogUtils.e("heightDiff = $heightDiff  ScreenSize.height  = ${ScreenSize.height}   keyboardVisible = ${keyboardVisible} v = ${v.hashCode()}")
            if (heightDiff > ScreenSize.height / 3) {
                if (!keyboardVisible) {
                    keyboardVisible = true
                    mVisibilityListener?.onVisibilityChanged(true)
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false
                    mVisibilityListener?.onVisibilityChanged(false)
                }
            }
        }

        // Each call adds a new observer and overwrites the stored reference.
        v.viewTreeObserver.addOnGlobalLayoutListener(listener)
        return this
    }

    /**
     * Removes only the listener created by the most recent registerView.
     */
    fun unRegisterView(v:View){
        v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * When this is null, transitions still update keyboardVisible, but nobody is notified.
     */
    private var mVisibilityListener: KeyboardVisibilityListener? = null
    fun setVisibilityListener(listener: KeyboardVisibilityListener?): KeyboardStatusDetector {
        mVisibilityListener = listener
        return this
    }


    interface KeyboardVisibilityListener {
        fun onVisibilityChanged(keyboardVisible: Boolean)
    }
}
