/*
 * Tracks one page's view lifecycle as page_start, page_end and page_loaded events. isStarted and
 * lastEvent block repeated starts or stops, and pageStartTime gives the durations. Each call adds
 * its own value to the caller's map and then passes it to AnalyseManager.track.
 */
package com.belnoro.android.base.stat.analyse

import com.belnoro.android.base.utils.TimeUtils

import java.util.HashMap

/**
 * 页面统计：page_start、page_end、page_loaded
 */

class PageViewAnalyse {

    private var isStarted = false
    private var lastEvent: String? = null
    private var pageStartTime: Long = 0
    private var isBackPage: Boolean = false
    private var isLoaded: Boolean = false

    fun pageStart(pageInfo: HashMap<String, Any>?) {
        if (pageInfo == null) {
            return
        }
        // A second start before a stop is ignored.
        if (lastEvent == "page_start" || isStarted) {
            return
        }
        lastEvent = "page_start"
        isStarted = true

        pageInfo.put("is_back_page", isBackPage)

        AnalyseManager.track("page_start", pageInfo)

        pageStartTime = TimeUtils.now()
        // Only the first start of this instance reports is_back_page false, and later starts
        // report true.
        isBackPage = true
    }


    fun pageStop(pageInfo: HashMap<String, Any>?) {
        if (pageInfo == null) {
            return
        }
        // 页面结束
        if (lastEvent == "page_end" || !isStarted) {
            return
        }
        lastEvent = "page_end"
        isStarted = false
        // The elapsed time is divided by 1000.0, so a difference of 2500 is reported as 2.5.
        val pageStayDuration = TimeUtils.now() - pageStartTime
        pageInfo.put("page_stay_duration", pageStayDuration / 1000.0)
        AnalyseManager.track("page_end", pageInfo)
    }

    fun pageLoaded(pageInfo: HashMap<String, Any>?) {
        pageLoaded(pageInfo, false)
    }

    fun pageLoaded(pageInfo: HashMap<String, Any>?, forceStat: Boolean) {
        if (pageInfo == null) {
            return
        }
        // Without forceStat it reports once, right after page_start. isLoaded is never reset, so a
        // later start does not allow another report.
        if (!forceStat) {
            // 仅在 page_start 之后首次上报
            if (lastEvent != "page_start") {
                return
            }
            if (isLoaded) {
                return
            }
        }

        lastEvent = "page_loaded"
        isLoaded = true

        val loadedConsuming = TimeUtils.now() - pageStartTime
        pageInfo.put("load_consuming", loadedConsuming)
        AnalyseManager.track("page_loaded", pageInfo)
    }
}
