/*
 * Shows an SMS code entry screen for one mobile number and verification type. Each code send first
 * goes through a captcha check. Only after the captcha model reports success does the fragment
 * start the shared resend countdown and ask the user service to send the code. A finished code
 * entry is passed to the callback together with the mobile number. VerifyCodeTimer's callback is
 * hooked in onCreate and cleared in onDestroy, so the resend label follows the remaining seconds.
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
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.DorsarixCaptchaModel
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.belnoro.android.feature.login.ui.view.PhoneCodeView
import com.belnoro.android.support.frame.utils.Keyboard
import java.util.HashMap
import java.util.Locale

class SMSVerifySimpleFragment : BaseFragment2(), DorsarixCaptchaModel.DorsarixCaptchaModelListener {

    private var mobile: String? = null
    private var type: VerifyCodeType? = null
    private var callback: SMSVerifyFragment.Callback? = null

    private val toolBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }

    private val tvNumber: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_number)
    }

    private val phoneCodeView: PhoneCodeView by lazy {
        mView.findViewById<PhoneCodeView>(R.id.phone_code_view)
    }

    private val tvResend: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_resend)
    }

    val tvErrorTip: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_error_tip)
    }

    val tvHint: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_hint)
    }

    protected var dorsarixCaptchaModel: DorsarixCaptchaModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tryStop runs before the callback is set. sendVerifyCode later requests a code only while
        // isStart(type) is false.
        VerifyCodeTimer.tryStop(type)
        // The timer has a single callback slot, so ticks go to whichever fragment assigned it
        // last.
        VerifyCodeTimer.callback = {
            updateTimer(it)
        }

        dorsarixCaptchaModel = DorsarixCaptchaModel(mContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_sms_verify_simple, null)
        toolBar.setLeftListener {
            popFragment()
        }
        // Returning true consumes every touch on the root view, and a press down also hides the
        // keyboard.
        mView.setOnTouchListener { v, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                Keyboard.close(v)
            }
            true
        }
        tvResend.setOnClickListener {
            sendVerifyCode()
        }

        // Only an 11-character number gets the masked label and an automatic send. substring(7,
        // 11) keeps the last four characters, so 13812345678 shows 5678.
        if (mobile?.length == 11) {
            tvNumber.text = String.format(Locale.CHINA, "验证码发送至*******%s", mobile?.substring(7, 11))
            sendVerifyCode()
        }

        phoneCodeView.setOnInputListener(object : PhoneCodeView.OnInputListener {
            override fun onSuccess(code: String) {
                callback?.onVerifyConfirm(mobile, code)
            }
        })

        tvHint.visibility = if (type == VerifyCodeType.unbind) View.VISIBLE else View.GONE

        // Opens the keyboard on the code field after a 50 ms delay.
        Keyboard.openDelay(phoneCodeView.etCode, 50)
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dorsarixCaptchaModel != null) {
            dorsarixCaptchaModel?.destroy()
        }
        VerifyCodeTimer.callback = null
    }

    private fun sendVerifyCode() {
        // While the countdown for this type runs, a resend tap does nothing. Otherwise captcha
        // verification starts, and the actual send happens in onSuccess.
        if (!VerifyCodeTimer.isStart(type)) {
            dorsarixCaptchaModel?.verifyWithCaptcha()
        }
    }

    private fun updateTimer(secondsUntilFinished: Long) {
        // For example, 42 gives a dimmed label ending in "（42s）", while 0 or less restores full
        // opacity and the plain text.
        if (secondsUntilFinished > 0) {
            tvResend.alpha = 0.3f
            tvResend.text = "重发短信验证码（${secondsUntilFinished}s）"
        } else {
            tvResend.alpha = 1f
            tvResend.text = "重发短信验证码"
        }
    }

    override fun onSuccess(hashMap: HashMap<String, String>?) {
        // The captcha passed, so the countdown starts and the code is requested with the captcha
        // result map. The old digits and error tip are then cleared for the new code.
        VerifyCodeTimer.start(type)
        UserCenter.getInstance().service.sendVerifyCode(mobile, type, hashMap)
        phoneCodeView.clearContent()
        tvErrorTip.text = ""
    }

    override fun onFailure(error: String?) {

    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(mobile: String?, type: VerifyCodeType?, callback: SMSVerifyFragment.Callback? = null): SMSVerifySimpleFragment {
            // newInstance is the only place mobile, type and callback are assigned.
            var fragment = SMSVerifySimpleFragment()
            fragment.mobile = mobile
            fragment.type = type
            fragment.callback = callback
            return fragment
        }
    }
}
