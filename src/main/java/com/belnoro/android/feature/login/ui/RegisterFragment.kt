/*
 * Reuses the SMS login screen for sign-up. It relabels the UI, and getSms first asks the service
 * whether the phone already has an account. Only when it doesn't is captcha verification started.
 * onSuccess then requests a login-type code and starts the resend timer.
 */
package com.belnoro.android.feature.login.ui

import com.belnoro.android.base.user.ForgetPasswordResponse
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.base.utils.isMobile
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.belnoro.android.support.http.AjCallback

class RegisterFragment : LoginSmsFragment(){

    override fun updateUI() {
        super.updateUI()
        toolBar.rightText.text = "登录"
        tvTitle.text = "注册"
        tvLogin.text = "注册"
    }

    /**
     * Returns false on every path. The code request happens later, asynchronously, through the
     * forgetPassword callback rather than within this call.
     */
    override fun getSms() : Boolean{
        tvErrorTip.text = ""
        val phone: String = livUsername.edtInput.text.toString()
        if (!phone.isMobile) {
            tvErrorTip.text = "请输入正确的手机号"
            return false
        }

        val service = UserCenter.instance.service
        service.forgetPassword(phone, object : AjCallback<ForgetPasswordResponse>() {
            override fun onResponse(datas: ForgetPasswordResponse?) {
                super.onResponse(datas)
                // A null response counts as having no account, so the captcha runs; if
                // dorsarixCaptchaModel is null, nothing happens.
                if (datas?.has_account == 1){
                    tvErrorTip.text = "该手机号已注册，请您直接登录~"
                } else {
                    dorsarixCaptchaModel?.verifyWithCaptcha()
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                tvErrorTip.text = msg
            }
        })

        return false
    }

    override fun onSuccess(extra: HashMap<String, String>?) {
        val phone = livUsername.edtInput.text.toString()
        val service = UserCenter.instance.service
        service.sendVerifyCode(phone, VerifyCodeType.login, extra)
        VerifyCodeTimer.start(VerifyCodeType.login)
    }

    companion object{
        @JvmStatic
        fun newInstance() = RegisterFragment()
    }
}
