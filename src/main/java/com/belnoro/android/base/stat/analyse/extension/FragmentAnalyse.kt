/*
 * Reports page-view start, loaded and stop events for a Fragment, but only when it is a
 * BaseFragment2 with analytics switched on. Each event builds a map from one of two sources: the
 * Fragment's own IPageInfo data, or default fields. The default fields are the class name,
 * ancestor data under "parent_", the nesting depth and fixed screen values. The map is then hands
 * it to a PageViewAnalyse cached per Fragment. Caller-supplied info is merged over that map;
 * otherwise referrer data from NavigationStack is added under "referrer_".
 */
package com.belnoro.android.base.stat.analyse.extension

import java.util.WeakHashMap
import androidx.fragment.app.Fragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.PageViewAnalyse
import com.belnoro.android.support.frame.app.navigation.NavigationInfo
import com.belnoro.android.support.frame.app.navigation.NavigationStack

/**
 * 页面开始
 */
fun Fragment.pageStart(referrerInfo: HashMap<String, Any>? = null){
    if (isAllowPageView()) {
        pageViewAnalyse().pageStart(getPageInfoForPage(referrerInfo, "page_start"))
    }
}

/**
 * 页面结束
 */
fun Fragment.pageStop(referrerInfo: HashMap<String, Any>? = null){
    if (isAllowPageView()) {
        pageViewAnalyse().pageStop(getPageInfoForPage(referrerInfo, "page_end"))
    }
}

/**
 * 页面加载完成
 */
@JvmOverloads
fun Fragment.pageLoaded(referrerInfo: HashMap<String, Any>? = null){
    // Delegates with forceStat false, so this overload never forces collection.
    pageLoaded(false, referrerInfo)
}

/**
 * 页面加载完成
 * @param forceStat 是否强制数据采集
 */
fun Fragment.pageLoaded(forceStat: Boolean, referrerInfo: HashMap<String, Any>? = null){
    if (isAllowPageView()) {
        pageViewAnalyse().pageLoaded(getPageInfoForPage(referrerInfo, "page_loaded"), forceStat)
    }
}

/**
 * 默认的页面信息
 * 1.自己的类名和页面层级
 * 2.上级Fragment的类名和IPageInfo信息，直到第一个实现IPageInfo的上级为止
 */
fun Fragment.getDefaultPageInfo(): HashMap<String, Any> {
    val pi = HashMap<String, Any>()
    pi["\$url"] = javaClass.name
    var parent: Fragment? = parentFragment
    var level = 0
    var supportPage = false
    // Every ancestor raises the level, but data is copied only up to and including the first
    // IPageInfo ancestor. For a Fragment inside plain B, inside IPageInfo A, inside Root, B and A
    // are copied and the level is 3.
    while (parent != null){
        if (!supportPage) {
            // All ancestors share one prefix, so the nearest parent's url is kept while later
            // IPageInfo keys overwrite earlier ones.
            parent.getPageInfoWithPrefix(P_PARENT_PREFIX, pi)
            supportPage = parent is IPageInfo
        }
        parent = parent.parentFragment
        level++
    }
    pi["page_level"] = level
    pi["screen"] = "phone"
    pi["device_type"] = "phone"
    pi["screen_name"] = ""
    return pi
}

/**
 * 获取指定前缀的页面信息
 * 1.自己的url
 * 2.自己的IPageInfo信息
 */
fun Fragment.getPageInfoWithPrefix(prefix: String, pi: HashMap<String, Any>? = null): HashMap<String, Any> {
    // When a map is passed it is filled in place and returned, which is how getDefaultPageInfo
    // accumulates parent data.
    val pageInfo = pi ?: HashMap()
    if (!pageInfo.containsKey(prefix + "url")) {
        pageInfo.setString(prefix + "url", javaClass.name)
    }
    if (this is IPageInfo) {
        val info = this.getPageInfo()
        if (info != null) {
            for ((key, value) in info) {
                // 空的key跳过
                val name = key?.removePrefix("\$") ?: continue
                // A "$url" key in getPageInfo becomes prefix + "url" and overrides the class name
                // written above.
                pageInfo[prefix + name] = value
            }
        }
    }
    return pageInfo
}

/**
 * 来源页面信息
 */
fun Fragment.getReferPageInfo(): HashMap<String, Any> {
    // Without a navigation stack for this context there is no referrer, so an empty map is
    // returned.
    if (NavigationStack.hasInstance(context)) {
        var referInfo: NavigationInfo? = NavigationStack.getInstance(context).lastNavigationInfo
        // 去除不打点的
        while (referInfo?.fragment?.isAllowPageView() == false) {
            val index = NavigationStack.getInstance(context).stack.indexOf(referInfo)
            referInfo = NavigationStack.getInstance(context).getNavigationInfo(index - 1)
        }
        val pageInfo = HashMap<String, Any>()
        // A container that reports a current child page is described by that child, not by itself.
        if (referInfo?.fragment is IPageInfo && (referInfo.fragment as IPageInfo).getCurrentPage() != null) {
            // 容器页面取当前子页面的信息
            pageInfo.putAll((referInfo.fragment as IPageInfo).getCurrentPage()?.getPageInfoWithPrefix(P_REFERRER_PREFIX) ?: return pageInfo)
        }else{
            // refer的Fragment信息
            referInfo?.fragment?.getPageInfoWithPrefix(P_REFERRER_PREFIX)?.let { referPageInfo ->
                pageInfo.putAll(referPageInfo)
            }
        }
        return pageInfo
    }
    return HashMap()
}

/**
 * *businessPageInfo -> referInfo -> defaultPageInfo
 */
private fun Fragment.getPageInfoForPage(businessPageInfo: HashMap<String, Any>? = null, eventName: String): HashMap<String, Any> {
    // An IPageInfo Fragment that returns a map uses it instead of the default fields, so no parent
    // or level data is added.
    val pageInfo = if (this is IPageInfo) {
        this.getPageInfo() ?: getDefaultPageInfo()
    }else{
        getDefaultPageInfo()
    }
    // Caller-supplied info suppresses the referrer lookup entirely.
    if (businessPageInfo != null) {
        // businessPageInfo 权重大于 预置页面信息
        pageInfo.putAll(businessPageInfo)
    }else if (NavigationStack.hasInstance(context)) {
        val currentSatckInfo = NavigationStack.getInstance(context)?.currentNavigationInfo
        // The previous stack entry is the referrer unless this is a page_end for a Fragment that
        // is not on top. For example, when A stops because B was pushed over it, B becomes A's
        // referrer.
        var referInfo =  if (currentSatckInfo?.fragment == this || eventName != "page_end") {
            // 当前页面或非结束事件：取栈中上一个页面
            NavigationStack.getInstance(context).lastNavigationInfo
        }else{
            // 非栈顶页面的结束事件：取当前栈顶页面
            NavigationStack.getInstance(context).currentNavigationInfo
        }
        // 去除不打点的
        while (referInfo?.fragment?.isAllowPageView() == false) {
            val index = NavigationStack.getInstance(context).stack.indexOf(referInfo)
            referInfo = NavigationStack.getInstance(context).getNavigationInfo(index - 1)
        }
        if (referInfo?.fragment is IPageInfo && (referInfo.fragment as IPageInfo).getCurrentPage() != null) {
            // 容器页面取当前子页面的信息
            pageInfo.putAll((referInfo.fragment as IPageInfo).getCurrentPage()?.getPageInfoWithPrefix(P_REFERRER_PREFIX) ?: return pageInfo)
        }else{
            // refer的Fragment信息
            referInfo?.fragment?.getPageInfoWithPrefix(P_REFERRER_PREFIX)?.let { referPageInfo ->
                pageInfo.putAll(referPageInfo)
            }
        }
    }
    return pageInfo
}

const val P_PARENT_PREFIX = "parent_"
const val P_REFERRER_PREFIX = "referrer_"

private val analyseMap = WeakHashMap<Fragment, PageViewAnalyse>()
private fun Fragment.pageViewAnalyse(): PageViewAnalyse {
    // Each Fragment's tracker is looked up by the Fragment itself, so a page keeps the same PageViewAnalyse
    // across start, loaded and stop calls. Entries are dropped once the Fragment is garbage collected.
    var analyse = analyseMap[this]
    if (analyse == null) {
        analyse = PageViewAnalyse()
        analyseMap[this] = analyse
    }
    return analyse
}

private fun Fragment.isAllowPageView(): Boolean {
    // Any Fragment that is not a BaseFragment2 is never tracked.
    return (this as? BaseFragment2)?.isSupportAnalysys ?: false
}
