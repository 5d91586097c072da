package com.belnoro.android.feature.login

import android.app.Activity
import android.app.Application
import android.content.Context
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.login.ui.DialogHelper

/**
 * 手机号一键登录：运营商号码认证取得 token 后，用 token 向服务端换取用户（oneKeyLogin），
 * 结果由 LoginOneKeyManagerTokenSuccessCallback 处理。
 *
 * The app bundles no number-authentication SDK, so the carrier environment check never passes:
 * isSupportOneKeyLogin stays false and the login page falls back to SMS login.
 */
class LoginOneKeyManager {

    interface OneKeyLoginListener {
        fun onComplete()
    }

    companion object {
        @JvmStatic
        fun sharedInstance(): LoginOneKeyManager = mInstance
    }

    /** 发起一键登录的页面 */
    var mContext: Context? = null
        private set

    private var listener: OneKeyLoginListener? = null

    private var dialogHelper: DialogHelper? = null

    /** 运营商环境检查是否通过 */
    var isSupportOneKeyLogin = false
        private set

    fun initConfig(app: Application) {
        // Without an authentication SDK there is no environment check that could pass.
        isSupportOneKeyLogin = false
    }

    fun tryLoginOneKey(context: Context?, listener: OneKeyLoginListener) {
        mContext = context
        this.listener = listener
    }

    /**
     * 认证页返回 token 后，用 token 登录
     */
    fun onTokenSuccess(token: String) {
        showLoadingDialog()
        UserCenter.getInstance().service.oneKeyLogin(token, LoginOneKeyManagerTokenSuccessCallback(this))
    }

    private fun showLoadingDialog() {
        val context = mContext ?: return
        dialogHelper = DialogHelper(context).apply { showProgressDialog("登录中") }
    }

    fun hideLoadingDialog() {
        dialogHelper?.dismissProgressDialog()
        dialogHelper = null
    }

    /**
     * 登录完成，关闭登录页
     */
    fun pop() {
        listener?.onComplete()
        listener = null
    }

    fun handleDestroy(activity: Activity) {
        // Only the activity that started the login is let go.
        if (mContext === activity) {
            hideLoadingDialog()
            mContext = null
            listener = null
        }
    }
}
