package com.belnoro.android.feature.mine.setting.ui.teenager

import com.belnoro.android.feature.login.ui.showErrorTip
import com.belnoro.android.support.http.AjCallback

class TeenagerPassWordFragmentClickForgetPassWordOnVerifyConfirmClosure1x1 internal constructor(
    private val fragment: TeenagerPassWordFragment
) :
    AjCallback<String>() {
    override fun onResponse(t: String?) {
        super.onResponse(t)
        // A null or blank body leaves the verify screen open with no message.
        if (!t.isNullOrBlank()) {
            // Pops first so the verify screen is replaced, not stacked under the new one; the body
            // is passed on as verifyCode.
            fragment.popFragment()
            fragment.pushFragment(TeenagerPassWordFragment.newInstance().apply {
                type = TeenagerPassWordType.ForgetPassWordType
                verifyCode = t
            })
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Any error is shown as a wrong verification code, whatever the code or message.
        fragment.showErrorTip("验证码输错啦，请重新输入~")
    }
}
