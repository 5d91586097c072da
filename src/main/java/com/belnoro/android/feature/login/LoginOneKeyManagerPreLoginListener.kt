/*
 * Pre-login result listener whose token success and token failure callbacks both do nothing.
 */
package com.belnoro.android.feature.login

import com.mobile.auth.gatewayauth.PreLoginResultListener

class LoginOneKeyManagerPreLoginListener : PreLoginResultListener {

    override fun onTokenSuccess(s: String) {
    }

    override fun onTokenFailed(s: String, s1: String) {
    }
}
