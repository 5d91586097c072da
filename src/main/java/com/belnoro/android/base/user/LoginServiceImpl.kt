package com.belnoro.android.base.user

import android.text.TextUtils
import com.belnoro.AnalysysAgent
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserMerge
import com.belnoro.android.base.bean.UserRenewalContract
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.MD5
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.social.share.AuthInfo
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.SocialApi
import com.belnoro.android.support.social.share.listener.AuthListener
import retrofit2.Call

class LoginServiceImpl {

    private fun <T, R> submit(call: Call<T>, callback: AjCallback<R>?, showProgressDialog: Boolean = false): Call<T> =
        call.submit(callback)


    fun oneKeyLogin(token: String, callback: AjCallback<User>) {
        val params = mapOf("token" to token)

        submit(NetUtil.create(LoginService::class.java).oneKeyLogin(params),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        UserCenter.getInstance().login(result.data)
                    }
                    callback.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    callback.onError(result)
                }
            })
    }

    fun codeLogin(code: String, callback: AjCallback<User>) {
        val params = mapOf("user_code" to code)

        submit(NetUtil.create(LoginService::class.java).codeLogin(params),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        UserCenter.getInstance().login(result.data)
                    }
                    callback.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    callback.onError(result)
                }
            })
    }

    fun mobileLogin(mobile: String, verifyCode: String, callback: AjCallback<User>) {
        val params = mapOf("mobile" to mobile, "verify_code" to verifyCode)

        submit(NetUtil.create(LoginService::class.java).mobileLogin(params),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        result?.data?.realMobile = mobile
                        UserCenter.getInstance().login(result.data)
                    }
                    callback.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    callback.onError(result)
                }
            })
    }

    fun thirdPartyLogin(platformType: PlatformType, callback: AjCallback<User>?) {
        val activity = AppManager.getInstance().getCurrentActivity() ?: return
        SocialApi.get().doOauthVerify(activity, platformType, object : AuthListener<AuthInfo> {
            override fun onComplete(platform: PlatformType, info: AuthInfo?) {
                doThirdPartyLogin(platform, info, callback)
            }

            override fun onError(platform: PlatformType, error: String?) {
                callback?.onError("-1", "网络开小差")
            }

            override fun onCancel(platform: PlatformType) {
                callback?.onError("-1", "网络开小差")
            }
        })
    }

    private fun doThirdPartyLogin(
        platformType: PlatformType,
        authInfo: AuthInfo?,
        callback: AjCallback<User>?
    ) {
        if (authInfo == null) {
            callback?.onError(null);
            return;
        }

        val params = hashMapOf<String, Any>(
            "d" to AppManager.getInstance().uuid,
            "token" to authInfo.accessToken,
            "u" to authInfo.openId
        )

        when (platformType) {
            PlatformType.WEIXIN -> {
                params["c"] = "weixin"
                params["uid"] = authInfo.unionId
            }
            PlatformType.QQ -> {
                params["c"] = "qq"
            }
            PlatformType.SINA_WB -> {
                params["c"] = "weibo"
            }
            else -> {
            }
        }


        submit(NetUtil.create(LoginService::class.java).thirdPartyLogin(params),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        result?.data?.channel = params["c"] as? String
                        result?.data?.openid = params["u"] as? String
                        result?.data?.uid = params["uid"] as? String
                        if (!TextUtils.isEmpty(result?.data?.realMobile)) {
                            UserCenter.getInstance().login(result.data)
                        }
                    }
                    callback?.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    callback?.onError(result)
                }
            })
    }

    fun userLogin(username: String, password: String, callback: AjCallback<User>) {
        val params = mapOf(
            "d" to AppManager.getInstance().uuid,
            "u" to username,
            "p" to MD5.md5Encode(password)
        )

        submit(NetUtil.create(LoginService::class.java).userLogin(params),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        result?.data?.password = password
                        if (!TextUtils.isEmpty(result?.data?.realMobile)) {
                            UserCenter.getInstance().login(result.data)
                        }
                    }
                    callback.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    callback.onError(result)
                }
            }
        )
    }

    fun refreshToken(callback: AjCallback<User>?, isHtml: Boolean) {
        submit(NetUtil.create(LoginService::class.java).refreshToken(),
            object : AjCallback<User>() {
                override fun onResponse(result: Result<User>?) {
                    UserCenter.getInstance().user.userToken = result?.data?.userToken

                    result?.data?.vipRight?.let {
                        UserCenter.getInstance().user.setIsVipRights(it)
                        UserCenter.getInstance().user.setViprights(it)
                        val map = HashMap<String, Any?>()
                        map["VIP_type"] = if (UserCenter.getInstance().user.isVipRight) "VIP" else ""
                        AnalysysAgent.registerSuperProperties(AppManager.getInstance().application, map)
                    }
                    UserCenter.getInstance().save()
                    callback?.onResponse(result)
                }

                override fun onError(result: Result<User>?) {
                    super.onError(result)
                    if (result?.code != "-2") {
                        UserCenter.getInstance().logout()
                        if (!isHtml) {
                            UserCenter.getInstance().checkLogin()
                        }
                    }
                    callback?.onError(result)
                }
            })
    }

    fun forgetPassword(username: String, callback: AjCallback<ForgetPasswordResponse>?) {
        val params = hashMapOf<String, Any>(
            "u" to username
        )
        submit(NetUtil.create(LoginService::class.java).forgetPassword(params), callback)
    }

    fun forgetPasswordV17(mobile: String, code: String, callback: AjCallback<String>?) {
        val params = hashMapOf<String, Any>(
            "u" to mobile,
            "code" to code
        )
        submit(NetUtil.create(LoginService::class.java).forgetPasswordV17(params), callback)
    }

    fun refreshUserMobile() {
        if (!UserCenter.getInstance().isLogin()) {
            return
        }
        forgetPassword(
            UserCenter.getInstance().user.userName,
            object : AjCallback<ForgetPasswordResponse>() {
                override fun onResponse(t: ForgetPasswordResponse?) {
                    super.onResponse(t)
                    UserCenter.getInstance().user.realMobile = t?.mobile
                    UserCenter.getInstance().save()
                }

                override fun onError(code: String, msg: String) {
                    super.onError(code, msg)
                }
            })
    }

    fun setPassword(code: String, password: String, callback: AjCallback<String>?) {
        val params = hashMapOf<String, Any>()
        params["code"] = code
        params["password"] = MD5.md5Encode(password)

        submit(NetUtil.create(LoginService::class.java).setPassword(params), callback)
    }

    fun sendVerifyCode(mobile: String?, type: VerifyCodeType?, extraParam: HashMap<String, String>?) {
        val activity = AppManager.getInstance().getCurrentActivity()
        if (mobile.isNullOrBlank()) {
            ToastUtil.showToast(activity, "请输入正确的手机号")
            return
        }
        val params = hashMapOf<String, Any>()
        params["u"] = mobile
        params["type"] = type?.value.toString()
        extraParam?.apply { params.putAll(this) }

        submit(
            NetUtil.create(LoginService::class.java).sendVerifyCode(params),
            object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    ToastUtil.showToast(activity, "验证码已发送")
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(activity, "验证码发送失败")
                    } else {
                        ToastUtil.showToast(activity, msg)
                    }
                }
            },
            showProgressDialog = true
        )
    }

    fun checkVerifyCode(username: String, code: String, callback: AjCallback<String>?) {
        val params = hashMapOf<String, Any>()
        params["u"] = username
        params["code"] = code

        submit(NetUtil.create(LoginService::class.java).checkVerifyCode(params), callback)
    }

    fun oneKeyLoginSwitch(callback: AjCallback<String>?) {
        submit(NetUtil.create(LoginService::class.java, timeout = 1000).oneKeyLoginSwitch(), callback)
    }

    fun unBindMobile(mobile: String?, code: String?, callback: AjCallback<String>) {
        val params = hashMapOf<String, Any?>()
        params["m"] = mobile
        params["c"] = code

        submit(NetUtil.create(LoginService::class.java).unBindMobile(params), callback)
    }

    fun checkAndBindMobile(
        mobile: String?,
        code: String?,
        bindUser: User?,
        callback: AjCallback<UserMerge>
    ) {
        val params = hashMapOf<String, Any?>(
            "m" to mobile,
            "c" to code
        )
        val userCode = bindUser?.userCode
        if (bindUser != null && !userCode.isNullOrEmpty()) {
            params["user_code"] = userCode
        }
        // 如果传User对象，就使用User对象里的Token
        val token = if (bindUser == null) UserCenter.getInstance().userToken() else bindUser.userToken
        submit(
            NetUtil.createOrigin(LoginService::class.java, token).checkAndBindMobile(params),
            callback
        )
    }

    /**
     * 注销
     */
    fun cancelRegistration(code: String, callback: AjCallback<String>) {
        val params = hashMapOf<String, Any?>()
        params["verify_code"] = code

        submit(NetUtil.create(LoginService::class.java).cancelRegistration(params), callback)
    }

    fun userRenewalContract(callback: AjCallback<UserRenewalContract>) {
        submit(NetUtil.create(LoginService::class.java).userRenewalContract(HashMap<String, String>()), callback)
    }

    fun cancelAll() {

    }

    companion object {
        const val VERIFY_CODE_LOGIN = 0
        const val VERIFY_CODE_MOBILE = 1
    }
}
