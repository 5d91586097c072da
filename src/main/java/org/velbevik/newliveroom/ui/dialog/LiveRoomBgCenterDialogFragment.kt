package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.belnoro.android.base.common.BaseDialogFragment

import org.velbevik.R

/**
 * 直播间背景流程中居中展示的弹窗基类：默认不可点外部或返回键关闭，由各弹窗的按钮关闭。
 */
open class LiveRoomBgCenterDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * The window fills the screen with a transparent background, so the layout itself draws the
     * centred card and whatever mask it has around it.
     */
    protected fun setupTransparentWindow() {
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)
    }
}
