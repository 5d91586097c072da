/*
 * A blocking loading dialog that shows a spinning image while a paid-resource check runs. It
 * cannot be closed by touching outside, by cancel, or by the back key, so whoever shows it must
 * dismiss it.
 */
package com.belnoro.android.feature.content.audio.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.content.R

/**
 * 付费资源检查步骤的 Dialog
 */
class PaidCheckResultDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = PaidCheckResultDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base mContext field is set here because the Dialog below is built from it before
        // onCreateView runs.
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        dialog.setCanceledOnTouchOutside(false) // 点击外部不可取消
        dialog.setCancelable(false) // 不可取消
        // Returning true for BACK consumes that key, and other keys return false so they pass
        // through as normal.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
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
        // The spinner starts as soon as the view is inflated, with no separate start call.
        mView = inflater.inflate(R.layout.dialog_paid_result_check, container, false)

        val loadingView: ImageView = mView.findViewById(R.id.iv_loading)
        // Pivots at 0.5 relative to the view make it spin around its own centre.
        val animation = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // One full turn every 3 s at constant speed. An INFINITE repeatCount means it spins until the
        // view goes away.
        animation.duration = 3000
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        loadingView.startAnimation(animation)

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
