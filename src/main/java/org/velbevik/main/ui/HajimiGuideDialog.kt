/*
 * Shows a full-screen guide on the home page that the user cannot close with the back key or an
 * outside tap, only by tapping. onCreateDialog builds the window and onCreateView inflates the
 * layout and sets up two click paths. A tap anywhere on the root only dismisses. A tap on
 * click_view stores "KEY_IS_SHOW_HAJIMI_GUIDE" as true through SPUtil, posts a MyEventBean with
 * code 30 and data 6 on EventBus, and then dismisses. Both taps are reported to ClickTracker.
 */
package org.velbevik.main.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.utils.SPUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.greenrobot.eventbus.EventBus

/**
 * 首页哈基米 引导弹窗
 */
class HajimiGuideDialog : BaseDialogFragment() {

    /**
     * Resolved lazily from mView, so it may be read only after onCreateView has assigned mView.
     */
    private val clickView by lazy { mView.findViewById<View>(R.id.click_view) }

    companion object {
        @JvmStatic
        fun newInstance(): HajimiGuideDialog {
            return HajimiGuideDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Sized MATCH_PARENT both ways so the guide's layout covers the whole screen.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Returning true for KEYCODE_BACK consumes the back key as well as setCancelable(false);
        // other keys return false and keep default handling.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_hajimi_guide, container, false)

        // A tap on the root dismisses without writing the preference or posting the event.
        mView.setOnClickListener {
            this@HajimiGuideDialog.dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        clickView.setOnClickListener {
            // The preference is written before the event is posted, so any listener of the event
            // already sees the flag set.
            SPUtil.write("KEY_IS_SHOW_HAJIMI_GUIDE", true)
            EventBus.getDefault().post(MyEventBean(30).apply {
                data = 6
            })
            // dismissAllowingStateLoss lets the dismiss run even after the host's state has been
            // saved.
            this@HajimiGuideDialog.dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
