/*
 * Collects a phone number to start a password reset. confirm checks the raw input with isMobile
 * and puts any error text in tvErrorTip. A valid number pushes SMSVerifySimpleFragment with
 * VerifyCodeType.changePassword and a callback. When the code is confirmed, the callback sends the
 * mobile and code to forgetPasswordV17. A non-blank string reply then leads, through a pop and
 * popAndPushFragment, to PasswordSetFragment built from that string. The class is open and
 * tvErrorTip is public, so subclasses and callers can reach the error line.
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
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.ui.view.LoginInputView
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 输入手机号码
 */
open class InputMobileFragment : BaseFragment2() {

    companion object {

        @JvmStatic
        fun newInstance(): InputMobileFragment {
            return InputMobileFragment()
        }

    }

    private val toolBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }

    private val tvTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_title)
    }

    private val livUsername: LoginInputView by lazy {
        mView.findViewById<LoginInputView>(R.id.liv_username)
    }

    private val tvConfirm: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_confirm)
    }

    val tvErrorTip: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_error_tip)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout's root layout params are not applied from
        // a parent.
        mView = inflater.inflate(R.layout.fragment_input_mobile, null)

        toolBar.setLeftListener { view ->
            popFragment()
            ClickTracker.trackViewOnClick(view)
        }

        tvTitle.paint?.isFakeBoldText = true

        tvConfirm.setOnClickListener { view ->
            confirm()
            ClickTracker.trackViewOnClick(view)
        }

        // Any press on the background closes the keyboard. Returning true consumes every touch
        // event on the root view, not only ACTION_DOWN.
        mView.setOnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                Keyboard.close(v)
            }

            return@setOnTouchListener true
        }

        return mView
    }

    private fun confirm() {
        // Clears the previous error first, so a stale message never stays beside a newly valid
        // number.
        tvErrorTip.text = ""

        // The text is not trimmed, so surrounding spaces reach isMobile as typed.
        val username = livUsername.edtInput.text.toString()

        if (!username.isMobile) {
            tvErrorTip.text = "请输入正确的手机号"
            return
        }

        // The callback runs later, from the SMS screen, once the user confirms a code.
        pushFragment(SMSVerifySimpleFragment.newInstance(username, VerifyCodeType.changePassword, object : SMSVerifyFragment.Callback {
            override fun onVerifyConfirm(mobile: String?, code: String) {
                // mobile is nullable here, so it passes through getStringData before the request
                // is sent.
                UserCenter.getInstance().service.forgetPasswordV17(StringUtils.getStringData(mobile), code, object : AjCallback<String>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        // A null or blank reply ends the flow silently, with no page change and no
                        // message.
                        if (t.isNullOrBlank()) {
                            return
                        }
                        // Pops once, then calls popAndPushFragment, so PasswordSetFragment
                        // receives the returned string t.
                        popFragment()
                        popAndPushFragment(PasswordSetFragment.newInstance(t))
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        // Every error, whatever its code or msg, is shown as a wrong-code message.
                        // this@ points at the fragment from inside the nested anonymous objects.
                        this@InputMobileFragment.showErrorTip("验证码输错啦，请重新输入~")
                    }
                })
            }
        }))
    }

}
