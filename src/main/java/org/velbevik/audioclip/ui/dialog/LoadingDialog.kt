/*
 * Shows a blocking loading dialog whose text cycles through zero to three trailing dots while the
 * fragment is resumed. onCreateDialog makes it ignore outside taps and the back key, so the only
 * way out in the UI is the cancel text. That text runs the optional callback given to newInstance
 * and then dismisses. A Timer started in onResume drives the animation and onPause stops it.
 */
package org.velbevik.audioclip.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Timer
import java.util.TimerTask

import org.velbevik.R

class LoadingDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(onCancelListener: (() -> Unit)? = null): LoadingDialog {
            val dialog = LoadingDialog()
            // The callback lives only in a field, so a fragment recreated by the system through
            // the no-argument constructor has none.
            dialog.onCancelListener = onCancelListener
            return dialog
        }
    }

    private var onCancelListener: (() -> Unit)? = null

    private var timer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_loading, container, false)
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v ->
            onCancelListener?.invoke()
            dismiss()
            ClickTracker.trackViewOnClick(v)
        }
        return mView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Returning true for the back key consumes it, which together with setCancelable(false)
        // keeps the dialog open.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        val view: TextView = mView.findViewById(R.id.tv_loading)
        var index = 0
        timer = Timer()
        // Ticks start at once and repeat every 500 ms on the timer's own thread, so text changes
        // are posted to the current activity's UI thread. index advances only when that post runs,
        // and a tick with no current activity is skipped. Example: index 5 gives 5 % 4 = 1, one
        // dot.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val activity = AppManager.getInstance().currentActivity

                activity?.runOnUiThread {
                    when (index++ % 4) {
                        0 -> view.text = "  发布中"
                        1 -> view.text = "  发布中."
                        2 -> view.text = "  发布中.."
                        3 -> view.text = "  发布中..."
                    }
                }
            }
        }, 0, 500)
    }

    override fun onPause() {
        super.onPause()
        // Each onResume creates a new Timer, so cancelling here keeps at most one running.
        timer?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the callback means it cannot be invoked through this instance after dismissal.
        onCancelListener = null
    }
}
