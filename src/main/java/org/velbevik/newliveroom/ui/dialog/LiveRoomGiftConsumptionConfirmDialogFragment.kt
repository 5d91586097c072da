/*
 * Shows a centered confirmation dialog that lets the user confirm only after ticking an agreement
 * checkbox. The single isChecked flag drives both the checkbox image and the confirm button, and
 * it is saved to and restored from the instance-state bundle. Tapping confirm while ticked records
 * the confirmation through GiftConsumptionConfirmHelper, notifies the listener and then dismisses.
 * Callers create the dialog with newInstance, which stores the listener in a field.
 */
package org.velbevik.newliveroom.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.newliveroom.utils.GiftConsumptionConfirmHelper

/**
 * 直播间礼物消费确认弹窗
 */
class LiveRoomGiftConsumptionConfirmDialogFragment : BaseDialogFragment() {

    interface OnConfirmListener {
        /** 用户确认 */
        fun onConfirm()
    }

    /**
     * Restored in onCreate before onCreateView reads it, so the UI is rebuilt from the saved
     * value.
     */
    private var isChecked = false
    private var ivCheckbox: ImageView? = null
    private var tvConfirm: TextView? = null
    private var confirmListener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { isChecked = it.getBoolean(KEY_CHECKED, false) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CHECKED, isChecked)
    }

    override fun onStart() {
        super.onStart()
        val d = getDialog() ?: return
        val win = d.window ?: return
        val lp = win.attributes
        lp.gravity = Gravity.CENTER
        // Width comes from ScreenSize and height fills the screen; reassigning attributes applies
        // the changes to the window.
        lp.width = ScreenSize.width
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.dimAmount = 0.5f
        win.attributes = lp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called here because the window feature must be requested before the dialog's content is
        // set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val v = inflater.inflate(R.layout.dialog_live_room_gift_consumption_confirm, container, false)
        ivCheckbox = v.findViewById(R.id.iv_checkbox)
        tvConfirm = v.findViewById(R.id.tv_confirm)

        // 协议文案
        val tvAgreement = v.findViewById<TextView>(R.id.tv_agreement)
        tvAgreement.text = buildAgreementText()

        // 协议行点击
        v.findViewById<View>(R.id.ll_agreement).setOnClickListener {
            toggleCheckbox()
            ClickTracker.trackViewOnClick(it)
        }
        ivCheckbox?.setOnClickListener {
            toggleCheckbox()
            ClickTracker.trackViewOnClick(it)
        }

        // 确认
        tvConfirm?.setOnClickListener {
            // The isAdded check skips the callback once the fragment is detached; the helper is
            // marked before the listener runs.
            if (isChecked && isAdded) {
                GiftConsumptionConfirmHelper.markConfirmed()
                confirmListener?.onConfirm()
                dismissAllowingStateLoss()
            }
            ClickTracker.trackViewOnClick(it)
        }

        // 取消
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        // 恢复勾选状态
        if (isChecked) ivCheckbox?.setImageResource(R.mipmap.ic_gift_consumption_check_on)
        updateConfirmButtonState()

        return v
    }

    private fun buildAgreementText(): SpannableString {
        val fullText = getString(R.string.live_room_gift_consumption_agreement)
        val highlightColor = Color.parseColor("#E0A100")
        val span = SpannableString(fullText)
        // Each phrase is highlighted only if it appears verbatim in the string resource, so a
        // reworded resource leaves that phrase unstyled.
        applyHighlight(span, fullText, "我已年满18周岁", highlightColor)
        applyHighlight(span, fullText, "同意平台按规则记录并展示互动数据", highlightColor)
        return span
    }

    private fun applyHighlight(spannable: SpannableString, fullText: String, target: String, color: Int) {
        // indexOf gives the first occurrence only, so later repeats of the phrase stay unstyled.
        val start = fullText.indexOf(target)
        if (start >= 0) {
            // The end index is exclusive: a target of length 8 found at index 2 spans [2, 10).
            spannable.setSpan(ForegroundColorSpan(color), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun toggleCheckbox() {
        isChecked = !isChecked
        ivCheckbox?.setImageResource(
            if (isChecked) R.mipmap.ic_gift_consumption_check_on
            else R.mipmap.ic_gift_consumption_check_off
        )
        updateConfirmButtonState()
    }

    private fun updateConfirmButtonState() {
        // The button is disabled while unticked, and its text switches to the grey colour.
        tvConfirm?.isEnabled = isChecked
        tvConfirm?.setTextColor(
            if (isChecked) Color.parseColor("#101010") else Color.parseColor("#999999")
        )
    }

    companion object {
        const val TAG = "LiveRoomGiftConsumptionConfirmDialogFragment"
        private const val KEY_CHECKED = "key_checked"

        @JvmStatic
        fun newInstance(listener: OnConfirmListener): LiveRoomGiftConsumptionConfirmDialogFragment {
            val f = LiveRoomGiftConsumptionConfirmDialogFragment()
            f.confirmListener = listener
            return f
        }
    }
}
