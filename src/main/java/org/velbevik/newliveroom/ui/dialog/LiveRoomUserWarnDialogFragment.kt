/*
 * Shows a centred, transparent warning dialog whose title comes from the "subject" argument and
 * which closes itself after a visible countdown. newInstance stores the subject in the arguments,
 * and onCreate reads it and creates the Handler. onCreateView then inflates the view and schedules
 * mRunnable's first tick one second later. Each tick writes the remaining seconds to the countdown
 * label and reschedules itself until the count reaches zero, when closeTime removes the callback
 * and dismisses. onDestroyView also removes the callback.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import java.util.Locale
import org.velbevik.R

class LiveRoomUserWarnDialogFragment : BaseDialogFragment() {

    /**
     * Created in onCreate with no looper argument, so ticks run on the thread that created the
     * fragment.
     */
    private var handler: Handler? = null
    private var subject: String? = null
    /**
     * Seconds still to show. Starting at 5, the label shows 5 down to 0 and the dialog closes
     * about six seconds after the view is created.
     */
    private var second = 5
    private var titleView: TextView? = null
    private var countDownView: TextView? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            val attributes = dialog.window!!.attributes
            attributes.gravity = Gravity.CENTER
            // The width follows ScreenSize.width while the height fills the window; with dimAmount
            // 0, nothing behind the dialog is darkened.
            attributes.width = ScreenSize.width
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.dimAmount = 0f
            dialog.window!!.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subject = arguments?.getString("subject")
        handler = Handler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.live_room_user_warn_layout, container, false)
        titleView = view.findViewById(R.id.tv_title)
        countDownView = view.findViewById(R.id.tv_time)
        // StringUtils.getStringData is applied to the subject, which may be null if no arguments
        // were set.
        titleView?.text = StringUtils.getStringData(subject)
        // The first tick is delayed by a second, so the label shows only the layout's own text
        // until then.
        handler!!.postDelayed(mRunnable, 1000)
        return view
    }

    private val mRunnable = object : Runnable {
        override fun run() {
            val countDownText = String.format(
                Locale.CHINA,
                "%ds后自动关闭",
                second
            )
            countDownView!!.text = countDownText
            // The check comes after the label update, so "0" is displayed before closing.
            if (second == 0) {
                closeTime()
            } else {
                // Decrementing before rescheduling makes each later tick show one less second.
                second--
                handler!!.postDelayed(this, 1000)
            }
        }
    }

    private fun closeTime() {
        handler!!.removeCallbacks(mRunnable)
        // dismissAllowingStateLoss lets the countdown close the dialog even if the host has
        // already saved its state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending tick here stops run from writing to countDownView after the view is
        // gone.
        handler!!.removeCallbacks(mRunnable)
    }

    companion object {
        fun newInstance(subject: String?): LiveRoomUserWarnDialogFragment {
            val fragment = LiveRoomUserWarnDialogFragment()
            val bundle = Bundle()
            bundle.putString("subject", subject)
            fragment.arguments = bundle
            return fragment
        }
    }
}
