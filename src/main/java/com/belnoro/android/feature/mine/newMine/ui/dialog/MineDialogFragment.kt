/*
 * Shows a full-screen dialog with a single pin action. Tapping that action dismisses the dialog
 * and then calls `onClickTop` on the listener, and tapping the background only dismisses. Views
 * are looked up lazily from `mView`, which `onCreateView` sets.
 */
package com.belnoro.android.feature.mine.newMine.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.mine.R

class MineDialogFragment(private val mListener: MineDialogListener?) : BaseDialogFragment() {

    companion object {
        fun newInstance(mListener: MineDialogListener?):MineDialogFragment {
            return MineDialogFragment(mListener)
        }
    }

    /**
     * Depends on `mView` being inflated in `onCreateView` before the first access.
     */
    private val tvMineTop by lazy {
        mView.findViewById<TextView>(R.id.tv_mine_top)
    }


    private val bgView by lazy {
        mView.findViewById<View>(R.id.mine_bg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        return Dialog(activity!!, R.style.dialog).apply {
            setCanceledOnTouchOutside(true) // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        }
    }

    override fun onStart() {
        super.onStart()
        // The full-screen layout makes `bgView` the catch-all for taps outside the action.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_dialog_layout, container, false)

        tvMineTop.setOnClickListener {
            // `dismiss()` is requested before `onClickTop`, so the listener runs while the
            // dismissal is already pending.
            dismiss()
            mListener?.onClickTop()
        }

        bgView.setOnClickListener {
            dismiss()
        }
        return mView
    }


    interface MineDialogListener{
        fun onClickTop()
    }
}
