/*
 * Shows a full-screen, undimmed, top-anchored dialog that offers to open the notification
 * settings. The confirm button dismisses the dialog and then opens the settings for AppManager's
 * current activity. The close icon and the background area only dismiss. Every click is tracked.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.collector.app.AppUtil
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.quick.qt.analytics.autotrack.ClickTracker

class HajimiNotifyDialogFragment : BaseDialogFragment() {

    /**
     * These lazy lookups depend on mView being assigned in onCreateView before first use.
     */
    private val tvSure: TextView by lazy { mView.findViewById<TextView>(R.id.tv_sure) }
    private val ivClose: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val viewClick: View by lazy { mView.findViewById<View>(R.id.view_click) }

    companion object {
        fun newInstance(): HajimiNotifyDialogFragment {
            return HajimiNotifyDialogFragment();
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.apply {
            val lp = attributes
            lp.gravity = Gravity.TOP
            attributes = lp
        }
        return dialog
    }

    /**
     * The window is sized to MATCH_PARENT only here, after the dialog window exists; dimAmount 0
     * leaves the content behind undarkened.
     */
    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0f
        }
        dialog?.window?.attributes = attributes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.hajimi_notify_layout, container, false)

        // 加粗
        tvSure.paint.isFakeBoldText = true

        tvSure.setOnClickListener {
            dismiss()
            // Uses AppManager's current activity instead of mContext, and is called after dismiss.
            AppUtil.openNotifySetting(AppManager.getInstance().currentActivity)
            ClickTracker.trackViewOnClick(it)
        }

        // The background area and the close icon dismiss the dialog the same way.
        viewClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        ivClose.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        return mView
    }
}
