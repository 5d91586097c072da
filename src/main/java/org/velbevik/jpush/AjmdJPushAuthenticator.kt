/*
 * Account authenticator whose only real work is in addAccount, which logs the request, reports the
 * options bundle to JPush as wake data and returns that same bundle. Every other callback returns
 * an empty Bundle or echoes its input, so no account, credential or token is stored or checked
 * here.
 */
package org.velbevik.jpush

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle
import android.util.Log
import cn.jpush.android.api.JPushInterface

class AjmdJPushAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {
    private val TAG = "AjmdJPushAuthenticator"

    /**
     * Holds the constructor's context for the JPush report in addAccount; the init block copies it
     * because the constructor parameter is not declared as a property.
     */
    var context: Context

    init {
        this.context = context
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        return Bundle()
    }

    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle? {
        Log.e(TAG, "addAccount: accountType = " + accountType +" , authTokenType = "+authTokenType+", AUTHENTICATOR_response = "+response)
        //向极光上报本次唤醒
        JPushInterface.reportWakedData(context, options, 0x10)
        // The options bundle goes back as the result unchanged, which is null when the caller
        // passed none.
        return options
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle {
        return Bundle()
    }

    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle()
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        // The label is the token type itself; a null authTokenType throws NullPointerException
        // through the !!.
        return authTokenType!!
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        // Echoes the options bundle as the result; null options throw NullPointerException through
        // the !!.
        return options!!
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<String>?): Bundle {
        return Bundle()
    }

}
