/*
 * Shows a full-screen, undimmed dialog with confirm, cancel and an optional free action.
 * setHasFree switches the free image and button on or off and shifts the content's top padding to
 * match. A tap on any of the three buttons runs its callback, closes the dialog, then reports the
 * tap to ClickTracker. The setters return the dialog so calls chain, and newInstance is the only
 * way to create one.
 */
package com.belnoro.android.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.quick.qt.analytics.autotrack.ClickTracker

class VipHintDialog private constructor(context: Context) : Dialog(context, R.style.dialog),
    View.OnClickListener {
    /**
     * Each lookup first runs after setContentView in init, so the views exist when they are
     * resolved.
     */
    private val rlContainer by lazy { findViewById<RelativeLayout>(R.id.rl_container) }
    private val ivFree by lazy { findViewById<ImageView>(R.id.iv_free) }
    private val tvFree by lazy { findViewById<TextView>(R.id.tv_free) }
    private val tvConfirm by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }

    private var onConfirmListener: View.OnClickListener? = null
    private var onCancelListener: View.OnClickListener? = null
    private var onFreeListener: View.OnClickListener? = null
    private var hasFree = false

    init {
        setContentView(R.layout.vip_hint_dialog)
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Unlike a plain prompt, the window fills both dimensions, and rlContainer's top
            // padding positions the content.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0.0f
            it.attributes = lp
        }
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvFree.setOnClickListener(this)
        tvFree.paint.isFakeBoldText = true
        tvConfirm.paint.isFakeBoldText = true
    }

    /**
     * With true, the top padding is x_100_00 and both free views are shown; with false, it is
     * x_150_00 and both are GONE, so tvFree cannot be tapped.
     */
    fun setHasFree(hasFree: Boolean) {
        this.hasFree = hasFree
        rlContainer.setPadding(
            0,
            if (hasFree) context.resources.getDimensionPixelSize(R.dimen.x_100_00) else
                context.resources.getDimensionPixelSize(R.dimen.x_150_00),
            0,
            0
        )
        ivFree.visibility = if (hasFree) View.VISIBLE else View.GONE
        tvFree.visibility = if (!hasFree) View.GONE else View.VISIBLE
    }

    /**
     * Only the three wired buttons reach this method; a null listener leaves just the close and
     * tracking steps.
     */
    override fun onClick(v: View) {
        when (v) {
            tvConfirm -> onConfirmListener?.onClick(tvConfirm)
            tvCancel -> onCancelListener?.onClick(tvConfirm)
            tvFree -> onFreeListener?.onClick(tvConfirm)
        }
        // The callback has already run here, and an exception from dismiss is ignored so the tap
        // is still tracked.
        hide()
        try {
            dismiss()
        } catch (e: Exception) {
        }

        ClickTracker.trackViewOnClick(v)
    }

    fun setOnConfirmListener(listener: View.OnClickListener?): VipHintDialog {
        this.onConfirmListener = listener
        return this
    }

    fun setOnCancelListener(listener: View.OnClickListener?): VipHintDialog {
        this.onCancelListener = listener
        return this
    }

    /**
     * This callback can only fire after setHasFree(true) has made tvFree visible.
     */
    fun setOnFreeListener(listener: View.OnClickListener?): VipHintDialog {
        this.onFreeListener = listener
        return this
    }

    companion object {
        /**
         * Back presses and outside taps are disabled, so only a button tap closes the dialog.
         */
        fun newInstance(context: Context): VipHintDialog {
            return VipHintDialog(context).also {
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
            }
        }
    }
}
