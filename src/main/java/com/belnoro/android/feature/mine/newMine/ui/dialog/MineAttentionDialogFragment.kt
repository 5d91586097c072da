/*
 * Shows a full-screen action sheet for an item in an attention list, with a pin or unpin entry, a
 * cancel-attention entry and an optional alarm-clock entry. The constructor flags choose the pin
 * label and whether the clock entry is shown. Every entry dismisses the dialog before calling the
 * listener, and a tap on the background only dismisses. The views are resolved lazily from
 * `mView`, so they can only be touched after `onCreateView` has inflated it.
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

class MineAttentionDialogFragment(private val mListener: MineDialogListener?, private val isTop: Boolean, private val hasClock: Boolean) : BaseDialogFragment() {

    companion object {
        fun newInstance(mListener: MineDialogListener?, isTop: Boolean, hasClock: Boolean):MineAttentionDialogFragment {
            return MineAttentionDialogFragment(mListener, isTop, hasClock)
        }
    }

    /**
     * The lazy lookup reads `mView`, which is assigned in `onCreateView`; touching it any earlier
     * would read `mView` before the layout exists.
     */
    private val topTextView by lazy {
        mView.findViewById<TextView>(R.id.mine_attention_top)
    }

    private val cancelTextView by lazy {
        mView.findViewById<TextView>(R.id.mine_cancel_attention)
    }

    private val clockTextView by lazy {
        mView.findViewById<TextView>(R.id.mine_attention_clock)
    }


    private val bgView by lazy {
        mView.findViewById<View>(R.id.mine_attention_bg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        return Dialog(activity!!, R.style.dialog).apply {
            setCanceledOnTouchOutside(true) // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretching the window to fill the screen lets `bgView` cover everything outside the
        // buttons and catch those taps.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_attention_dialog_layout, container, false)
        if (isTop) {
            // A pinned item (`isTop` true) is offered "取消置顶" (unpin); otherwise it is offered "置顶"
            // (pin).
            topTextView.text = "取消置顶"
        } else {
            topTextView.text = "置顶"
        }
        if (hasClock) {
            clockTextView.visibility = View.VISIBLE
        } else {
            clockTextView.visibility = View.GONE
        }
        topTextView.setOnClickListener {
            // `dismissAllowingStateLoss` does not throw if the host state has already been saved,
            // and the listener runs after the dismiss request.
            dismissAllowingStateLoss()
            mListener?.onClickAttentionTop()
        }

        bgView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        cancelTextView.setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onClickCancelAttention()
        }

        clockTextView.setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onClickAlarmClock()
        }
        return mView
    }


    interface MineDialogListener{
        fun onClickAttentionTop()
        fun onClickCancelAttention()
        fun onClickAlarmClock()
    }
}
