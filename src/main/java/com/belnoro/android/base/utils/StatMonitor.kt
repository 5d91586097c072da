/*
 * Times steps under a key by storing a timestamp on each next call and logging the gap since the
 * previous one. stop logs the gap since the last point and since the first, then empties the key's
 * list so the next call begins again.
 */
package com.belnoro.android.base.utils

import com.belnoro.android.support.frame.utils.L

object StatMonitor {

    /**
     * 记录时间间隔用，比如一个函数开始后，这里next记录了3次，中间耗时长的函数一目了然
     */
    private val timePointsMap = HashMap<String, ArrayList<Long>>()

    @JvmStatic
    private fun tps(key: String) : ArrayList<Long> {
        // Creates and stores an empty list the first time a key is used.
        var x = timePointsMap[key]
        if(x == null) {
            x = arrayListOf()
            timePointsMap[key] = x
        }
        return x!!
    }

    @JvmStatic
    fun next(key: String, name: String?) {
        val now = TimeUtils.now()
        // An empty list means this is the first point since creation or the last stop. For
        // example, with points 100 and 250, next at 400 logs a cost of 150.
        if(tps(key).size > 0) {
            val cost = now - tps(key).last()
            L.i("$key:next:$name:$now:$cost")
        } else {
            L.i("$key:start:$name:$now")
        }
        tps(key).add(now)
    }

    @JvmStatic
    fun stop(key: String, name: String?) {
        val now = TimeUtils.now()
        // With no recorded points, both costs are logged as 0.
        val cost1 = if(tps(key).size > 0) now - tps(key).last() else 0
        val cost2 = if(tps(key).size > 0) now - tps(key).first() else 0
        L.i("$key:stop:$name:$now:$cost1:$cost2")
        tps(key).clear()
    }
}
