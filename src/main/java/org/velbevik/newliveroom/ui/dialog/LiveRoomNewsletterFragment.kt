/*
 * Shows a full newsletter text in a bottom sheet. newInstance stores the text on a new fragment,
 * onCreateDialog builds a cancelable dialog with the bottom-sheet style, onStart anchors its
 * window to the bottom at full width, and onCreateView fills in the text and wires the close
 * button.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R

/**
 * 简讯全文：聊天区简讯满 10 行时点击打开，底部弹出整段简讯文字。
 */
class LiveRoomNewsletterFragment : BaseDialogFragment() {

    companion object {
        /**
         * The text is set on the instance, not stored in arguments, like the other live-room
         * sheets.
         */
        @JvmStatic
        fun newInstance(info: String?): LiveRoomNewsletterFragment {
            return LiveRoomNewsletterFragment().apply {
                this@apply.info = info
            }
        }
    }

    private var info: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // Tapping outside the sheet or pressing back cancels it.
        val dialog = Dialog(requireActivity(), R.style.TransBottomSheetDialogStyle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // If there is no dialog or window yet, the size and gravity are left at the style's
        // defaults.
        dialog?.window?.let { window ->
            val layoutParams: WindowManager.LayoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Like the transcript sheet, a strip of the room stays visible above it.
            layoutParams.height = ScreenSize.height - resources.getDimensionPixelOffset(R.dimen.x_120_00)
            // Assigning the attributes back applies the new gravity, width and height to the
            // window.
            window.attributes = layoutParams
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here, because the fragment attaches the returned view to the
        // dialog itself.
        mView = inflater.inflate(R.layout.dialog_live_room_newsletter, container, false)
        mView.findViewById<TextView>(R.id.tv_newsletter).text = StringUtils.getStringData(info)
        mView.findViewById<View>(R.id.iv_close).setOnClickListener {
            // Closing still works after the fragment's state has been saved.
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        return mView
    }
}
