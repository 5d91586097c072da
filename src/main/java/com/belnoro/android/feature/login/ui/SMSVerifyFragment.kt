/*
 * Collects a phone number and an SMS code, runs a captcha before a code is sent, and passes the
 * confirmed pair to a callback. onCreateView inflates the layout, wires the toolbar, the confirm
 * button and the get-SMS action, then applies defaults for a missing title, type or callback.
 * Get-SMS checks the number and starts the captcha. The captcha model reports back through
 * onSuccess, which starts the shared countdown and asks the user service to send the code. Confirm
 * checks both fields before calling the callback.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.base.utils.isMobile
import com.belnoro.android.base.utils.isVerifyCode
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.DorsarixCaptchaModel
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.belnoro.android.feature.login.ui.view.LoginInputView
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ToastUtil

open class SMSVerifyFragment : BaseFragment2(), DorsarixCaptchaModel.DorsarixCaptchaModelListener {

    protected var dorsarixCaptchaModel: DorsarixCaptchaModel? = null

    var title: String? = null

    var type: VerifyCodeType? = null

    interface Callback {
        fun onVerifyConfirm(mobile: String?, code: String)
    }

    var callback: Callback? = null

    /**
     * These lazy views read mView, so none of them may be touched before onCreateView assigns it.
     */
    private val toolBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }
    private val tvTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_title)
    }
    private val livUsername: LoginInputView by lazy {
        mView.findViewById<LoginInputView>(R.id.liv_username)
    }
    private val livPassword: LoginInputView by lazy {
        mView.findViewById<LoginInputView>(R.id.liv_password)
    }

    private val tvConfirm: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_confirm)
    }

    val tvErrorTip: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_error_tip)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_sms_verify, null)
        // The model is created with this fragment as its listener and is released in onDestroy.
        dorsarixCaptchaModel = DorsarixCaptchaModel(mContext, this)
        toolBar.setLeftListener {
            popFragment()
        }
        tvTitle.paint?.apply {
            isFakeBoldText = true
        }
        tvConfirm.setOnClickListener {
            confirm()
        }

        // Returning true consumes every touch on the root view, and only a down press closes the
        // keyboard.
        mView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Keyboard.close(v)
            }
            true
        }
        // title, type and callback take effect here only if set before the view is created, as
        // newInstance does; setSmsMode receives type as passed, and the bind default is applied
        // after this call.
        tvTitle.text = title
        livPassword.setSmsMode(type)
        livPassword.onClickGetSms = {
            getSms()
        }
        // This runs after the title is assigned, so the default title replaces only a null or
        // blank one.
        tryDefaultHandleBind()
        return mView
    }

    /**
     * Clears the tip, then checks the phone before the code, so when both are invalid only the
     * phone message shows.
     */
    private fun confirm() {
        tvErrorTip.text = ""
        val phone = livUsername.edtInput.text.toString()
        val captcha = livPassword.edtInput.text.toString()

        when {
            !phone.isMobile -> {
                tvErrorTip.text = "请输入正确的手机号"
                return
            }
            !captcha.isVerifyCode -> {
                tvErrorTip.text = "验证码输错啦，请重新输入~"
                return
            }
            else -> {
                callback?.onVerifyConfirm(phone, captcha)
            }
        }
    }

    /**
     * Returns false without starting the captcha when the number fails isMobile, and reports it by
     * toast rather than the error tip.
     */
    private fun getSms(): Boolean {
        tvErrorTip.text = ""
        if (!livUsername.edtInput.text.toString().isMobile) {
            ToastUtil.showToast(mContext, "请输入正确的手机号")
            return false
        }
        dorsarixCaptchaModel?.verifyWithCaptcha()
        return true
    }

    // Falls back to phone binding when no title, type or callback was supplied
    private fun tryDefaultHandleBind() {

        if (title.isNullOrBlank()) {
            tvTitle.text = "绑定手机号"
        }

        if (type == null) {
            type = VerifyCodeType.bind
        }

        if (callback == null) {

            // The default callback sends the confirmed number and code to checkAndBindPhone.
            callback = object : Callback {
                override fun onVerifyConfirm(mobile: String?, code: String) {
                    this@SMSVerifyFragment.checkAndBindPhone(mobile, code)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dorsarixCaptchaModel?.destroy()
    }

    /**
     * The timer starts only when it is not already running, so a second success keeps the running
     * countdown. The phone is read again here, so any edit made after tapping get-SMS changes the
     * number sent, and hashMap passes the captcha result on.
     */
    override fun onSuccess(hashMap: HashMap<String, String>?) {
        if (!VerifyCodeTimer.timerStarted) {
            VerifyCodeTimer.start(type)
        }
        val phone = livUsername.edtInput.text.toString()
        UserCenter.getInstance().service.sendVerifyCode(phone, type, hashMap)
    }

    /**
     * A captcha failure is ignored: no tip, no toast and no timer.
     */
    override fun onFailure(error: String?) {
    }

    companion object {

        /**
         * Generates Java overloads that omit the defaulted title and callback; Kotlin callers must
         * always supply type.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String = "身份验证", type: VerifyCodeType?, callback: Callback? = null) =
            SMSVerifyFragment().apply {
                this.title = title
                this.type = type
                this.callback = callback
            }
    }
}
