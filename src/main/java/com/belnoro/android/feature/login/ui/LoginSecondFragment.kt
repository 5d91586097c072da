/*
 * Offers a password-only re-login for the stored real user: it resolves that user, shows their
 * portrait and their mobile or nickname, and sends the stored username along with whatever
 * password is typed. It reuses the inherited password-login views and didOnLoginResponse,
 * overriding login so no username field is read. The toolbar's right action replaces this screen
 * with a plain password login, and the third-party icons route to clickThirdPartyLogin.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belnoro.android.base.bean.User
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.isPassword
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.social.share.PlatformType

class LoginSecondFragment :LoginPasswordFragment() {
    private val aivPortal by lazy { mView.findViewById<AImageView>(R.id.aiv_portrait) }
    private val tvUsername by lazy { mView.findViewById<TextView>(R.id.tv_username) }
    /**
     * Set by newInstance; when the fragment is created any other way, onCreateView fills it
     * from the stored real user.
     */
    private lateinit var user: User

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When no real user is stored, EMPTY_USER fills the field so later reads of imgPath,
        // realMobile and username don't hit an uninitialized property.
        if (!::user.isInitialized) {
            user = UserCenter.getInstance().realUser() ?: UserCenter.EMPTY_USER
        }
        // aivPortal and tvUsername look up their views in mView on first use, so they must not be
        // read before this assignment.
        mView = inflater.inflate(R.layout.fragment_login_second, null)
        toolBar.setLeftListener { popFragment() }
        // Popping first replaces this screen instead of stacking the password screen on top of it.
        toolBar.setRightListener {
            popFragment()
            pushFragment(LoginPasswordFragment.newInstance())
        }
        toolBar.rightText.text = "其他账号登录"

        aivPortal.showMiddleImage(user.imgPath)
        // Mobile "" or null falls back to nick; any non-empty mobile wins.
        tvUsername.setText(if (user.realMobile.isNullOrEmpty()) user.nick else user.realMobile)

        livPassword.setPasswordMode()

        tvLogin.setOnClickListener { login() }

        tvForgetPassword.visibility = View.VISIBLE
        tvForgetPassword.setOnClickListener { enterForgetPassword() }
        tvErrorTip.visibility = View.VISIBLE

        // Returning true consumes background touches, and a press outside the inputs hides the
        // keyboard.
        mView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Keyboard.close(v)
            }
            true
        }

        thirdLoginView.ivLoginWX.setOnClickListener { clickThirdPartyLogin(PlatformType.WEIXIN) }
        thirdLoginView.ivLoginQQ.setOnClickListener { clickThirdPartyLogin(PlatformType.QQ) }
        thirdLoginView.ivLoginWB.setOnClickListener { clickThirdPartyLogin(PlatformType.SINA_WB)}

        return mView
    }

    /**
     * Checks run in order, password format then slide verification, and either failure returns
     * before any request; both callbacks funnel into didOnLoginResponse, with a nullable result on
     * error.
     */
    override fun login() {
        tvErrorTip.text = ""
        val password = livPassword.edtInput.text.toString()

        if (!password.isPassword) {
            tvErrorTip.text = "用户名或密码输错啦，请重新输入~"
            return
        }

        if (slideVerifyView.isNeedSlide()) {
            ToastUtil.showToast(mContext, "向右滑动验证")
            return
        }

        UserCenter.getInstance().service.userLogin(user.username, password, object : AjCallback<User>() {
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

    companion object {
        @JvmStatic
        fun newInstance(): LoginSecondFragment {
            val fragment = LoginSecondFragment()
            fragment.user = UserCenter.getInstance().realUser() ?: UserCenter.EMPTY_USER
            return fragment
        }
    }
}
