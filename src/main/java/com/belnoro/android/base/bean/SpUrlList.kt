/*
 * Schedules a switch to a pending live URL. setNextLiveTimeStamp sets a deadline t seconds ahead
 * on the monotonic clock, currentLiveUrl returns the pending URL once that deadline passes, and
 * isNeedChangeUrl reports a change only once until setNextLiveTimeStamp clears isTaskRun.
 */
package com.belnoro.android.base.bean

import android.os.SystemClock
import android.text.TextUtils

import java.io.Serializable

class SpUrlList : Serializable {

    private var nextLiveUrl: String? = null
    private var nextLiveUrlTimeStamp: Long = 0
    // 切换到 nextLiveUrl 前的间隔，单位秒
    private var t: Long = 0
    var isTaskRun: Boolean = false

    fun setNextLiveTimeStamp() {
        // elapsedRealtime counts milliseconds, hence t * 1000.
        nextLiveUrlTimeStamp = SystemClock.elapsedRealtime() + t * 1000
        isTaskRun = false
    }

    fun getLeftTime(): Long {
        // Negative once the deadline has passed.
        return nextLiveUrlTimeStamp - SystemClock.elapsedRealtime()
    }

    /**
     * 是否需要延迟更新url
     */
    fun isNeedChangeUrl(currentUrl: String): Boolean {
        var needChange = false
        if (!isTaskRun) {
            needChange = !TextUtils.isEmpty(currentUrl) && !TextUtils.isEmpty(currentLiveUrl) && !TextUtils.equals(currentUrl, currentLiveUrl)
            // A true result sets isTaskRun, so later calls return false without checking.
            isTaskRun = needChange
        }
        return needChange
    }

    // 当前时间是否大于定时器时间戳，是返回下一条url，不是返回之前的url
    val currentLiveUrl: String? = null
        get() = if (SystemClock.elapsedRealtime() >= nextLiveUrlTimeStamp) {
            nextLiveUrl
        } else {
            field
        }
}
