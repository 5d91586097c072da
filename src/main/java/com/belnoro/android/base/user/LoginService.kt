package com.belnoro.android.base.user

import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserMerge
import com.belnoro.android.base.bean.UserRenewalContract
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 登录注册接口
 */
interface LoginService {

    /**
     * 发送验证码
     */
    @POST("v17/send_verify_code.php")
    fun sendVerifyCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /**
     * 校验验证码
     */
    @POST("v16/check_verify_code.php")
    fun checkVerifyCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /**
     * 手机注册/登录
     */
    @POST("index.php?r=v16/mobile-login")
    fun mobileLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<User>>

    /**
     * 一键登录接口
     */
    @POST("index.php?r=v16/one-key-login")
    fun oneKeyLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<User>>

    /**
     * 第三方登录
     */
    @POST("index.php?r=v16/third-party-login")
    fun thirdPartyLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<User>>

    /**
     * 用户名和密码登录
     */
    @POST("index.php?r=v16/user-login")
    fun userLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<User>>

    /**
     * 验证码登录接口
     */
    @POST("index.php?r=v16/code-login")
    fun codeLogin(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<User>>

    /**
     * 忘记密码接口V16
     */
    @POST("v16/forget_password.php")
    fun forgetPassword(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ForgetPasswordResponse>>

    /**
     * 忘记密码接口V17
     */
    @POST("v17/forget_password.php")
    fun forgetPasswordV17(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /**
     * 更新用户密码接口
     */
    @POST("v16/modify_password.php")
    fun setPassword(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /* *********************************** 注销相关 ********************************** */

    /**
     * 注销账号接口
     */
    @POST("/index.php?r=cancel-registration")
    fun cancelRegistration(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /* ***************************** 一键登录相关 ***************************** */

    /**
     * 一键登录开关
     */
    @POST("index.php?r=v16/one-key-login/switch")
    fun oneKeyLoginSwitch(): Call<Result<String>>

    /**
     * 重新获取 token 值的接口
     */
    @POST("refresh_jwt.php")
    fun refreshToken(): Call<Result<User>>


    /* ********************** 手机号绑定 ********************** */

    /**
     * 用户续约协议
     */
    @POST("/user_renewal_contract.php")
    fun userRenewalContract(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<UserRenewalContract>>

    /**
     * 检查并绑定手机号
     */
    @FormUrlEncoded
    @POST("v18/check_mobile_union.php")
    fun checkAndBindMobile(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<UserMerge>>

    /**
     * 解绑手机号
     */
    @FormUrlEncoded
    @POST("user/unbind_user_mobile.php")
    fun unBindMobile(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

}
