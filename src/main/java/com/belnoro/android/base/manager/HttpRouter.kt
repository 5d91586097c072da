/*
 * Picks a server environment (test, dev, UAT or none) and rewrites request URLs to that
 * environment's host. getInstance triggers the loading step on every call. If AppManager's version
 * string names an environment, that step applies any saved override from preferences and parses
 * the host table from the router.json asset. A version naming none leaves the type NONE and the
 * table unloaded, so replaceUrl returns URLs unchanged. changeRouterType steps to the next
 * environment and saves it, and replaceUrl looks up the URL's host in the active table.
 */
package com.belnoro.android.base.manager

import android.content.Context
import android.text.TextUtils
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.http.bean.Router
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.net.URI
import java.util.Locale

class HttpRouter {
    private var mRouter: Router? = null
    private var mRouterType = RouterType.NONE

    private fun tryLoadLocal() {
        AppManager.getInstance().run {
            // While mRouter is still null, for example after a parse failure, every getInstance
            // call tries loading again.
            if (mRouter != null || TextUtils.isEmpty(version)) {
                return
            }
            mRouterType = parseRouterType(version)
            if (mRouterType == RouterType.NONE) {
                return
            }
            val local = readRouterNameFromLocal()
            // A saved name overrides the one taken from the version; the saved NONE name contains
            // no keyword, so it parses back to NONE.
            if (!TextUtils.isEmpty(local)) {
                mRouterType = parseRouterType(local)
            }
            try {
                val json = FileUtils.getStringFromAssistFile(
                    application as Context,
                    "router.json"
                )
                val gson = GsonBuilder().create()
                // On failure mRouter stays null and getHost returns null for every key.
                mRouter = gson.fromJson<Router>(json, object : TypeToken<Router?>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun changeRouterType() {
        // Cycles TEST → DEV → UAT → NONE → TEST, updating memory at once and saving the name for
        // the next load.
        when (mRouterType) {
            RouterType.TEST -> {
                mRouterType = RouterType.DEV
                writeRouterNameToLocal(DEV)
            }
            RouterType.DEV -> {
                mRouterType = RouterType.UAT
                writeRouterNameToLocal(UAT)
            }
            RouterType.UAT -> {
                mRouterType = RouterType.NONE
                writeRouterNameToLocal(NONE)
            }
            RouterType.NONE -> {
                mRouterType = RouterType.TEST
                writeRouterNameToLocal(TEST)
            }
        }
    }

    fun isTest(): Boolean {
        // UAT and NONE both count as not test.
        return mRouterType == RouterType.TEST || mRouterType == RouterType.DEV
    }

    fun getRouterName(): String {
        return when (mRouterType) {
            RouterType.NONE -> NONE
            RouterType.DEV -> DEV
            RouterType.UAT -> UAT
            else -> TEST
        }
    }

    private fun getHost(key: String?): String? {
        if (mRouter == null || key == null) {
            return null
        }
        // NONE has no table, so callers keep the original host.
        return when (mRouterType) {
            RouterType.TEST -> mRouter?.test?.get(key)
            RouterType.DEV -> mRouter?.dev?.get(key)
            RouterType.UAT -> mRouter?.uat?.get(key)
            else -> null
        }
    }

    fun replaceUrl(originUrl: String?): String? {
        var rst: String? = originUrl
        try {
            // An invalid or null URL throws here and is swallowed below, returning originUrl
            // unchanged.
            val uri = URI.create(originUrl)
            val newHost = getHost(uri.host)
            if (!TextUtils.isEmpty(newHost)) {
                // Replaces every occurrence of the host text in the URL, including any copy in the
                // path or query.
                rst = rst?.replace(uri.host, newHost!!)
                // 该域名的https地址改用http
                if ("mc.example".equals(uri.host, ignoreCase = true) && rst?.startsWith("https://") == true) {
                    rst = "http://" + rst.substring(8)
                }
            }
        } catch (e: Exception) {
        }
        return rst
    }

    /**
     * 解析
     * @param routerName
     * @return
     */
    private fun parseRouterType(routerName: String?): RouterType {
        var type = RouterType.NONE
        if (routerName != null) {
            val name = routerName.lowercase(Locale.getDefault())
            // Matching is a case-insensitive substring test checked in this order, so a name
            // containing both "test" and "dev" resolves to TEST.
            if (name.contains(TEST.lowercase(Locale.getDefault()))) {
                type = RouterType.TEST
            } else if (name.contains(DEV.lowercase(Locale.getDefault()))) {
                type = RouterType.DEV
            } else if (name.contains(UAT.lowercase(Locale.getDefault()))) {
                type = RouterType.UAT
            }
        }
        return type
    }

    /**
     * 读取local_router_name
     * @return
     */
    private fun readRouterNameFromLocal(): String? =
        SPUtil.readString(LOCAL_ROUTER_NAME)

    /**
     * 存储local_router_name
     * @param routerName
     */
    private fun writeRouterNameToLocal(routerName: String) {
        SPUtil.write(LOCAL_ROUTER_NAME, routerName)
    }

    private enum class RouterType {
        TEST, UAT, DEV, NONE
    }

    companion object {
        private const val DEV = "DEV"
        private val INSTANCE = HttpRouter()
        private const val LOCAL_ROUTER_NAME = "local_router_name"
        private const val NONE = "正式版"
        private const val TEST = "TEST"
        private const val UAT = "UAT"

        @JvmStatic
        fun getInstance(): HttpRouter {
            INSTANCE.tryLoadLocal()
            return INSTANCE
        }
    }
}
