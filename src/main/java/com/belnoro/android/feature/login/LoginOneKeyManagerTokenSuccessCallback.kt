/*
 * Finishes a one-key login request. On a response it hides the manager's loading dialog, shows a
 * success toast, pops, and then runs loginSuccessAction. On an error it only hides the dialog and
 * shows a failure toast.
 */
package com.belnoro.android.feature.login

import android.content.Context
import com.belnoro.android.base.bean.User
import com.belnoro.android.feature.login.ui.loginSuccessAction
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class LoginOneKeyManagerTokenSuccessCallback(private val manager:LoginOneKeyManager) :AjCallback<User>(){
    override fun onResponse(result: Result<User>?) {
        super.onResponse(result)
        manager.hideLoadingDialog()
        ToastUtil.showToast(manager.mContext, "登录成功")
        manager.pop()
        // The safe call skips loginSuccessAction when mContext is null.
        manager.mContext?.loginSuccessAction()
    }

    override fun onError(result: Result<User>?) {
        super.onError(result)
        manager.hideLoadingDialog()
        ToastUtil.showToast(manager.mContext, "登录失败，请重新登录")
    }
}
