/*
 * Decides whether a URL carrying an encoded JSON `ajmdExtraParam` query value should be opened
 * inside the app, and if so routes the URL, with that parameter removed, to an in-app page.
 * tryHandle reads the flags. When authorization is required, the chain goes startAuthIfLogin, then
 * requestToken, and on code 1008 requestFields, showAuthDialog and requestAuth, each ending in
 * openThirdHtml. The three Call fields are shared by every caller of this singleton: starting a
 * step cancels that step's earlier request, so only the newest request per step stays in flight.
 */
package com.belnoro.android.base.thirdauth

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import kotlin.jvm.JvmStatic
import retrofit2.Call

object ThirdAuthHelper {

    /**
     * Last request of each step; the next request of the same kind cancels it, and onReject also
     * cancels and clears authCall.
     */
    private val sService = ThirdAuthServiceImpl()
    private var tokenCall: Call<*>? = null
    private var fieldsCall: Call<*>? = null
    private var authCall: Call<*>? = null

    @JvmStatic
    fun tryHandle(context: Context?, rawUrl: String?): Boolean {
        // Returning false leaves the URL for the caller to handle normally.
        if (context == null || rawUrl.isNullOrEmpty()) return false
        val jsonStr = extractAjmdExtraParamJson(rawUrl) ?: return false
        if (TextUtils.isEmpty(jsonStr)) return false

        val obj: JsonObject
        try {
            // Malformed text, or JSON that is an array or primitive, throws here and makes the URL
            // unhandled.
            obj = JsonParser().parse(jsonStr).asJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // A missing or unreadable flag reads as 0, so only an explicit 1 turns on in-app opening
        // or authorization.
        val isOpenInApp = obj.readInt("ajmdIsOpenInApp")
        val isNeedAuth = obj.readInt("ajmdIsNeedAuth")
        val channel = obj.readString("ajmdIAuthChannel")
        val title = obj.readString("title")

        if (isOpenInApp != 1) return false

        // The target page never receives the extra parameter.
        val targetUrl = stripAjmdExtraParam(rawUrl)
        // Authorization runs only with flag 1 and a non-empty channel; otherwise the page opens
        // without a token.
        if (isNeedAuth == 1 && !TextUtils.isEmpty(channel)) {
            startAuthIfLogin(context, targetUrl, title, channel)
        } else {
            openThirdHtml(context, targetUrl, title, null)
        }
        // True even when a login redirect happens or a later request fails, so the caller must
        // treat the URL as consumed.
        return true
    }

    private fun startAuthIfLogin(context: Context, url: String, title: String, channel: String) {
        if (UserCenter.getInstance().isLogin) {
            requestToken(context, url, title, channel)
        } else {
            // The pending URL is not kept, so after logging in the user has to open it again.
            UserCenter.getInstance().jumpLogin()
        }
    }

    private fun requestToken(context: Context, url: String, title: String, channel: String) {
        tokenCall?.cancel()
        tokenCall = sService.token(channel, object : AjCallback<ThirdAuthTokenModel>() {
            override fun onResponse(data: ThirdAuthTokenModel?) {
                // A null body gives a null token and the page opens without one.
                openThirdHtml(context, url, title, data?.token)
            }

            override fun onError(code: String?, msg: String?) {
                // Only code 1008 falls back to asking for consent; any other error shows the
                // server message.
                if (TextUtils.equals(code, "1008")) {
                    requestFields(context, url, title, channel)
                } else {
                    ToastUtil.showToast(context, msg)
                }
            }
        })
    }

    internal fun requestFields(context: Context, url: String, title: String, channel: String?) {
        fieldsCall?.cancel()
        fieldsCall = sService.authFields(channel, object : AjCallback<ThirdAuthFieldsModel>() {
            override fun onResponse(data: ThirdAuthFieldsModel?) {
                if (data == null) {
                    ToastUtil.showToast(context, "授权信息获取失败，请稍后重试")
                    return
                }
                showAuthDialog(context, data, url, title)
            }

            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(context, msg)
            }
        })
    }

    internal fun showAuthDialog(context: Context, fields: ThirdAuthFieldsModel, url: String, title: String) {
        // A current activity that is null or not a FragmentActivity makes this return with no
        // feedback.
        val activity = AppManager.getInstance().getCurrentActivity() as? FragmentActivity ?: return
        if (!isActivityValid(activity)) return

        val dialog = ThirdAuthAuthorizeDialog.newInstance(fields, url, title)
        dialog.setCallback(object : ThirdAuthAuthorizeDialog.Callback {
            override fun onAgree(channel: String) {
                // The channel reported by the dialog is sent, not the one parsed from the URL.
                requestAuth(context, url, title, channel)
            }

            override fun onReject() {
                authCall?.cancel()
                authCall = null
            }
        })
        dialog.showAllowingStateLoss(activity.supportFragmentManager, "ThirdAuthAuthorizeDialog")
    }

    internal fun requestAuth(context: Context, url: String, title: String, channel: String?) {
        authCall?.cancel()
        authCall = sService.auth(channel, object : AjCallback<ThirdAuthTokenModel>() {
            override fun onResponse(data: ThirdAuthTokenModel?) {
                openThirdHtml(context, url, title, data?.token)
            }

            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(context, msg)
            }
        })
    }

    internal fun openThirdHtml(context: Context, url: String, title: String, token: String?) {
        // The activity is only checked for liveness; the fragment is pushed through the context
        // captured when tryHandle ran.
        val activity = AppManager.getInstance().getCurrentActivity()
        if (!isActivityValid(activity)) return

        val postcard = ARouter.getInstance().build("/app/toThirdHtml").withString("url", url)
        if (!TextUtils.isEmpty(title)) {
            postcard.withString("title", title)
        }
        if (!TextUtils.isEmpty(token)) {
            postcard.withString("token", token)
        }
        // Only a Fragment result is pushed; any other route target shows nothing.
        val fragment = postcard.navigation()
        if (fragment is Fragment) {
            context.pushFragment(fragment)
        }
    }

    private fun isActivityValid(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    private fun extractAjmdExtraParamJson(url: String): String? {
        return try {
            val uri = Uri.parse(url)
            val paramValue = uri.getQueryParameter("ajmdExtraParam")
            if (TextUtils.isEmpty(paramValue)) return null

            // The parameter may be URL-encoded several times; decode until it looks like JSON.
            var decodeValue = paramValue.orEmpty()
            // Up to three decode passes, stopping early when a pass changes nothing or the text
            // starts with "{". Example: "%257B%2522a%2522%253A1%257D" becomes "%7B%22a%22%3A1%7D",
            // then "{"a":1}", and the loop stops.
            for (i in 0 until 3) {
                val decoded = try {
                    URLDecoder.decode(decodeValue, "UTF-8")
                } catch (t: Exception) {
                    decodeValue
                }
                if (TextUtils.equals(decoded, decodeValue)) break
                decodeValue = decoded
                // Stopping here keeps JSON from being decoded again, which would turn "+" into
                // spaces.
                if (decodeValue.trim().startsWith("{")) break
            }
            // Text that still does not start with "{" after three passes is rejected.
            if (decodeValue.trim().startsWith("{")) decodeValue else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun stripAjmdExtraParam(url: String): String {
        return try {
            val uri = Uri.parse(url)
            // All other parameters are re-added grouped by name in first-seen order, so
            // "?a=1&b=3&a=2" becomes "?a=1&a=2&b=3" and values may be re-encoded differently.
            val builder = uri.buildUpon().clearQuery()
            for (name in uri.queryParameterNames) {
                if (TextUtils.equals(name, "ajmdExtraParam")) continue
                val values = uri.getQueryParameters(name)
                for (v in values) {
                    builder.appendQueryParameter(name, v)
                }
            }
            builder.build().toString()
        } catch (e: Exception) {
            // On failure the URL is returned unchanged, still containing the extra parameter.
            url
        }
    }

    /**
     * Missing, JSON null, or non-string values such as objects all read as "".
     */
    private fun JsonObject?.readString(key: String): String {
        if (this == null) return ""
        if (!has(key) || get(key).isJsonNull) return ""
        return try {
            get(key).asString
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Accepts a JSON number or a numeric string; missing, null or unparsable values give 0.
     */
    private fun JsonObject?.readInt(key: String): Int {
        if (this == null) return 0
        if (!has(key) || get(key).isJsonNull) return 0
        val value = get(key)
        return try {
            value.asInt
        } catch (e: Exception) {
            try {
                value.asString.toInt()
            } catch (e2: Exception) {
                0
            }
        }
    }
}
