/*
 * Context extensions that turn router paths into fragments and push, pop or inspect them on the
 * NavigationStack tied to this context. Each push and pop first asks canNavigate, which refuses
 * when the app is in the background, when the activity is finishing, destroyed or state-saved, and
 * when the context is not an Activity. A routed result that is not a Fragment is ignored.
 */
package com.belnoro.android.base.extension

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * Attaches at most one string extra; if navigation() returns anything other than a Fragment,
 * nothing is pushed.
 */
fun Context.pushRouter(router: String,pair:Pair<String,String>? = null){
    val postcard:Postcard = ARouter.getInstance().build(router)
    pair?.let {
        postcard.withString(pair.first, pair.second)
    }
    val fragment = postcard.navigation()
    if(fragment is Fragment){
        pushFragment(fragment)
    }
}

/**
 * Values of any other type are skipped silently; String, Boolean and Int are also Serializable, so
 * they must be matched first to get typed extras.
 */
fun Context.pushRouter(router: String,map: HashMap<String,Any>){
    val postcard:Postcard = ARouter.getInstance().build(router)
    for(entry in map.entries){
        val key = entry.key
        when(val value = entry.value){
            is String -> postcard.withString(key,value)
            is Boolean -> postcard.withBoolean(key,value)
            is Int -> postcard.withInt(key,value)
            is Serializable -> postcard.withSerializable(key,value)
        }
    }

    val fragment = postcard.navigation()
    if(fragment is Fragment){
        pushFragment(fragment)
    }
}


/**
 * When canNavigate is false, the fragment is dropped rather than queued.
 */
fun Context.pushFragment(fragment: Fragment, title: String? = null) {
    if (canNavigate()) {
        NavigationStack.Builder(this)
                .setTitle(title)
                .setFragment(fragment)
                .push()
    }
}

fun Context.pushFragment(fragment: Fragment) {
    pushFragment(fragment, null)
}

/**
 * If navigation is blocked, on Android 10 and above the pop goes to popFragmentOnResume when a
 * stack exists; on older versions it is dropped.
 */
fun Context.popFragment() {
    if (canNavigate()) {
        NavigationStack.getInstance(this).popFragment()
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (NavigationStack.hasInstance(this)) {
                NavigationStack.getInstance(this).popFragmentOnResume()
            }
        }
    }
}

fun Context.popToRootFragment() {
    if (canNavigate()) {
        // Skips the call on an empty stack.
        if (NavigationStack.getInstance(this).stackSize > 0) {
            NavigationStack.getInstance(this).popToRootFragment()
        }
    }
}

/**
 * Requires an exact class match, so subclasses do not count; with no stack the result is null,
 * which never equals klz.
 */
fun Context.isCurrentFragment(klz: Class<*>): Boolean {
    val fragment =  getCurrentFragment()
    return fragment?.javaClass == klz
}

fun Context.getCurrentFragment(): Fragment? {

    return if (NavigationStack.hasInstance(this)) NavigationStack.getInstance(this).currentNavigationInfo.fragment
    else null
}

/**
 * Only an Activity that already has a NavigationStack can navigate; isDestroyed is checked only on
 * API 17 and above, where it exists.
 */
fun Context.canNavigate(): Boolean {
    if (AppManager.getInstance().isBackground) return false
    if (this is Activity) {
        if (this.isFinishing) {
            return false
        }
        if (this is FragmentActivity) {
            // Navigation is refused once the fragment manager has saved its state.
            if (this.supportFragmentManager.isStateSaved) {
                return false
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed) {
                return false
            }
        }
        return NavigationStack.hasInstance(this)
    }
    return false
}

/**
 * Returns the top fragment's simple class name, an empty string for an empty stack, or this
 * context's own class name when no stack exists.
 */
fun Context.getPageName(): String {
    return if (NavigationStack.hasInstance(this)) {
        val stack = NavigationStack.getInstance(this)
        if (stack.stackSize > 0) {
            stack.getNavigationInfo(stack.stackSize - 1).fragment.javaClass.simpleName
        } else {
            ""
        }
    } else {
        return javaClass.simpleName
    }
}
