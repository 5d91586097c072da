/*
 * Times named sequences of laps: each lap of a name is stored with its timestamp, and then
 * reported to AnalyseManager with the lap count, the gap since the previous lap and the gap since
 * the first lap.
 */
package com.belnoro.android.support.apm.upload

import com.belnoro.android.base.extension.setKV2
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager

/**
 *
 * 描述：秒表
 *
 */
object Chronograph {
    /**
     * Holds one Model per name for the life of this object, so laps of the same name keep adding
     * up.
     */
    private val map = HashMap<String, Model>()

    fun lap(name: String) {
        lap(name, null)
    }

    /**
     * With time 1000, 1300 and 1800 ms, durations are 0, 300, 500 and totals 0, 300, 800.
     */
    fun lap(name: String, time: Long? = null) {
        if (!map.containsKey(name)) {
            map[name] = Model(name)
        }
        map[name]?.run {
            val lapTime = time ?: System.currentTimeMillis()
            if (timeList.isEmpty()) {
                durationList.add(0L)
                totalDurationList.add(0L)
            } else {
                durationList.add(lapTime - timeList.last())
                totalDurationList.add(lapTime - timeList.first())
            }
            timeList.add(lapTime)
            stat(this)
        }
    }

    /**
     * Reads the last entry of each list, so it must run after all three lists are appended.
     */
    private fun stat(model: Model) {
        val map = HashMap<String, Any>()
        map.setString("chronograph_name", model.name)
        map.setKV2("chronograph_time", model.timeList.last())
        map.setKV2("chronograph_lap", model.timeList.size)
        map.setKV2("chronograph_lap_duration", model.durationList.last())
        map.setKV2("chronograph_total_duration", model.totalDurationList.last())
        AnalyseManager.track("chronograph", map)
    }

    data class Model(
        var name: String,
        var timeList: ArrayList<Long> = ArrayList(),
        var durationList: ArrayList<Long> = ArrayList(),
        var totalDurationList: ArrayList<Long> = ArrayList()
    )
}
