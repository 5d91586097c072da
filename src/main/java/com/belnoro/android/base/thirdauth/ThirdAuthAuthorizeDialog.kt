/*
 * Dialog fragment that asks the user to grant a third-party channel access to the listed account
 * fields. newInstance puts the fields model and web strings into arguments, and onCreateView
 * inflates the layout, reads them back and calls bindViews. bindViews fills in the icon,
 * description, field list and protocol link, then wires the clicks. Agree works only after the
 * consent toggle is checked: it passes the channel code to Callback.onAgree, while reject calls
 * onReject, and both then dismiss. The callback lives only in a field set by setCallback, not in
 * arguments.
 */
package com.belnoro.android.base.thirdauth

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.h5.CommonHtmlDialogFragment
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker

class ThirdAuthAuthorizeDialog : BaseDialogFragment() {

    /**
     * Host hooks; onAgree receives the fields model's channelCode, which is an empty string when
     * the code is missing.
     */
    interface Callback {
        fun onAgree(channel: String)
        fun onReject()
    }

    private var fields: ThirdAuthFieldsModel? = null
    private var webUrl: String? = null
    private var webTitle: String? = null
    private var callback: Callback? = null
    /**
     * Consent state starts unchecked, so agree is refused until the user taps the check area or
     * icon.
     */
    private var agreed = false

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setCallback(callback: Callback?): ThirdAuthAuthorizeDialog {
        this.callback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView must be set before bindViews, because every view lookup goes through it.
        mView = inflater.inflate(R.layout.dialog_third_auth_authorize, container, false)
        arguments?.let {
            // A missing or differently typed value leaves fields null, and bindViews then returns
            // without binding anything.
            fields = it.getSerializable("fields") as? ThirdAuthFieldsModel
            webUrl = it.getString("webUrl")
            webTitle = it.getString("webTitle")
        }
        bindViews()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog window exists, and sets its dim to zero so the
        // content behind is not darkened.
        dialog?.window?.apply {
            val params = attributes
            params.dimAmount = 0f
            attributes = params
        }
    }

    private fun bindViews() {
        val data = fields ?: return

        mView.findViewById<AImageView>(R.id.aiv_channel_icon).apply {
            setRoundAsCircle(true)
            showMiddleImage(data.channelIcon)
        }

        mView.findViewById<TextView>(R.id.tv_desc).apply {
            paint.isFakeBoldText = true
            text = "您正在以阿基米德账号登录${data.channelName}继续使用服务，需授权信息"
        }

        mView.findViewById<TextView>(R.id.tv_fields).text = buildFieldText(data.authField)

        val checkArea = mView.findViewById<View>(R.id.fl_check)
        val checkIcon = mView.findViewById<ImageView>(R.id.iv_check)
        val protocolView = mView.findViewById<TextView>(R.id.tv_protocol)
        bindProtocol(protocolView, data.protocolName, data.protocolUrl)

        // One listener is shared by the frame and the icon, so tapping either one flips agreed and
        // swaps between the selected and unselected image.
        val onClick = View.OnClickListener {
            agreed = !agreed
            checkIcon.setImageResource(if (agreed) R.mipmap.open_live_selected_icon else R.mipmap.open_live_unselected_icon)
            ClickTracker.trackViewOnClick(it)
        }
        checkArea.setOnClickListener(onClick)
        checkIcon.setOnClickListener(onClick)

        // 拦截根布局的点击事件
        mView.findViewById<View>(R.id.fl_third_auth_root).setOnClickListener { ClickTracker.trackViewOnClick(it) }
        // 拦截卡片区域的点击事件
        mView.findViewById<View>(R.id.ll_third_auth_card).setOnClickListener { ClickTracker.trackViewOnClick(it) }

        mView.findViewById<View>(R.id.iv_reject).setOnClickListener {
            // The callback is notified before dismissal, while the fragment is still attached.
            callback?.onReject()
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        mView.findViewById<View>(R.id.iv_agree).setOnClickListener {
            // Without consent, a toast is shown and the dialog stays open; no callback is made.
            if (!agreed) {
                ToastUtil.showToast(mContext, "请先同意用户协议")
                ClickTracker.trackViewOnClick(it)
                return@setOnClickListener
            }
            callback?.onAgree(data.channelCode)
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
    }

    private fun bindProtocol(tv: TextView, protocolName: String, protocolUrl: String) {
        // A blank name falls back to 用户协议, and the span runs from 《 to the end; for example, name
        // X gives 同意《X》 with the link covering indices 2 to 5.
        val name = if (TextUtils.isEmpty(protocolName)) "用户协议" else protocolName
        val text = "同意《$name》"
        val spannable = SpannableString(text)
        val start = text.indexOf("《")
        val end = text.length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openProtocol(name, protocolUrl)
                ClickTracker.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#007AFF")
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannable
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the pressed background.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }

    private fun openProtocol(protocolName: String, protocolUrl: String) {
        // An empty URL makes the link do nothing.
        if (TextUtils.isEmpty(protocolUrl)) return
        CommonHtmlDialogFragment.newInstance(protocolUrl, protocolName).showAllowingStateLoss(mContext)
    }

    companion object {
        @JvmStatic
        fun newInstance(fields: ThirdAuthFieldsModel?, webUrl: String?, webTitle: String?): ThirdAuthAuthorizeDialog {
            return ThirdAuthAuthorizeDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("fields", fields)
                    putString("webUrl", webUrl)
                    putString("webTitle", webTitle)
                }
            }
        }

        /**
         * Puts each item on its own line as its showName, adding "   (value)" when the value is
         * non-empty; for example, Phone with 123 gives "Phone   (123)". A null or empty list, or a
         * result that is still empty, gives "--".
         */
        fun buildFieldText(list: ArrayList<ThirdAuthFieldItem>?): String {
            if (list.isNullOrEmpty()) return "--"
            val builder = StringBuilder()
            for (item in list) {
                if (builder.isNotEmpty()) builder.append("\n")
                val name = item.showName ?: ""
                val value = item.value
                if (TextUtils.isEmpty(value)) builder.append(name) else {
                    builder.append(name)
                    builder.append("   (")
                    builder.append(value)
                    builder.append(")")
                }
            }
            return if (builder.isEmpty()) "--" else builder.toString()
        }
    }
}
