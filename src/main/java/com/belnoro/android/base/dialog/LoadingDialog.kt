package com.belnoro.android.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.belnoro.android.base.R

/**
 * 全局加载框: one at a time. show replaces any loading dialog still showing; back cancels it
 * and runs the given cancel listener; hide dismisses it.
 */
class LoadingDialog private constructor(context: Context) : Dialog(context, R.style.dialog) {

    init {
        val content = FrameLayout(context)
        content.addView(ProgressBar(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(content)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    companion object {
        private var dialog: LoadingDialog? = null

        @JvmStatic
        @JvmOverloads
        fun show(context: Context?, onCancelListener: DialogInterface.OnCancelListener? = null) {
            if (context == null) return
            if (context is Activity && (context.isFinishing || context.isDestroyed)) return
            hide()
            val d = LoadingDialog(context)
            d.setOnCancelListener { di ->
                if (dialog === d) dialog = null
                onCancelListener?.onCancel(di)
            }
            dialog = d
            d.show()
        }

        // No @JvmStatic: a static hide() would clash with Dialog.hide(); Java calls Companion.hide().
        fun hide() {
            val d = dialog ?: return
            dialog = null
            try {
                if (d.isShowing) d.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window was already detached with its activity.
            }
        }

        // No @JvmStatic (as hide): static forms would clash with Dialog.isShowing()/setOnKeyListener().
        fun isShowing(): Boolean = dialog?.isShowing == true

        fun setOnKeyListener(listener: DialogInterface.OnKeyListener?) {
            dialog?.setOnKeyListener(listener)
        }
    }
}
