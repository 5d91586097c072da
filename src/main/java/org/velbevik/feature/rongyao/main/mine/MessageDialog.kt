/*
 * Shows a modal message with a confirm and a cancel button, filled with caller-supplied texts and
 * click callbacks. showMessage stores all the values in fields, then shows the dialog; showing
 * runs onCreate, which inflates the layout through initView. setViewData then copies the stored
 * values onto the views. onConfigurationChanged repeats both steps, so the stored fields are the
 * only state kept across a rebuild.
 */
package org.velbevik.feature.rongyao.main.mine

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quick.qt.analytics.autotrack.ClickTracker

class MessageDialog(context: Context) : AlertDialog(context, com.belnoro.android.feature.rongyao.R.style.dialog) {

    //---------------------view--------------------//

    private var tvMessageDialogMessage: TextView? = null
    private var tvMessageDialogConfirm: TextView? = null
    private var tvMessageDialogCancel: TextView? = null

    //---------------------data--------------------//

    private var messageId: Int? = null
    private var messageCS: CharSequence? = null
    private var confirmId: Int? = null
    private var confirmCS: CharSequence? = null
    private var cancelId: Int? = null
    private var cancelCS: CharSequence? = null
    private var confirmListener: ((View) -> Unit)? = null
    private var cancelListener: ((View) -> Unit)? = null

    //---------------------call--------------------//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Re-inflates the layout, which replaces the old views, then reapplies the stored texts and
     * listeners so the new views show the same content.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        initView()
        setViewData()
    }

    //---------------------method--------------------//

    fun showMessage(messageId: Int? = null, messageCS: CharSequence? = null, confirmId: Int? = null, confirmCS: CharSequence? = null, confirmListener: ((View) -> Unit)? = null, cancelId: Int? = null, cancelCS: CharSequence? = null, cancelListener: ((View) -> Unit)? = null) {
        this.messageId = messageId
        this.messageCS = messageCS
        this.confirmId = confirmId
        this.confirmCS = confirmCS
        this.cancelId = cancelId
        this.cancelCS = cancelCS
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        // Back presses and touches outside the dialog do not dismiss it, so only the two buttons
        // close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // show() must come before setViewData(): the views are only found in onCreate, and before
        // that the null-safe calls would leave them unset.
        show()
        setViewData()
    }

    //---------------------inner method--------------------//

    private fun initView() {
        setContentView(com.belnoro.android.feature.rongyao.R.layout.message_dialog_layout)

        tvMessageDialogMessage = findViewById(com.belnoro.android.feature.rongyao.R.id.tvMessageDialogMessage)
        tvMessageDialogConfirm = findViewById(com.belnoro.android.feature.rongyao.R.id.tvMessageDialogConfirm)
        tvMessageDialogCancel = findViewById(com.belnoro.android.feature.rongyao.R.id.tvMessageDialogCancel)
    }

    // A text given as CharSequence overrides the one given as resource id.
    private fun setViewData() {
        messageId?.run {
            tvMessageDialogMessage?.setText(messageId!!)
        }
        messageCS?.run {
            tvMessageDialogMessage?.text = messageCS
        }
        confirmId?.run {
            tvMessageDialogConfirm?.setText(confirmId!!)
        }
        confirmCS?.run {
            tvMessageDialogConfirm?.text = confirmCS
        }
        // Dismisses first, then runs the caller's callback, then reports the click to the
        // analytics tracker; a missing callback still closes the dialog.
        tvMessageDialogConfirm?.setOnClickListener {
            dismiss()
            confirmListener?.invoke(it)
            ClickTracker.trackViewOnClick(it)
        }
        cancelId?.run {
            tvMessageDialogCancel?.setText(cancelId!!)
        }
        cancelCS?.run {
            tvMessageDialogCancel?.text = cancelCS
        }
        tvMessageDialogCancel?.setOnClickListener {
            dismiss()
            cancelListener?.invoke(it)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
