/*
 * Shows a full-screen, top-anchored, undimmed cancel dialog for a preview and tells an optional
 * listener which control was tapped. onCreateDialog builds the window, onStart stretches it, and
 * onCreateView inflates the layout into mView and wires three click handlers. Each handler
 * dismisses first, then calls the listener, then records the click.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * Hajimi 预览页面 取消弹窗
 */
class HajimiPreviewCancelDialogFragment(private val mStyleListener: HajimiPreviewCancelListener? = null) : BaseDialogFragment() {

    companion object {
        fun newInstance(shareListener: HajimiPreviewCancelListener?): HajimiPreviewCancelDialogFragment {
            return HajimiPreviewCancelDialogFragment(shareListener)
        }
    }


    /**
     * tvCancel and viewClick both trigger the second method; only tvCancelAction triggers the
     * first.
     */
    interface HajimiPreviewCancelListener {
        fun onClickCancelHajimiPreViewAction()

        fun onClickCancelHajimiPreViewAction2()
    }

    /**
     * These lazy lookups read mView on first access, so they must not be touched before
     * onCreateView assigns it.
     */
    private val tvCancel: TextView by lazy {
        mView.findViewById(R.id.tv_cancel)
    }

    private val tvCancelAction: TextView by lazy {
        mView.findViewById(R.id.tv_hajimi_cancel_action)
    }

    private val viewClick: View by lazy {
        mView.findViewById(R.id.view_click)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        // FEATURE_NO_TITLE must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        // The non-null assertion throws if the dialog has no window.
        dialog.window!!.let {
            val window = it
            val params = window.attributes
            // Gravity.TOP pins the window to the top of the screen.
            params.gravity = Gravity.TOP
            window.attributes = params
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // By onStart the window exists; the ?. chain does nothing if there is no dialog or window.
        val attributes = dialog?.window?.attributes
        // Both sizes are MATCH_PARENT, and dimAmount 0 leaves the page behind undimmed.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.dimAmount = 0.0f
        dialog?.window?.setAttributes(attributes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This assignment must come before any of the lazy view properties is read below.
        mView = inflater.inflate(R.layout.hajimi_preview_cancel_layout, container, false)

        // With a null listener the tap only dismisses and tracks the click.
        tvCancel.setOnClickListener {
            dismiss()
            mStyleListener?.onClickCancelHajimiPreViewAction2()
            ClickTracker.trackViewOnClick(it)
        }
        viewClick.setOnClickListener {
            dismiss()
            mStyleListener?.onClickCancelHajimiPreViewAction2()
            ClickTracker.trackViewOnClick(it)
        }
        // This is the only handler that reports the first callback.
        tvCancelAction.setOnClickListener {
            dismiss()
            mStyleListener?.onClickCancelHajimiPreViewAction()
            ClickTracker.trackViewOnClick(it)
        }

        return mView
    }
}
