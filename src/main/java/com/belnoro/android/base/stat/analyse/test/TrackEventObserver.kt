package com.belnoro.android.base.stat.analyse.test

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 测试环境下记录上报的统计事件，供调试页查看。
 * Events and properties whose name starts with "$" are the SDK's default ones; the page can hide
 * them.
 */
class TrackEventObserver private constructor() {

    class EventData(val eventName: String, val timeMs: Long, val properties: Map<String, Any?>) {

        fun getTime(): String = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(Date(timeMs))

        /**
         * The properties as indented JSON; default ("$") properties only when asked for.
         */
        fun getDetail(hasDefaultProperty: Boolean): String {
            val json = JSONObject()
            for ((key, value) in properties) {
                if (!hasDefaultProperty && isDefault(key)) continue
                json.put(key, value ?: JSONObject.NULL)
            }
            return json.toString(2)
        }
    }

    private val events = ArrayList<EventData>()
    private var started = false

    /** Starts recording; events that arrive before init are not kept. */
    @Synchronized
    fun init() {
        started = true
    }

    @Synchronized
    fun onEvent(eventName: String?, properties: Map<String, Any?>?) {
        if (!started || eventName.isNullOrEmpty()) return
        events.add(EventData(eventName, System.currentTimeMillis(), HashMap(properties ?: emptyMap())))
    }

    /** Newest first; default ("$") events only when asked for. */
    @Synchronized
    fun getData(hasDefaultEvent: Boolean): ArrayList<EventData> {
        val list = ArrayList<EventData>()
        for (i in events.indices.reversed()) {
            val event = events[i]
            if (!hasDefaultEvent && isDefault(event.eventName)) continue
            list.add(event)
        }
        return list
    }

    @Synchronized
    fun clearData() {
        events.clear()
    }

    companion object {
        private val instance = TrackEventObserver()

        @JvmStatic
        fun getInstance(): TrackEventObserver = instance

        private fun isDefault(name: String): Boolean = name.startsWith("$")
    }
}
