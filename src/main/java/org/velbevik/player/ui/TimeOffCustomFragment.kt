/*
 * A full-screen dialog lets the user pick hours and minutes on two cyclic wheels, and it reports
 * the result only when the dialog closes. Confirm turns the wheel positions into seconds and sets
 * hasChoice. Cancel, or a tap on the top area, clears hasChoice instead. onDismiss then passes
 * hasChoice and time to the OnDismissDialogListener, so setListener has to be called before the
 * dialog is dismissed. The isPlayerBar flag comes from the arguments built by newInstance and is
 * read in onCreate; in onCreateView it switches the views to the colors of the current
 * DarkModeManager skin.
 */
package org.velbevik.player.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter
import com.belnoro.android.base.widget.wheel.WheelView
import com.belnoro.android.support.frame.utils.ToastUtil
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R

class TimeOffCustomFragment : BaseDialogFragment() {
    private var topView: View? = null
    private var rlContainerBg: RelativeLayout? = null
    private var tvCancel: TextView? = null
    private var tvSure: TextView? = null
    private var hourView: WheelView? = null
    private var minuteView: WheelView? = null
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, where the flag decides
     * whether skin colors are applied.
     */
    private var isPlayerBar = false
    /**
     * Seconds written only by a confirm that passes the zero check; it stays 0 otherwise.
     */
    private var time = 0
    /**
     * Becomes true only on a confirm that passes the zero check, and is reported to the listener
     * from onDismiss.
     */
    private var hasChoice = false
    private var listener: OnDismissDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * The window is sized after super.onStart, once the dialog window exists, and it fills the
     * screen in both directions so the top_view area around the container can catch taps.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog == null || dialog.getWindow() == null) {
            return
        }

        val lp: WindowManager.LayoutParams = dialog.getWindow()!!.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.getWindow()!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.getWindow()!!.setAttributes(lp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The result is null only when no arguments were set, and then the field keeps its default
        // of false.
        val isPlayerBar = bundle?.getBoolean("isPlayerBar", false)
        if (isPlayerBar != null) {
            this.isPlayerBar = isPlayerBar
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_play_time_off_custom, null)
        topView = mView.findViewById(R.id.top_view)
        tvCancel = mView.findViewById(R.id.tv_cancel)
        tvSure = mView.findViewById(R.id.tv_sure)
        hourView = mView.findViewById(R.id.close_hour)
        minuteView = mView.findViewById(R.id.close_minute)
        rlContainerBg = mView.findViewById(R.id.rl_container)

        // The range starts at 0, so a wheel index equals the hour value, and the confirm handler
        // multiplies the index directly.
        hourView?.setAdapter(NumericWheelAdapter(0, 23, "%d"))
        hourView?.TEXT_SIZE = mContext.resources.getDimensionPixelSize(R.dimen.x_17_00)
        hourView?.isCyclic = true
        hourView?.setVisibleItems(7)
        // The hour wheel opens on index 1, so the initial pick is 1 hour 0 minutes.
        hourView?.setCurrentItem(1)

        minuteView?.setAdapter(NumericWheelAdapter(0, 59, "%d"))
        minuteView?.TEXT_SIZE = mContext.resources.getDimensionPixelSize(R.dimen.x_17_00)
        minuteView?.isCyclic = true
        minuteView?.setVisibleItems(7)
        minuteView?.setCurrentItem(0)

        topView?.setOnClickListener {
            hasChoice = false
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        tvCancel?.setOnClickListener {
            hasChoice = false
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        tvSure?.setOnClickListener {
            // A 0:00 pick is rejected with a toast and the dialog stays open. Otherwise, for
            // example, hour 1 and minute 30 give 1*3600 + 30*60 = 5400 seconds.
            if (hourView?.getCurrentItem() == 0 && minuteView?.getCurrentItem() == 0) {
                ToastUtil.showToast(mContext, "请设置时间")
                ClickTracker.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Chosen duration in seconds
            time = hourView!!.getCurrentItem() * 3600 + minuteView!!.getCurrentItem() * 60
            hasChoice = true
            // hasChoice and time are set before dismiss, because dismiss leads to onDismiss, which
            // reads both for the listener.
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        if (isPlayerBar) {
            // The current skin must be present with these values here; each !! throws if a value
            // is null.
            rlContainerBg?.setBackgroundResource(DarkModeManager.getInstance().currentSkin?.alarmClockBgResId!!)
            (mView.findViewById<TextView>(R.id.tv_sure)).setTextColor(DarkModeManager.getInstance().currentSkin?.titleColor!!)
            (mView.findViewById<TextView>(R.id.hour_textView)).setTextColor(DarkModeManager.getInstance().currentSkin?.darkTextColor!!)
            (mView.findViewById<TextView>(R.id.minute_textView)).setTextColor(DarkModeManager.getInstance().currentSkin?.darkTextColor!!)

            hourView?.darkModeUI()
            minuteView?.darkModeUI()
        }

        return mView
    }

    fun setListener(listener: OnDismissDialogListener?) {
        this.listener = listener
    }

    /**
     * This also runs when the dialog is cancelled by a tap outside or a back press, and in those
     * cases hasChoice is still false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.onDismiss(hasChoice, time)
        }
    }

    interface OnDismissDialogListener {
        fun onDismiss(
                hasChoice: Boolean, time: Int)
    }

    companion object {

        fun newInstance(): TimeOffCustomFragment {
            return TimeOffCustomFragment()
        }

        /**
         * The flag is stored under the same "isPlayerBar" key that onCreate reads; the no-argument
         * factory leaves the flag false.
         */
        fun newInstance(isPlayerBar: Boolean): TimeOffCustomFragment {
            val args = Bundle()
            args.putBoolean("isPlayerBar", isPlayerBar)
            val fragment = TimeOffCustomFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
