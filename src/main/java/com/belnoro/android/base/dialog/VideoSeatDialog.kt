/*
 * Shows a two-button prompt dialog that spans the screen width and leaves the content behind it
 * undimmed. Callers create it only through newInstance, attach confirm and cancel callbacks with
 * chainable setters, then show it. A tap on either button runs the matching callback, closes the
 * dialog, then reports the tap to ClickTracker.
 */
package com.belnoro.android.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.belnoro.android.base.R
import com.quick.qt.analytics.autotrack.ClickTracker

class VideoSeatDialog private constructor(context: Context) : Dialog(context, R.style.dialog),
    View.OnClickListener {
    /**
     * These lazy lookups must first run after setContentView, which init calls before touching any
     * of them.
     */
    private val tvConfirm by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val tvText1 by lazy { findViewById<TextView>(R.id.tv_text1) }
    private val tvText2 by lazy { findViewById<TextView>(R.id.tv_text2) }

    /**
     * When a listener is null, its button only closes the dialog.
     */
    private var onConfirmListener: View.OnClickListener? = null
    private var onCancelListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.video_seat_dialog)
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // A dim amount of zero keeps the screen behind the dialog at full brightness.
            lp.dimAmount = 0.0f
            it.attributes = lp
        }
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvConfirm.paint.isFakeBoldText = true
        tvText1.paint.isFakeBoldText = true
        tvText2.paint.isFakeBoldText = true
    }

    override fun onClick(v: View) {
        when (v) {
            tvConfirm -> onConfirmListener?.onClick(tvConfirm)
            tvCancel -> onCancelListener?.onClick(tvConfirm)
        }
        // The callback runs before the dialog closes, and any exception from dismiss is ignored so
        // the tap is still tracked.
        hide()
        try {
            dismiss()
        } catch (e: Exception) {
        }

        ClickTracker.trackViewOnClick(v)
    }

    /**
     * Returns this so calls chain, e.g.
     * newInstance(ctx).setOnConfirmListener(a).setOnCancelListener(b).show().
     */
    fun setOnConfirmListener(listener: View.OnClickListener?): VideoSeatDialog {
        this.onConfirmListener = listener
        return this
    }

    fun setOnCancelListener(listener: View.OnClickListener?): VideoSeatDialog {
        this.onCancelListener = listener
        return this
    }

    companion object {
        /**
         * Back presses and outside taps are disabled, so only the two buttons close the dialog.
         */
        fun newInstance(context: Context): VideoSeatDialog {
            return VideoSeatDialog(context).also {
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
            }
        }
    }
}
