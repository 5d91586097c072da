/*
 * Drives a four-digit password screen for teenager mode, whose wording and completion behavior
 * depend on the type field set before the fragment is shown. When PassWordView reports complete
 * input, actionEndInput does one of two things: it pushes a fresh instance for the next step, or
 * it builds a request map and calls UserModel. A pushed instance receives the entered digits and
 * any old password or SMS result through public fields. Before sending, digits are MD5-hashed and
 * uppercased. Server results arrive through AjCallback subclasses, which update AppConfig, post on
 * EventBus and navigate.
 */
package com.belnoro.android.feature.mine.setting.ui.teenager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.popToRootFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.base.utils.MD5
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.ui.SMSVerifyFragment
import com.belnoro.android.feature.login.ui.SMSVerifySimpleFragment
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.feature.login.ui.showErrorTip

/**
 * Each step of a flow is a separate instance; the caller sets the fields below right after
 * newInstance and before the view is created, since onCreateView reads type.
 */
class TeenagerPassWordFragment : BaseFragment2() {
    /**
     * Created lazily through the factory object, so each fragment owns one UserModel whose pending
     * requests onDestroy cancels.
     */
    private val userModel: UserModel by lazy(TeenagerPassWordFragmentUserModelFactory)
    /**
     * Null falls to the empty else branches, leaving the layout's default texts and making
     * completed input do nothing.
     */
    var type: TeenagerPassWordType? = null
    /**
     * When set from checkOldPassWord this already holds the uppercase MD5 hash, so the modify
     * request sends it without hashing again.
     */
    var oldPassWord: String? = null
    /**
     * Plain digits typed on the previous step; the confirm step compares new input against them
     * and hashes them only when sending.
     */
    var nowPassWord: String? = null
    /**
     * Value returned by the SMS code check, later sent as the code field of the rebuild request.
     */
    var verifyCode: String? = null


    /**
     * 创建实例
     */
    companion object {
        fun newInstance(): TeenagerPassWordFragment {
            return TeenagerPassWordFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the lazy view properties below look up children in mView, so
        // they must not be touched before this assignment.
        mView = inflater.inflate(R.layout.fragment_teenager_password_layout, null)
        // Tapping the background hides the keyboard opened for the code input.
        mView.setOnClickListener {
            Keyboard.close(passWordView.etCode)
        }
        tvForgetPassWord.setOnClickListener {
            clickForgetPassWord()
        }
        mCustomToolBar.setLeftListener {
            popFragment()
        }
        // Only the success callback is handled; all branching on completed input happens in
        // actionEndInput.
        passWordView.setOnInputListener(object : PassWordView.OnInputListener {
            override fun onSuccess(code: String) {
                actionEndInput()
            }
        })
        // Must run after inflation because it resolves the lazy views.
        setUIByType()
        return mView
    }

    private val mCustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }
    private val tvTitle by lazy {
        mView.findViewById<TextView>(R.id.tv_teenager_title)
    }
    private val tvSubTitle by lazy {
        mView.findViewById<TextView>(R.id.tv_teenager_sub_title)
    }
    private val passWordView by lazy {
        mView.findViewById<PassWordView>(R.id.password_view)
    }
    private val tvErrorHint by lazy {
        mView.findViewById<TextView>(R.id.tv_error_hint)
    }
    private val tvForgetPassWord by lazy {
        mView.findViewById<TextView>(R.id.tv_forget_password)
    }

    /**
     * Each branch sets the toolbar title, the heading and the visibility of the subtitle and
     * forget-password link, and hides the error hint. The forget link shows only for
     * UnLockPassWordType and CheckOldPassWordType, the two steps that check an existing password.
     */
    private fun setUIByType() {
        when (type) {
            TeenagerPassWordType.SetPassWordType -> {
                mCustomToolBar.title.text = "开启青少年模式"
                tvTitle.text = "设置密码"
                tvSubTitle.visibility = View.VISIBLE
                tvSubTitle.text = "启动青少年模式，需先设置四位独立密码"
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE
            }
            TeenagerPassWordType.SetPassWordConfirmType -> {
                mCustomToolBar.title.text = "开启青少年模式"
                tvTitle.text = "确认密码"
                tvSubTitle.visibility = View.VISIBLE
                tvSubTitle.text = "启动青少年模式，需先设置四位独立密码"
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE

            }
            TeenagerPassWordType.UnLockPassWordType -> {
                mCustomToolBar.title.text = "关闭青少年模式"
                tvTitle.text = "请输入解锁密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.VISIBLE
            }
            TeenagerPassWordType.ChangePassWordType -> {
                mCustomToolBar.title.text = "修改密码"
                tvTitle.text = "输入新的4位密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE
            }
            TeenagerPassWordType.ChangePassWordConfirmType -> {
                mCustomToolBar.title.text = "修改密码"
                tvTitle.text = "确认密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE
            }
            TeenagerPassWordType.CheckOldPassWordType -> {
                mCustomToolBar.title.text = "修改密码"
                tvTitle.text = "输入原密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.VISIBLE
            }
            TeenagerPassWordType.ForgetPassWordType -> {
                mCustomToolBar.title.text = "忘记密码"
                tvTitle.text = "设置密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE
            }
            TeenagerPassWordType.ForgetPassWordConfirmType -> {
                mCustomToolBar.title.text = "忘记密码"
                tvTitle.text = "确认密码"
                tvSubTitle.visibility = View.INVISIBLE
                tvErrorHint.visibility = View.INVISIBLE
                tvForgetPassWord.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    /**
     * 校验原密码，并跳转到新密码
     */
    private fun checkOldPassWord(hashMap: HashMap<String, Any>) {
        // On success the hint is cleared and a ChangePassWordType instance is pushed, carrying the
        // hashed password as oldPassWord; on failure the hint is shown and the user stays here to
        // retry.
        Keyboard.close(mView)
        userModel.verifyTeenagerPwd(hashMap, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                tvErrorHint.visibility = View.INVISIBLE
                val fragment = newInstance()
                fragment.type = TeenagerPassWordType.ChangePassWordType
                fragment.oldPassWord = hashMap["pwd"].toString()
                pushFragment(fragment)
            }

            override fun onError(result: Result<String>?) {
                super.onError(result)
                tvErrorHint.visibility = View.VISIBLE
                tvErrorHint.text = "密码输入错误，请重新输入"
            }
        })
    }

    /**
     * 开关青少年模式
     */
    private fun actionTeenager(hashMap: HashMap<String, Any>) {
        Keyboard.close(mView)
        userModel.setTeenager(
            hashMap,
            object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    tvErrorHint.visibility = View.INVISIBLE
                    // Local state changes only after the server accepts; subscribers then get a
                    // MyEventBean carrying false, and the stack is popped to its root.
                    AppConfig.get().setTeenager(false)
                    EventBus.getDefault().post(MyEventBean(46, false))
                    context?.popToRootFragment()
                }

                override fun onError(result: Result<String>?) {
                    super.onError(result)
                    tvErrorHint.visibility = View.VISIBLE
                    tvErrorHint.text = "密码输入错误，请重新输入"
                }
            }
        )
    }

    /**
     * 设置，忘记密码，修改密码
     */
    private fun actionSetTeenagerPassWord(hashMap: HashMap<String, Any>) {
        Keyboard.close(mView)
        // Result handling lives in a separate callback class that keeps the request map, so it can
        // tell which action (set, modify or rebuild) succeeded.
        userModel.setTeenagerPwd(hashMap, TeenagerPassWordFragmentActionSetTeenagerPassWordClosure(hashMap, this))
    }

    /**
     * 点击输入完成的事件处理
     */
    private fun actionEndInput() {
        // Steps come in pairs: the first pushes a confirm instance with the typed digits, and the
        // confirm step checks that they match before calling the server. Example: typing 1234 in
        // SetPassWordType pushes SetPassWordConfirmType with nowPassWord 1234; typing 1243 there
        // shows the mismatch hint and stays, while typing 1234 sends action set with the hashed
        // digits.
        when (type) {
            TeenagerPassWordType.SetPassWordType -> {
                val fragment = newInstance()
                fragment.type = TeenagerPassWordType.SetPassWordConfirmType
                fragment.nowPassWord = passWordView.phoneCode
                pushFragment(fragment)
            }
            TeenagerPassWordType.SetPassWordConfirmType -> {
                // Compared before any hashing, so a mismatch never reaches the network.
                if (passWordView.phoneCode != nowPassWord) {
                    tvErrorHint.visibility = View.VISIBLE
                    tvErrorHint.text = "两次密码不一致，请重新输入"
                } else {
                    tvErrorHint.visibility = View.INVISIBLE
                    val hashMap = HashMap<String, Any>()
                    hashMap["action"] = "set"
                    hashMap["pwd"] =
                        MD5.md5Encode(nowPassWord).uppercase(Locale.ROOT)
                    actionSetTeenagerPassWord(hashMap)
                }
            }

            TeenagerPassWordType.UnLockPassWordType -> {
                val hashMap = HashMap<String, Any>()
                // This request goes to setTeenager rather than setTeenagerPwd, and its success
                // path turns the mode off locally.
                hashMap["action"] = "0"
                hashMap["pwd"] =
                    MD5.md5Encode(passWordView.phoneCode).uppercase(Locale.ROOT)
                actionTeenager(hashMap)
            }
            TeenagerPassWordType.ChangePassWordType -> {
                val fragment = newInstance()
                fragment.type = TeenagerPassWordType.ChangePassWordConfirmType
                fragment.oldPassWord = oldPassWord
                fragment.nowPassWord = passWordView.phoneCode
                pushFragment(fragment)
            }
            TeenagerPassWordType.ChangePassWordConfirmType -> {
                if (passWordView.phoneCode != nowPassWord) {
                    tvErrorHint.visibility = View.VISIBLE
                    tvErrorHint.text = "两次密码不一致，请重新输入"
                } else {
                    tvErrorHint.visibility = View.INVISIBLE
                    val hashMap = HashMap<String, Any>()
                    hashMap["action"] = "modify"
                    // Example for a change: old digits 0000 checked earlier arrive here already
                    // hashed as pwd, while new digits 1111 are hashed now into newPwd.
                    hashMap["pwd"] = oldPassWord.toString()
                    hashMap["newPwd"] =
                        MD5.md5Encode(nowPassWord).uppercase(Locale.ROOT)
                    actionSetTeenagerPassWord(hashMap)
                }
            }
            // No action key here; the map goes to verifyTeenagerPwd, not to the password-setting
            // call.
            TeenagerPassWordType.CheckOldPassWordType -> {
                val hashMap = HashMap<String, Any>()
                hashMap["pwd"] =
                    MD5.md5Encode(passWordView.phoneCode).uppercase(Locale.ROOT)
                checkOldPassWord(hashMap)
            }
            // Reached only after the SMS check; verifyCode is handed to the confirm step
            // unchanged.
            TeenagerPassWordType.ForgetPassWordType -> {
                val fragment = newInstance()
                fragment.type = TeenagerPassWordType.ForgetPassWordConfirmType
                fragment.verifyCode = verifyCode
                fragment.nowPassWord = passWordView.phoneCode
                pushFragment(fragment)
            }
            TeenagerPassWordType.ForgetPassWordConfirmType -> {
                if (passWordView.phoneCode != nowPassWord) {
                    tvErrorHint.visibility = View.VISIBLE
                    tvErrorHint.text = "两次密码不一致，请重新输入"
                } else {
                    tvErrorHint.visibility = View.INVISIBLE
                    val hashMap = HashMap<String, Any>()
                    hashMap["action"] = "rebuild"
                    hashMap["code"] = StringUtils.getStringData(verifyCode)
                    hashMap["pwd"] =
                        MD5.md5Encode(nowPassWord).uppercase(Locale.ROOT)
                    actionSetTeenagerPassWord(hashMap)
                }
            }
            else -> {}
        }
    }

    /**
     * 忘记密码
     */
    private fun clickForgetPassWord() {
        // Opens an SMS verification screen for the user's real mobile. The code the user confirms
        // there is checked through the user service, and that callback decides whether to start
        // the forget-password flow.
        pushFragment(SMSVerifySimpleFragment.newInstance(
            UserCenter.getInstance().user.realMobile,
            VerifyCodeType.changePassword,
            object : SMSVerifyFragment.Callback{
                override fun onVerifyConfirm(mobile: String?, code: String) {
                    (UserCenter.getInstance().service).checkVerifyCode(
                        UserCenter.getInstance().user.username,
                        code,
                        TeenagerPassWordFragmentForgetPassWordVerifyCallback(this@TeenagerPassWordFragment)
                    )
                }
            })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests still held by this fragment's UserModel.
        userModel.cancelAll()
    }
}

/**
 * Callback for setTeenagerPwd that reads the action from the request map it was built with to
 * choose the follow-up.
 */
class TeenagerPassWordFragmentActionSetTeenagerPassWordClosure internal constructor(
    private val hashMap: HashMap<String, Any>,
    private val fragment: TeenagerPassWordFragment
) : AjCallback<String>() {

    override fun onResponse(t: String?) {
        super.onResponse(t)
        // Set is the only action that turns teenager mode on; it also records that a password
        // exists, posts a MyEventBean carrying true and returns to the root.
        if (hashMap["action"].toString() == "set") {
            ToastUtil.showToast(fragment.mContext, "密码设置成功")
            //开启青少年模式
            AppConfig.get().setTeenager(true)
            AppConfig.get().setSetTeenagerPassWord(true)
            EventBus.getDefault().post(MyEventBean(46, true))
            fragment.context?.popToRootFragment()
        } else if (hashMap["action"].toString() == "rebuild"
            || hashMap["action"].toString() == "modify"
        ) {
            // For rebuild and modify the stack is popped back to TeenagerModeFragment instead of
            // the root, leaving the mode flag unchanged; any other action value gets no follow-up.
            ToastUtil.showToast(fragment.mContext, "密码修改成功")
            NavigationStack.getInstance(fragment.mContext)
                .popFragmentTo(TeenagerModeFragment::class.java)
        }
    }

    override fun onError(result: Result<String>?) {
        super.onError(result)
        // The server message is shown for every error and may be null.
        ToastUtil.showToast(fragment.mContext, result?.message)
        // Code 1426 is handled exactly like a successful set, enabling the mode and returning to
        // the root.
        if (result?.code == "1426") {
            //开启青少年模式
            AppConfig.get().setTeenager(true)
            AppConfig.get().setSetTeenagerPassWord(true)
            EventBus.getDefault().post(MyEventBean(46, true))
            fragment.context?.popToRootFragment()
        }
    }
}

/**
 * Receives the result of the SMS code check started from clickForgetPassWord.
 */
class TeenagerPassWordFragmentForgetPassWordVerifyCallback internal constructor(
    private val fragment: TeenagerPassWordFragment
) :
    AjCallback<String>() {
    override fun onResponse(t: String?) {
        super.onResponse(t)
        // A null or blank reply leaves the screens as they are. Otherwise popFragment is called on
        // the owning fragment, then a ForgetPassWordType instance is pushed with the reply as its
        // verifyCode.
        if (!t.isNullOrBlank()) {
            fragment.popFragment()
            fragment.pushFragment(TeenagerPassWordFragment.newInstance().apply {
                type = TeenagerPassWordType.ForgetPassWordType
                verifyCode = t
            })
        }
    }

    /**
     * Only this two-argument error overload is overridden; it shows a fixed wrong-code tip through
     * showErrorTip.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        fragment.showErrorTip("验证码输错啦，请重新输入~")
    }
}

/**
 * Function object passed to lazy, producing a new UserModel on each call.
 */
internal object TeenagerPassWordFragmentUserModelFactory : () -> UserModel {
    override fun invoke() = UserModel()
}
