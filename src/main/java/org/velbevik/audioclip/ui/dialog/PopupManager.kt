/*
 * Keeps at most one of each popup or dialog used on the clip page: a help popup window, a message
 * dialog, a loading dialog and a lazily created category popup. Callers open them through the show
 * methods and close everything with dismissAll. It also remembers, per dialog title, whether the
 * user ticked the no-reminder checkbox, and showDialog uses that to skip the dialog and answer yes
 * directly. dismissAll wipes this memory, except when called from showPlayerClipHelp, which
 * restores it.
 */
package org.velbevik.audioclip.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow

import androidx.fragment.app.FragmentManager

import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.listener.OnSelectListener
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 剪切页面所有弹窗管理类
 */
class PopupManager(private val mContext: Context) {

    /**
     * Created on first access; dismissAll reads it, so the first dismissAll also builds it.
     */
    val categoryPopup: AudioClipCategoryPopup by lazy {
        AudioClipCategoryPopup(mContext)
    }

    private var mDialog: Dialog? = null

    private var mProgressDialog: LoadingDialog? = null

    private var mPopupWindow: PopupWindow? = null

    /**
     * Maps a dialog title to the last checkbox state set for it; titles never shown with a
     * checkbox have no entry.
     */
    private val mDialogStateMap = HashMap<String, Boolean>()

    fun dismissAll() {
        mPopupWindow?.dismiss()
        mPopupWindow = null
        mDialog?.dismiss()
        mDialog = null
        dismissProgressDialog()
        mDialogStateMap.clear()
        categoryPopup.dismiss()
    }

    fun showPlayerClipHelp(parent: View?, maxClipTime: Int) {
        // The no-reminder states are copied first because dismissAll clears the map, then put back
        // so opening help does not reset them.
        val dialogStates = HashMap(mDialogStateMap)
        dismissAll()
        mDialogStateMap.putAll(dialogStates)
        val popup = AudioClipHelperPopup(mContext)
        mPopupWindow = popup
        popup.show(parent, maxClipTime)
    }

    /**
     * 显示警告对话框
     */
    fun showWarnDialog(title: String?, yes: String?, no: String?, listener: OnSelectListener?) {
        // A call made while a dialog is already visible is dropped, not queued.
        if (mDialog?.isShowing == true) {
            return
        }

        mDialog = DialogBuilder.create(mContext)
            .setMessageText(title)
            .setConfirmText(yes)
            .setOnConfirmListener { v: View -> // 确定按钮
                listener?.onYes()
                ClickTracker.trackViewOnClick(v)
            }
            .setCancelText(no) // 取消按钮
            .setOnCancelListener { v: View ->
                listener?.onNo()
                ClickTracker.trackViewOnClick(v)
            }
            .buildNormal()
        mDialog?.show()
    }

    /**
     * 显示警告对话框
     */
    fun showWarnDialog(title: String?, yes: String?) {
        if (mDialog?.isShowing == true) {
            return
        }

        mDialog = DialogBuilder.create(mContext)
            .setMessageText(title)
            .setConfirmText(yes)
            .buildNormal()
        mDialog?.show()
    }

    /**
     * 显示加载对话框
     */
    fun showProgressDialog(manager: FragmentManager, onCancelListener: () -> Unit) {

        // A loading dialog that is already showing is kept; otherwise a new fragment replaces the
        // reference.
        if (mProgressDialog?.isVisible == true) {
            return
        }

        mProgressDialog = LoadingDialog.newInstance(onCancelListener)

        mProgressDialog?.show(manager, "")
    }

    fun dismissProgressDialog() {
        // The reference stays set after dismissing; showProgressDialog checks visibility, not
        // null.
        mProgressDialog?.dismiss()
    }

    /**
     * 显示消息对话框
     */
    fun showDialog(
        title: String,
        message: String?,
        yes: String?,
        no: String?,
        isShowCheckbox: Boolean,
        listener: OnSelectListener?
    ) {

        // Unlike showWarnDialog, any dialog already open is closed and replaced here.
        mDialog?.dismiss()

        // A title whose checkbox was ticked earlier skips the dialog. For example, a second
        // showDialog with that title calls onYes at once without showing anything.
        if (isShowCheckbox && getDialogState(title)) {
            listener?.onYes()
            return
        }

        mDialog = DialogBuilder.create(mContext)
            .setCanceledOnTouchOutside(true)
            .setTitleText(title)
            .setMessageText(message)
            .setConfirmText(yes) // 确定按钮
            .setOnConfirmListener { v: View -> // 添加确定按钮点击事件
                listener?.onYes()
                ClickTracker.trackViewOnClick(v)
            }
            .setCancelText(no) // 取消按钮
            .setOnCancelListener { v: View -> // 添加取消按钮点击事件
                listener?.onNo()
                ClickTracker.trackViewOnClick(v)
            }
            .setCheckBoxText(if (isShowCheckbox) "不再提醒我" else null)
            .setOnCheckListener { v: View ->
                mDialogStateMap[title] = (v as CheckBox).isChecked
                ClickTracker.trackViewOnClick(v)
            }
            .buildNormal()
        mDialog?.show()
    }

    private fun getDialogState(title: String): Boolean {
        // A title with no entry counts as not ticked.
        return if (mDialogStateMap[title] != null) mDialogStateMap[title]!! else false
    }
}
