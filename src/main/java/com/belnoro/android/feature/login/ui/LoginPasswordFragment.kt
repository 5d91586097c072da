/*
 * A password login screen. onCreateView inflates the layout and wires listeners that every login
 * mode shares, then calls the open updateUI, which sets up the parts specific to password mode.
 * login checks the input on the device before it sends the username and password through the user
 * service, and didOnLoginResponse then picks the next step from the returned user. Third-party
 * login uses the same service with its own handler. A keyboard detector exists only while the
 * fragment is visible, and it hides the third-party row while the keyboard is up.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.User
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserPresenter
import com.belnoro.android.base.utils.isPassword
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.ui.view.LoginInputView
import com.belnoro.android.feature.login.ui.view.SlideVerifyView
import com.belnoro.android.feature.login.ui.view.ThirdLoginView
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.ATextView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.social.share.PlatformType
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 密码登录
 */
open class LoginPasswordFragment : BaseFragment2() {

    /**
     * A new detector is built each time the fragment becomes visible. On hide it is unregistered
     * and its listener is cleared, but the reference is kept.
     */
    private var detector: KeyboardStatusDetector? = null

    /**
     * 协议是否勾选
     */
    protected var isProtocolCheck = false

    /**
     * Every lazy view lookup reads mView, so none of them may be touched before onCreateView
     * assigns it.
     */
    protected val toolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }

    protected val tvTitle by lazy {
        mView.findViewById<TextView>(R.id.tv_title)
    }

    protected val tvErrorTip by lazy {
        mView.findViewById<TextView>(R.id.tv_error_tip)
    }

    protected val livUsername by lazy {
        mView.findViewById<LoginInputView>(R.id.liv_username)
    }

    protected val livPassword by lazy {
        mView.findViewById<LoginInputView>(R.id.liv_password)
    }

    /**
     * Unlike the other views, this one is nullable and is looked up eagerly in onCreateView. Its
     * visibility decides whether the protocol checkbox gates third-party login.
     */
    protected var llUserProtocol: LinearLayout? = null

    private val ivProtocolCheck by lazy {
        mView.findViewById<ImageView>(R.id.iv_protocol_check)
    }

    private val tvUserProtocol by lazy {
        mView.findViewById<ATextView>(R.id.tv_user_protocol)
    }

    protected val slideVerifyView by lazy {
        mView.findViewById<SlideVerifyView>(R.id.slide_verify_view)
    }

    protected val tvLogin by lazy {
        mView.findViewById<TextView>(R.id.tv_login)
    }

    protected val tvForgetPassword by lazy {
        mView.findViewById<TextView>(R.id.tv_forget_password)
    }

    protected val thirdLoginView by lazy {
        mView.findViewById<ThirdLoginView>(R.id.third_login_view)
    }

    /**
     * 构建布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This must run first because the lazy lookups below depend on mView. The layout is
        // inflated without a parent.
        mView = inflater.inflate(R.layout.fragment_login_password, null)
        llUserProtocol = mView.findViewById(R.id.ll_user_protocol)
        toolBar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        tvTitle.paint?.setFakeBoldText(true)
        tvUserProtocol.text = "我已阅读《服务条款》《隐私条款》"
        // The offsets match the text above: 《服务条款》 spans indices 4 to 9 (end 10), and 《隐私条款》 spans
        // 10 to 15 (end 16). Any change to the text must move these offsets too.
        tvUserProtocol.setClickableSpan(4, 10, R.color.orange_login) {
            jumpLink(SERVER_LOCATION)
            ClickTracker.trackViewOnClick(it)
        }
        tvUserProtocol.setClickableSpan(10, 16, R.color.orange_login) {
            jumpLink(PRIVACY_LOCATION)
            ClickTracker.trackViewOnClick(it)
        }
        tvLogin.setOnClickListener {
            login()
            ClickTracker.trackViewOnClick(it)
        }
        // Returning true consumes every touch on the root view. Only ACTION_DOWN closes the
        // keyboard.
        mView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Keyboard.close(v)
            }
            true
        }
        ivProtocolCheck.setOnClickListener {
            isProtocolCheck = !isProtocolCheck
            ivProtocolCheck.setImageResource(if (isProtocolCheck) R.mipmap.ic_protocol_check else R.mipmap.ic_protocol_uncheck)
            ClickTracker.trackViewOnClick(it)
        }
        thirdLoginView.ivLoginWX.setOnClickListener {
            clickThirdPartyLogin(PlatformType.WEIXIN)
            ClickTracker.trackViewOnClick(it)
        }
        thirdLoginView.ivLoginQQ.setOnClickListener {
            clickThirdPartyLogin(PlatformType.QQ)
            ClickTracker.trackViewOnClick(it)
        }
        thirdLoginView.ivLoginWB.setOnClickListener {
            clickThirdPartyLogin(PlatformType.SINA_WB)
            ClickTracker.trackViewOnClick(it)
        }
        // This is called after the shared listeners are set, so an override can replace listeners,
        // texts and visibilities that were set earlier.
        updateUI()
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
                            //隐藏三方登录
                            thirdLoginView.visibility = View.GONE
                        } else {
                            //延时显示三方登录
                            thirdLoginView.post {
                                thirdLoginView.visibility = View.VISIBLE
                            }
                        }
                    }
                })
        } else {
            // Both calls are null-safe, so hiding the fragment before it was ever visible does
            // nothing.
            detector?.unRegisterView(mView)
            detector?.setVisibilityListener(null)
        }
    }

    /**
     * isOpenSmsLogin is read twice: once now to pick the label, and again at click time to pick
     * the fragment. If it changes in between, the label and the target can disagree.
     */
    open fun updateUI() {
        toolBar.setRightListener {
            popFragment()
            if (UserCenter.getInstance().isOpenSmsLogin) {
                pushFragment(LoginSmsFragment.newInstance())
            } else {
                pushFragment(RegisterFragment.newInstance())
            }
            ClickTracker.trackViewOnClick(it)
        }
        if (UserCenter.getInstance().isOpenSmsLogin) {
            toolBar.rightText.text = "验证码登录"
        } else {
            toolBar.rightText.text = "注册"
        }
        tvTitle.text = "密码登录"
        livPassword.setPasswordMode()

        // With the protocol row hidden, the checkbox gate in clickThirdPartyLogin never blocks in
        // this mode.
        llUserProtocol?.visibility = View.GONE
        tvForgetPassword.visibility = View.VISIBLE
        tvForgetPassword.setOnClickListener {
            enterForgetPassword()
            ClickTracker.trackViewOnClick(it)
        }
        tvErrorTip.visibility = View.VISIBLE
    }

    /**
     * 登录
     */
    open fun login() {
        // This clears the error from the previous attempt before validation runs.
        tvErrorTip.text = ""
        val username = livUsername.edtInput.text.toString()
        val password = livPassword.edtInput.text.toString()
        // A blank username and an invalid password show the same message. Neither case sends a
        // request.
        if (username.isBlank()) {
            tvErrorTip.text = "用户名或密码输错啦，请重新输入~"
            return
        }
        if (!password.isPassword) {
            tvErrorTip.text = "用户名或密码输错啦，请重新输入~"
            return
        }
        // The request is blocked while the slider still needs a swipe. didOnLoginResponse shows
        // the slider after a failed login.
        if (slideVerifyView.isNeedSlide()) {
            ToastUtil.showToast(mContext, "向右滑动验证")
            return
        }

        // Success and error both reach the same handler. That handler tells them apart only by a
        // null result or isSuccess.
        UserCenter
            .getInstance()
            .service
            .userLogin(username, password, object : AjCallback<User>() {
                // 请求完成时回调
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    didOnLoginResponse(result)
                }

                // 请求失败时回调
                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    didOnLoginResponse(result)
                }
            })
    }

    open fun didOnLoginResponse(result: Result<User>?) {
        // On failure the fragment stays put. The toast text comes from result?.message, which is
        // null when the result itself is null.
        if (result == null || !result.isSuccess) {
            tvErrorTip.text = "用户名或密码输错啦，请重新输入~"
            slideVerifyView.show()
            ToastUtil.showToast(mContext, result?.message)
            return
        }
        // popFragment is called before any follow-up, so every branch below runs after it.
        popFragment()
        val data = result.data
        //绑定手机号
        if (TextUtils.isEmpty(data?.realMobile)) {
            // With no realMobile, binding comes first and its callback continues with loginCode.
            // UserCenter.login is not called on this path. If mContext is null, nothing follows
            // the pop.
            mContext?.bindMobile(data) {
                loginCode(StringUtils.getStringData(result.data?.userCode))
            }
        } else {
            // A mobile plus a non-empty userCode leads to an SMS check on that number; only a
            // mobile with no userCode counts as a finished login here, and its user is stored.
            if (!data?.userCode.isNullOrEmpty()) {
                //需要验证手机号
                loginSmsCheck(StringUtils.getStringData(data?.realMobile))
            } else {
                UserCenter.getInstance().login(data)
                ToastUtil.showToast(mContext, "登录成功")
                loginSuccessAction()
            }
        }
    }

    /**
     * 三方登录
     */
    fun clickThirdPartyLogin(platformType: PlatformType) {
        // Only a visible, unchecked protocol row blocks the request. A null llUserProtocol never
        // blocks.
        if (llUserProtocol?.visibility == View.VISIBLE && !isProtocolCheck) {
            ToastUtil.showToast(mContext, "请阅读并勾选下方条款")
            return
        }
        UserCenter
            .getInstance()
            .service
            .thirdPartyLogin(platformType, object : AjCallback<User>() {
                // 请求完成时回调
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    this@LoginPasswordFragment.didOnLoginThirdPartyResponse(result)
                }

                // 请求失败时回调
                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    didOnLoginThirdPartyResponse(result)
                }
            })
    }

    /**
     * Unlike password login, a failure here only shows a toast and does not touch the error tip or
     * the slider.
     */
    private fun didOnLoginThirdPartyResponse(result: Result<User>?) {
        if (result == null || !result.isSuccess) {
            ToastUtil.showToast(mContext, result?.message)
            return
        }
        popFragment()
        val data = result.data
        //绑定手机号
        if (TextUtils.isEmpty(data?.realMobile)) {
            // In this branch the callback shows a toast and requests user tags, but it does not
            // call loginSuccessAction. The other branch calls loginSuccessAction without calling
            // UserCenter.login here.
            mContext?.bindMobile(data) {
                ToastUtil.showToast(mContext, "登录成功")

                // 请求用户标签信息
                UserPresenter(mContext)
                    .requestUserTag { }
            }
        } else {
            ToastUtil.showToast(mContext, "登录成功")
            loginSuccessAction()
        }
    }

    /**
     * An empty url does nothing. Otherwise the router builds the route with the url and isCommon
     * set to true. The result is pushed only when it is a Fragment, and any other result is
     * ignored here.
     */
    private fun jumpLink(url: String) {
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance()
                .build("/app/toLink")
                .withString("url", url)
                .withBoolean("isCommon", true)
                .navigation().apply {
                    if (this is Fragment)
                        pushFragment(this)
                }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoginPasswordFragment()

        /**服务条款*/
        const val SERVER_LOCATION = "https://m.audio-portal.example/about/terms.html?isShowHeader=true"

        /**隐私条款*/
        const val PRIVACY_LOCATION = "https://m.audio-portal.example/about/privacy.html?isShowHeader=true"
    }
}
