/*
 * init inflates check_lm_dialog and sets the dialog itself as the click listener of its three
 * buttons. onClick picks the caller's listener by comparing the clicked view with each lazily
 * found TextView, then dismisses and reports the click to ClickTracker. Callers get the dialog
 * from newInstance and chain setMessage and the two listener setters before showing it.
 */
package com.belnoro.android.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.belnoro.android.base.R
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 连麦条件不满足: shows the server's message with two ways on ("开通会员" and "去签约", each
 * running its listener) and a cancel; any button closes the dialog.
 */
class CheckLmDialog private constructor(context: Context) : Dialog(context, R.style.dialog),
    View.OnClickListener {
    /**
     * These lookups run findViewById on first use, which happens in init after setContentView, so
     * they find the inflated views.
     */
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
    private val tvConfirm by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvConfirm2 by lazy { findViewById<TextView>(R.id.tv_confirm2) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }

    /**
     * Either listener may stay null; its button then only closes the dialog.
     */
    private var onConfirmListener: View.OnClickListener? = null
    private var onConfirmListener2: View.OnClickListener? = null

    init {
        setContentView(R.layout.check_lm_dialog)
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            // A dimAmount of 0 keeps the screen behind from darkening while the window covers it
            // fully.
            lp.dimAmount = 0.0f
            it.attributes = lp
        }
        tvConfirm.setOnClickListener(this)
        tvConfirm2.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    fun setMessage(message: String?): CheckLmDialog {
        tvContent.text = message ?: ""
        return this
    }

    override fun onClick(v: View) {
        // tvCancel matches neither branch and goes straight to dismiss.
        when (v) {
            tvConfirm -> onConfirmListener?.onClick(v)
            tvConfirm2 -> onConfirmListener2?.onClick(v)
        }
        dismiss()
        ClickTracker.trackViewOnClick(v)
    }

    fun setOnConfirmListener(listener: View.OnClickListener?): CheckLmDialog {
        this.onConfirmListener = listener
        return this
    }

    fun setOnConfirmListener2(listener: View.OnClickListener?): CheckLmDialog {
        this.onConfirmListener2 = listener
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): CheckLmDialog {
            return CheckLmDialog(context).also {
                // Outside touches cannot close the dialog; back still can, because cancelable
                // keeps the Dialog default of true.
                it.setCanceledOnTouchOutside(false)
            }
        }
    }
}
