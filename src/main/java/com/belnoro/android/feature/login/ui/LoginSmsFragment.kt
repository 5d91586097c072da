/*
 * Turns the inherited password-login screen into SMS-code login. updateUI rewires the views for
 * phone and code entry, and login checks protocol consent, phone format and code format in that
 * order before calling mobileLogin. Requesting a code goes through DorsarixCaptchaModel: getSms
 * validates the phone and starts the captcha, then the model's onSuccess callback starts the
 * shared countdown and asks the service to send the code. The model is created in updateUI and
 * destroyed in onDestroy.
 */
package com.belnoro.android.feature.login.ui

import android.text.InputType
import android.view.View

import com.belnoro.android.base.bean.User
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.base.utils.isMobile
import com.belnoro.android.base.utils.isVerifyCode
import com.belnoro.android.feature.login.DorsarixCaptchaModel
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

import java.util.HashMap

open class LoginSmsFragment : LoginPasswordFragment(),
    DorsarixCaptchaModel.DorsarixCaptchaModelListener {
    /**
     * Null until updateUI runs; getSms and onDestroy use safe calls, so before then they skip the
     * model.
     */
    protected var dorsarixCaptchaModel: DorsarixCaptchaModel? = null

    override fun updateUI() {
        toolBar.setRightListener {
            popFragment()
            // A stored real user with a non-blank password goes to the password-only re-login; a
            // null, empty or blank password goes to the full password login.
            UserCenter.getInstance().realUser()?.password?.takeIf { it.isNotBlank() }?.let {
                pushFragment(LoginSecondFragment.newInstance())
            } ?: pushFragment(LoginPasswordFragment.newInstance())

        }
        toolBar.rightText.text = "账号密码登录"

        tvTitle.text = "登录"
        // 0x02 or 0x03 yields 0x03, the same value as TYPE_CLASS_PHONE alone.
        livUsername.edtInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_CLASS_PHONE
        livUsername.edtInput.hint = "请输入手机号"
        livPassword.edtInput.hint = "请输入验证码"
        livPassword.edtInput.inputType = InputType.TYPE_CLASS_NUMBER
        livPassword.setSmsMode(VerifyCodeType.login)
        livPassword.onClickGetSms = { getSms() }
        llUserProtocol?.visibility = View.VISIBLE
        tvForgetPassword.visibility = View.GONE
        tvErrorTip.visibility = View.VISIBLE
        slideVerifyView.visibility = View.GONE

        // Passing this registers the fragment as listener, so onSuccess and onFailure below
        // receive the captcha outcome.
        dorsarixCaptchaModel = DorsarixCaptchaModel(mContext, this)
    }

    override fun login() {
        tvErrorTip.text = ""
        val username = livUsername.edtInput.text.toString()
        val verifyCode = livPassword.edtInput.text.toString()

        // Consent is enforced only when the row exists and is visible; a null llUserProtocol skips
        // this check.
        if (llUserProtocol?.visibility == View.VISIBLE && !isProtocolCheck) {
            ToastUtil.showToast(mContext, "请阅读并勾选下方条款")
            return
        }

        if (!username.isMobile) {
            tvErrorTip.text = "请输入正确的手机号"
            return
        }

        if (!verifyCode.isVerifyCode) {
            tvErrorTip.text = "验证码输错啦，请重新输入~"
            return
        }

        UserCenter.getInstance().service.mobileLogin(username, verifyCode, object : AjCallback<User>() {
            override fun onResponse(result: Result<User>) {
                super.onResponse(result)
                didOnLoginResponse(result)
            }

            override fun onError(result: Result<User>?) {
                super.onError(result)
                didOnLoginResponse(result)
            }
        })
    }

    /**
     * Any non-success, including a null result from onError, shows the code error text and toasts
     * the server message, which may itself be null.
     */
    override fun didOnLoginResponse(result: Result<User>?) {
        if (result?.isSuccess == true) {
            ToastUtil.showToast(mContext, "登录成功")
            popFragment()
            loginSuccessAction()
        } else {
            tvErrorTip.text = "验证码输错啦，请重新输入~"
            ToastUtil.showToast(mContext, result?.message)
        }
    }

    /**
     * Returns false only for a bad phone number; true means the captcha was started, not that an
     * SMS was sent.
     */
    open fun getSms(): Boolean {
        tvErrorTip.text = ""
        val phone = livUsername.edtInput.text.toString()
        if (!phone.isMobile) {
            tvErrorTip.text = "请输入正确的手机号"
            return false
        }

        dorsarixCaptchaModel?.verifyWithCaptcha()

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        dorsarixCaptchaModel?.destroy()
    }

    override fun onSuccess(likeFieldMap: HashMap<String, String>?) {
        // The guard keeps repeated captcha successes from restarting a running countdown.
        if (!VerifyCodeTimer.timerStarted) {
            VerifyCodeTimer.start(VerifyCodeType.login)
        }
        // The number is read again here, so an edit made during the captcha changes where the code
        // is sent.
        val mobile = livUsername.edtInput.text.toString()
        UserCenter.getInstance().service.sendVerifyCode(mobile, VerifyCodeType.login, likeFieldMap)
    }

    override fun onFailure(errorMessage: String?) {

    }
    companion object {
        @JvmStatic
        fun newInstance(): LoginSmsFragment {
            return LoginSmsFragment()
        }
    }
}
