/*
 * Configures the shared SMS verification screen for binding a phone number. It sets the title, the
 * bind code type and a confirm callback that hands the mobile and code to checkAndBindPhone, then
 * pops this fragment.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.VerifyCodeType

class BindMobileFragment : SMSVerifyFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "绑定手机号"
        type = VerifyCodeType.bind
        callback = object : Callback {
            override fun onVerifyConfirm(mobile: String?, code: String) {
                this@BindMobileFragment.checkAndBindPhone(mobile, code) {
                    popFragment()
                }
            }
        }
    }

}
