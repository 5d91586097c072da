/*
 * Records page-view statistics for home-page tab fragments. homePageChanged runs on each tab
 * switch: it stops the previous fragment, saves that fragment's "referrer_" page info under the
 * current fragment's hashCode, then starts the current one. The start, stop and load extensions
 * pass this stored referrer to pageStart, pageStop and pageLoaded, and start and stop also report
 * to QuickTrackingManager. FeedListFragment sends its own QuickTracking calls. Other tabs use
 * qtHomeTabStarted so that each startHomePageView is matched by exactly one endHomePageView. Both
 * maps live at file level and are shared by every fragment.
 */
package org.velbevik.main.ui

import android.util.SparseArray
import android.util.SparseBooleanArray
import androidx.fragment.app.Fragment
import com.belnoro.android.base.stat.analyse.extension.getPageInfoWithPrefix
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.analyse.extension.pageStart
import com.belnoro.android.base.stat.analyse.extension.pageStop
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.frame.utils.StringUtils
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.recommendhome.ui.FeedListFragment
import org.velbevik.recommendhome.ui.FeedListVideoFragment
import org.velbevik.recommendhome.ui.HajimiTabFragment

/**
 * Keyed by fragment hashCode. This file only adds entries and never replaces one.
 */
private val referrerPageInfoMap = SparseArray<HashMap<String, Any>>()
/**
 * True while a tab has sent startHomePageView and no endHomePageView yet.
 */
private val qtHomeTabStarted = SparseBooleanArray()

/**
 *  首页监听
 * */
fun homePageChanged(curr: Fragment?, pre: Fragment?) {
    pre?.homePageStop()
    // Only the first switch to a fragment records its referrer. After A→B then C→B, B keeps A. A
    // null curr hashes to 0.
    if (referrerPageInfoMap[curr.hashCode()] == null) {
        referrerPageInfoMap.put(curr.hashCode() ?: 0, pre?.getPageInfoWithPrefix("referrer_"))
    }
    curr?.homePageStart()
}

fun Fragment.homePageStart() {
    pageStart(referrerPageInfo())
    L.d("homePage:${javaClass.name}:homePageStart")
    trackQtHomeTabPageResume(this)
}

fun Fragment.homePageStop() {
    pageStop(referrerPageInfo())
    L.d("homePage:${javaClass.name}:homePageStop")
    trackQtHomeTabPagePause(this)
}

fun Fragment.homePageLoad() {
    pageLoaded(referrerPageInfo())
    L.d("homePage:${javaClass.name}:homePageLoad")
}

/**
 * Null for a fragment never reached through homePageChanged.
 */
private fun Fragment.referrerPageInfo() = referrerPageInfoMap[hashCode()]

private fun trackQtHomeTabPageResume(fragment: Fragment) {
    if (fragment is FeedListFragment) {
        fragment.trackQtHomePageResume()
        return
    }
    // Guards against a duplicate start: two resumes with no pause between them send one start.
    if (qtHomeTabStarted.get(fragment.hashCode())) {
        return
    }
    QuickTrackingManager.startHomePageView(
        qtHomeTabChannelName(fragment),
        "home_pg",
        "首页"
    )
    qtHomeTabStarted.put(fragment.hashCode(), true)
}

private fun trackQtHomeTabPagePause(fragment: Fragment) {
    if (fragment is FeedListFragment) {
        fragment.trackQtHomePagePause()
        return
    }
    // A pause with no earlier start is ignored, so no unmatched end is sent.
    if (!qtHomeTabStarted.get(fragment.hashCode())) {
        return
    }
    QuickTrackingManager.endHomePageView(
        "home_pg",
        "首页",
        qtHomeTabChannelName(fragment)
    )
    qtHomeTabStarted.put(fragment.hashCode(), false)
}

/**
 * Uses a non-blank tab_name from a CustomTab.Tab in the "home_tab" argument first. Otherwise it
 * uses customTab.tab_name from the three known fragment types, and yields "" when that is blank or
 * the type differs.
 */
private fun qtHomeTabChannelName(fragment: Fragment): String {
    val tabName = fragment.arguments?.getSerializable("home_tab")
        ?.let { it as? CustomTab.Tab }
        ?.tab_name
    if (!StringUtils.isBlank(tabName)) {
        return tabName!!
    }

    return when (fragment) {
        is FeedListFragment -> fragment.customTab?.tab_name?.takeIf { it.isNotBlank() }
        is FeedListVideoFragment -> fragment.customTab?.tab_name?.takeIf { it.isNotBlank() }
        is HajimiTabFragment -> fragment.customTab?.tab_name?.takeIf { it.isNotBlank() }
        else -> ""
    }.orEmpty()
}
