/*
 * Builds a full-window, undimmed dialog from the medal_vip_dialog layout; both text buttons share
 * one click handler. newInstance makes sure a touch outside does not close it.
 * setOnConfirmListener returns the dialog, so a caller can chain it before show.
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
 * 佩戴徽章需要开通VIP: confirm runs the listener ("去开通"), cancel only closes; either closes
 * the dialog.
 */
class MedalVipDialog private constructor(context: Context) : Dialog(context, R.style.dialog),
    View.OnClickListener {
    /**
     * Both views are found lazily, so the first access has to come after setContentView, as it
     * does in init.
     */
    private val tvConfirm by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }

    private var onConfirmListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.medal_vip_dialog)
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0.0f
            it.attributes = lp
        }
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvConfirm.paint.isFakeBoldText = true
    }

    /**
     * Only the two text buttons are registered, so any click that is not confirm is cancel. The
     * listener runs before dismiss, and the click is tracked after dismiss for either button.
     */
    override fun onClick(v: View) {
        if (v == tvConfirm) {
            onConfirmListener?.onClick(v)
        }
        dismiss()
        ClickTracker.trackViewOnClick(v)
    }

    fun setOnConfirmListener(listener: View.OnClickListener?): MedalVipDialog {
        this.onConfirmListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): MedalVipDialog {
            return MedalVipDialog(context).also {
                it.setCanceledOnTouchOutside(false)
            }
        }
    }
}
