/*
 * Runs the account cancellation check: it shows the current user's masked mobile, collects an SMS
 * code and submits the cancellation request. Requesting a code goes through getSms, which starts
 * the captcha check. The captcha model then calls back onSuccess, which starts the shared
 * countdown and sends the code along with the captcha result. The next button submits the entered
 * code, and on a successful response the fragment pops the stack, pushes the success screen and
 * logs out. While the fragment is visible, a keyboard detector hides the next button whenever the
 * keyboard is up.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.base.utils.isMobile
import com.belnoro.android.base.utils.isVerifyCode
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.DorsarixCaptchaModel
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.belnoro.android.feature.login.ui.view.LoginInputView
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

class CancellationCheckFragment : BaseFragment2(), DorsarixCaptchaModel.DorsarixCaptchaModelListener {

    private var dorsarixCaptchaModel: DorsarixCaptchaModel? = null
    /**
     * A new detector is created each time the fragment becomes visible, and it is unregistered
     * when the fragment is hidden.
     */
    private var detector: KeyboardStatusDetector? = null


    private val customBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }
    private val tvSubject by lazy { mView.findViewById<TextView>(R.id.tv_subject) }
    private val tvMobile by lazy { mView.findViewById<TextView>(R.id.tv_mobile) }
    private val tvNext by lazy { mView.findViewById<TextView>(R.id.tv_next) }
    private val livPassword by lazy { mView.findViewById<LoginInputView>(R.id.liv_password) }
    private val tvErrorTip by lazy { mView.findViewById<TextView>(R.id.tv_error_tip) }


    companion object {
        @JvmStatic
        fun newInstance() = CancellationCheckFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_cancellation_check, container, false)
        customBar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        tvSubject.paint.isFakeBoldText = true
        // Displays the masked form from encryptionTelephone rather than realMobile itself.
        tvMobile.text = NumberUtil.encryptionTelephone(UserCenter.getInstance().user.realMobile)
        tvNext.setOnClickListener {
            sendCancellationRequest()
            ClickTracker.trackViewOnClick(it)
        }

        livPassword.edtInput.hint = "请输入验证码"
        livPassword.edtInput.inputType = InputType.TYPE_CLASS_NUMBER
        // Ties the input's SMS button to the cancellation code type, the same type used for the
        // countdown and the request in onSuccess.
        livPassword.setSmsMode(VerifyCodeType.cancellation)
        livPassword.onClickGetSms = {
            getSms()
        }


        // This fragment is passed as the listener, so captcha results arrive in onSuccess and
        // onFailure below.
        dorsarixCaptchaModel = DorsarixCaptchaModel(mContext, this)
        return mView
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            detector = KeyboardStatusDetector()
                .registerView(mView)
                .setVisibilityListener(object : KeyboardStatusDetector.KeyboardVisibilityListener {
                    override fun onVisibilityChanged(keyboardVisible: Boolean) {
                        if (keyboardVisible) {
                            tvNext.visibility = View.GONE
                        } else {
                            // Posting defers showing the button until the view's message queue
                            // runs it, after the current keyboard layout change.
                            tvNext.post { tvNext.visibility = View.VISIBLE }
                        }
                    }
                })
        } else {
            detector?.unRegisterView(mView)
            detector?.setVisibilityListener(null)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        dorsarixCaptchaModel?.destroy()
    }


    /**
     * 获取注销账号的验证码
     */
    private fun getSms(): Boolean {
        tvErrorTip.text = ""
        val mobile = UserCenter.getInstance().user.realMobile
        // A null mobile skips this check and still goes on to the captcha. Only a non-null number
        // that fails isMobile shows the error.
        if (mobile != null && !mobile.isMobile) {
            tvErrorTip.text = "请输入正确的手机号"
            return false
        }
        // The SMS code itself is requested later, in onSuccess, once the captcha passes.
        dorsarixCaptchaModel?.verifyWithCaptcha()
        return true
    }


    private fun sendCancellationRequest() {
        tvErrorTip.text = ""
        val verifyCode = livPassword.edtInput.text.toString()
        // An invalid code stops here with an error tip, so no request is sent.
        if (!verifyCode.isVerifyCode) {
            tvErrorTip.text = "验证码输错啦，请重新输入~"
            return
        }
        UserCenter.getInstance().service.cancelRegistration(verifyCode, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                // Pops the stack before pushing the success screen; logout runs only after both
                // steps.
                NavigationStack.getInstance(mContext).popFragmentBy(-3)
                pushFragment(CancellationSuccessFragment.newInstance())
                UserCenter.getInstance().logout()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg))
            }
        })
    }


    override fun onSuccess(hashMap: HashMap<String, String>?) {
        // The timer is shared, so a countdown that is already running is not restarted.
        if (!VerifyCodeTimer.timerStarted) {
            //启动倒计时
            VerifyCodeTimer.start(VerifyCodeType.cancellation)
        }
        val realMobile = UserCenter.getInstance().user.realMobile
        // Passes the captcha result map along with the user's real mobile.
        UserCenter.getInstance().service.sendVerifyCode(realMobile, VerifyCodeType.cancellation, hashMap)

    }

    override fun onFailure(error: String?) {

    }

}
