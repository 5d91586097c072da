package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belnoro.android.base.common.ShellFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.login.LoginOneKeyManager
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback

class LoginFragment : ShellFragment() {

    companion object {
        const val ERROR_TIP_EMPTY_MOBILE: String = "无法登陆，请联系客服000-00000000"
        const val ERROR_TOAST_USER: String = "请输入正确的用户名或手机号"
        const val ERROR_TIP_USER: String = "用户名或密码输错啦，请重新输入~"
        const val ERROR_TIP_EMPTY_LOCK24H: String = "抱歉，您的账号已锁定，请24小时之后再试～"
        const val ERROR_TIP_EMPTY_ACCOUNT: String = "账号不存在，请检查用户名"
        const val ERROR_TIP_MOBILE: String = "请输入正确的手机号"
        const val ERROR_TIP_MOBILE_CODE: String = "验证码输错啦，请重新输入~"

        @JvmStatic
        @JvmOverloads
        fun newInstance(completion: (() -> Unit)? = null) = LoginFragment().also {
            it.completion = completion
        }
    }

    private var completion: (() -> Unit)? = null
    private var isChildAdded = false
    private var isRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserCenter.getInstance().service.oneKeyLoginSwitch(object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                isRequested = true
                UserCenter.getInstance().apply {
                    // Only a response that parses to 1 enables SMS login; anything else, including
                    // null, leaves it off.
                    isOpenSmsLogin = if (NumberUtil.stoi(t) == 1) true else false
                }
                setLogin()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                isRequested = true
                // A failed switch request falls back to the non-SMS path rather than leaving the
                // screen empty.
                UserCenter.getInstance().isOpenSmsLogin = false
                setLogin()
            }
        })
    }

    override fun isSupportAnalysys(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_login, null);
        return mView;
    }

    override fun onResume() {
        super.onResume()
        setLogin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The completion runs whenever the view is torn down, so it can fire again after the
        // one-key path already called it.
        this.completion?.invoke()
    }

    private fun setLogin() {
        // Runs from both the switch callback and onResume, so it waits until the fragment is
        // attached, the switch result has arrived, the app is in the foreground, and no child has
        // been added yet; the last flag makes the second caller a no-op.
        if (!isAdded || !isRequested || isChildAdded || AppManager.isBackground) {
            return
        }
        var fragment: Fragment
        when (UserCenter.getInstance().isOpenSmsLogin) {
            true -> {
                //支持手机一键登录
                if (LoginOneKeyManager.sharedInstance().isSupportOneKeyLogin) {
                    LoginOneKeyManager.sharedInstance().tryLoginOneKey(mContext, object : LoginOneKeyManager.OneKeyLoginListener {
                        override fun onComplete() {
                            popFragment()
                            completion?.invoke()
                        }
                    })
                    // One-key login replaces the child fragment entirely; isChildAdded stays
                    // false, so a later onResume may try one-key login again.
                    return
                }
                fragment = LoginSmsFragment.newInstance()
            }
            else -> {
                var user = UserCenter.getInstance().realUser()
                fragment = when {
                    // A stored user without a saved password gets the full password form;
                    // otherwise the second-step form is shown.
                    user?.password.isNullOrBlank() -> LoginPasswordFragment.newInstance()
                    else -> LoginSecondFragment.newInstance()
                }
            }
        }
        // Set before the transaction so a later onResume cannot add a second child on top of this
        // one.
        isChildAdded = true
        // Allowing state loss lets the callback add the child even after state has been saved.
        childFragmentManager.beginTransaction().add(R.id.fl_parent, fragment).commitAllowingStateLoss()
    }

}
