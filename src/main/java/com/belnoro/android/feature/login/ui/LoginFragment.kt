/*
 * Picks the login page to show and drives the SMS verification flows that follow login.
 * LoginFragment asks the server once, in onCreate, whether SMS login is switched on and stores the
 * answer in UserCenter. setLogin then either hands off to LoginOneKeyManager or adds one child
 * page into R.id.fl_parent. setLogin is called from both the network callback and onResume, so
 * flags stop it from acting before the reply arrives or from adding a second child. The extension
 * functions push SMSVerify pages whose callbacks call a UserCenter service, then pop or replace
 * the page on success and show an error tip or toast on failure.
 */
package com.belnoro.android.feature.login.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserMerge
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.common.ShellFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserPresenter
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.feature.login.LoginOneKeyManager
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.base.extension.pushFragment

class LoginFragment : ShellFragment() {

    /**
     * Shared messages for the login pages; in this file, ERROR_TIP_MOBILE_CODE is shown through
     * showErrorTip whenever a code check fails.
     */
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
            // The callback is kept in a field rather than in the fragment arguments.
            it.completion = completion
        }
    }

    private var completion: (() -> Unit)? = null
    /**
     * Set once a child page is committed; after that setLogin returns early, so later resumes
     * never stack a second child.
     */
    private var isChildAdded = false
    /**
     * Becomes true only after the switch request finishes, whether it succeeds or fails; until
     * then setLogin does nothing, so an early onResume cannot pick a page.
     */
    private var isRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserCenter.getInstance().service.oneKeyLoginSwitch(object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                isRequested = true
                UserCenter.getInstance().apply {
                    // Only a reply that stoi reads as 1 turns SMS login on; for example "1" gives
                    // true and "0" gives false.
                    isOpenSmsLogin = if (NumberUtil.stoi(t) == 1) true else false
                }
                setLogin()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                isRequested = true
                // A failed request falls back to the password pages.
                UserCenter.getInstance().isOpenSmsLogin = false
                setLogin()
            }
        })
    }

    override val isSupportAnalysys: Boolean
        get() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_login, null);
        return mView;
    }

    override fun onResume() {
        super.onResume()
        // Retries the choice when the reply arrived while the fragment was not added or the app
        // was in the background, since setLogin returned early then.
        setLogin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The completion runs when the view is torn down unless the one-key path already called
        // it; it is cleared after running so it fires only once.
        this.completion?.invoke()
        this.completion = null
    }

    private fun setLogin() {
        // Every condition must pass: the fragment is attached, the switch reply is in, no child
        // page exists yet, and the app is in the foreground.
        if (!isAdded || !isRequested || isChildAdded || AppManager.INSTANCE.isBackground) {
            return
        }
        var fragment: Fragment
        when (UserCenter.getInstance().isOpenSmsLogin) {
            true -> {
                //支持手机一键登录
                if (LoginOneKeyManager.sharedInstance().isSupportOneKeyLogin) {
                    LoginOneKeyManager.sharedInstance().tryLoginOneKey(mContext, object : LoginOneKeyManager.OneKeyLoginListener {
                        override fun onComplete() {
                            // Pops this fragment, then runs the completion and clears it so that
                            // onDestroyView does not run it a second time.
                            popFragment()
                            completion?.invoke()
                            completion = null
                        }
                    })
                    return
                }
                // SMS is switched on but one-key login is not supported, so the SMS page is used.
                fragment = LoginSmsFragment.newInstance()
            }
            else -> {
                var user = UserCenter.getInstance().realUser()
                fragment = when {
                    // A null user makes user?.password null, which counts as blank, so the user
                    // gets LoginPasswordFragment; a stored password leads to LoginSecondFragment.
                    user?.password.isNullOrBlank() -> LoginPasswordFragment.newInstance()
                    else -> LoginSecondFragment.newInstance()
                }
            }
        }
        // The flag is set before the commit; commitAllowingStateLoss still commits after the state
        // has been saved, so a resume that follows cannot add a second child.
        isChildAdded = true
        childFragmentManager.beginTransaction().add(R.id.fl_parent, fragment).commitAllowingStateLoss()
    }

}

/**
 * 登录成功后的后续动作：请求用户标签信息，未填写喜好时推出喜好页
 */
fun Context.loginSuccessAction() {
    // The tag request is sent with an empty callback, so its result is not handled here.
    UserPresenter(this).requestUserTag { }
}

fun BaseFragment2.loginSuccessAction() {
    mContext.loginSuccessAction()
}

/**
 * 在当前展示的验证码页上显示错误提示；当前页不是验证码页时不显示
 */
fun BaseFragment2.showErrorTip(tip: String) {
    // Any current page other than the two verify pages is left unchanged.
    when (val fragment = getCurrentFragment()) {
        is SMSVerifySimpleFragment -> fragment.tvErrorTip.text = tip
        is SMSVerifyFragment -> fragment.tvErrorTip.text = tip
    }
}

/**
 * 忘记密码：输入手机号 -> 短信验证 -> 设置新密码
 */
fun BaseFragment2.enterForgetPassword() {
    pushFragment(InputMobileFragment.newInstance())
}

/**
 * 修改密码：向账号的手机号发送验证码，校验通过后设置新密码
 */
fun BaseFragment2.enterChangePassword(mobile: String?, username: String?) {
    pushFragment(SMSVerifySimpleFragment.newInstance(mobile, VerifyCodeType.changePassword, object : SMSVerifyFragment.Callback {
        override fun onVerifyConfirm(mobile: String?, code: String) {
            UserCenter.getInstance().service.checkVerifyCode(username ?: "", code, object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    // The returned value is the code the password page submits; without it the
                    // verify page stays open.
                    if (t.isNullOrBlank()) {
                        return
                    }
                    // Replaces the verify page with the password page and passes t to it, so going
                    // back skips the verify step.
                    popAndPushFragment(PasswordSetFragment.newInstance(t))
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    showErrorTip(LoginFragment.ERROR_TIP_MOBILE_CODE)
                }
            })
        }
    }))
}

/**
 * 换绑手机号：已绑定手机号时先验证并解绑原手机号，再绑定新手机号
 */
fun BaseFragment2.enterBindMobile(mobile: String?) {
    // With no current number there is nothing to unbind, so the bind page opens directly.
    if (mobile.isNullOrBlank()) {
        pushFragment(BindMobileFragment())
        return
    }
    pushFragment(SMSVerifySimpleFragment.newInstance(mobile, VerifyCodeType.unbind, object : SMSVerifyFragment.Callback {
        override fun onVerifyConfirm(mobile: String?, code: String) {
            UserCenter.getInstance().service.unBindMobile(mobile, code, object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    // Clears and saves the local number before the bind page opens, so the stored
                    // user already shows as unbound.
                    UserCenter.getInstance().user.realMobile = null
                    UserCenter.getInstance().save()
                    popAndPushFragment(BindMobileFragment())
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    showErrorTip(LoginFragment.ERROR_TIP_MOBILE_CODE)
                }
            })
        }
    }))
}

/**
 * 校验并绑定手机号。bindUser 为登录后待绑定手机号的用户，为空时绑定当前登录用户。
 * 手机号已属于另一账号时弹出合并账号的对话框，合并完成后同样回调 onSuccess。
 */
@JvmOverloads
fun BaseFragment2.checkAndBindPhone(mobile: String?, code: String, bindUser: User? = null, onSuccess: (() -> Unit)? = null) {
    UserCenter.getInstance().service.checkAndBindMobile(mobile, code, bindUser, object : AjCallback<UserMerge>() {
        override fun onResponse(t: UserMerge?) {
            super.onResponse(t)
            when {
                // A null result ends silently, with no toast and no onSuccess.
                t == null -> return
                t.bindSuccess() -> {
                    // With bindUser set, that user gets the number and is logged in; without it,
                    // the current user is updated and saved.
                    if (bindUser != null) {
                        bindUser.realMobile = mobile
                        UserCenter.getInstance().login(bindUser)
                    } else {
                        UserCenter.getInstance().user.realMobile = mobile
                        UserCenter.getInstance().save()
                    }
                    ToastUtil.showToast(mContext, "绑定成功")
                    onSuccess?.invoke()
                }
                // onSuccess runs only after the merge dialog completes; a result that is neither
                // bindSuccess nor needMerge does nothing.
                t.needMerge() -> AccountMergeDialog.newInstance(t, mobile, bindUser) {
                    onSuccess?.invoke()
                }.showAllowingStateLoss(mContext)
            }
        }

        override fun onError(code: String?, msg: String?) {
            super.onError(code, msg)
            // Shows the server message as a toast; the verify page's error tip is not used here.
            ToastUtil.showToast(mContext, msg)
        }
    })
}

/**
 * 登录返回的用户未绑定手机号：先绑定手机号，绑定成功后再回调
 */
fun Context.bindMobile(user: User?, onBound: () -> Unit) {
    // The callback is attached after creation; it uses the verify fragment itself as the receiver,
    // so toasts and the merge dialog use that fragment's context.
    pushFragment(SMSVerifyFragment.newInstance("绑定手机号", VerifyCodeType.bind).also { fragment ->
        fragment.callback = object : SMSVerifyFragment.Callback {
            override fun onVerifyConfirm(mobile: String?, code: String) {
                fragment.checkAndBindPhone(mobile, code, user) {
                    // The verify page is popped before onBound, so the caller continues from the
                    // page underneath.
                    fragment.popFragment()
                    onBound()
                }
            }
        }
    })
}

/**
 * 账号需要短信验证后才能登录：向手机号发送验证码，用手机号和验证码登录
 */
fun BaseFragment2.loginSmsCheck(mobile: String) {
    pushFragment(SMSVerifySimpleFragment.newInstance(mobile, VerifyCodeType.login, object : SMSVerifyFragment.Callback {
        override fun onVerifyConfirm(mobile: String?, code: String) {
            // A null mobile is sent as an empty string.
            UserCenter.getInstance().service.mobileLogin(mobile ?: "", code, object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    // A null result or a false isSuccess is treated as a wrong code, and the
                    // verify page stays open.
                    if (result?.isSuccess != true) {
                        showErrorTip(LoginFragment.ERROR_TIP_MOBILE_CODE)
                        return
                    }
                    ToastUtil.showToast(mContext, "登录成功")
                    // Pops the verify page first and then requests the user tags through
                    // loginSuccessAction.
                    popFragment()
                    loginSuccessAction()
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    showErrorTip(LoginFragment.ERROR_TIP_MOBILE_CODE)
                }
            })
        }
    }))
}

/**
 * 用登录返回的 userCode 完成登录（绑定手机号之后）
 */
fun BaseFragment2.loginCode(userCode: String) {
    UserCenter.getInstance().service.codeLogin(userCode, object : AjCallback<User>() {
        override fun onResponse(result: Result<User>?) {
            super.onResponse(result)
            if (result?.isSuccess == true) {
                ToastUtil.showToast(mContext, "登录成功")
                loginSuccessAction()
            } else {
                // On failure the server's message is toasted, and loginSuccessAction is not
                // called.
                ToastUtil.showToast(mContext, result?.message)
            }
        }

        override fun onError(result: Result<User>?) {
            super.onError(result)
            ToastUtil.showToast(mContext, result?.message)
        }
    })
}
