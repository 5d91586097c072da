/*
 * Tracks analytics for the top-level tabs. homePageChanged stops the tab being left, records that
 * tab's page info as the referrer of the tab being entered, then starts the new tab. Referrer info
 * is kept in a file-level SparseArray keyed by fragment hashCode, and homePageStart, homePageStop
 * and homePageLoad all read from it.
 */
package org.velbevik.feature.rongyao.main

import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.extension.getPageInfoWithPrefix
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.analyse.extension.pageStart
import com.belnoro.android.base.stat.analyse.extension.pageStop
import com.belnoro.android.base.video.utils.L
import java.util.HashMap

//一级页面映射
private val referrerPageInfoMap = SparseArray<HashMap<String, Any>>()

fun homePageChanged(currentFragment: Fragment?, pendingFragment: Fragment?) {
    if (pendingFragment != null) {
        homePageStop(pendingFragment)
    }
    // Stored only once per hash, so the first tab that led to a fragment stays its referrer; a
    // null currentFragment hashes to 0.
    if (referrerPageInfoMap[currentFragment.hashCode()] == null) {
        referrerPageInfoMap.put(currentFragment.hashCode(), pendingFragment?.getPageInfoWithPrefix("referrer_"))
    }
    if (currentFragment != null) {
        homePageStart(currentFragment)
    }
}

fun homePageStart(fragment: Fragment) {
    // The page name is recorded before pageStart, so AppManager names the tab being started.
    AppManager.getInstance().carLifePageName = fragment.javaClass.name
    fragment.pageStart(referrerPageInfo(fragment))
    L.d("homePage:" + fragment.javaClass.name + ":homePageStart")
}

fun homePageStop(fragment: Fragment) {
    fragment.pageStop(referrerPageInfo(fragment))
    L.d("homePage:" + fragment.javaClass.name + ":homePageStop")
}

private fun referrerPageInfo(fragment: Fragment): HashMap<String, Any>? {
    return referrerPageInfoMap[fragment.hashCode()]
}

fun homePageLoad(fragment: Fragment) {
    fragment.pageLoaded(referrerPageInfo(fragment))
    L.d("homePage:" + fragment.javaClass.name + ":homePageLoad")
}
