/*
 * Describes a timer setting by type, title and time value, plus a remaining-seconds countdown that
 * countTimeString formats for display. The type is one of the four companion constants, and
 * isSameTimeOff compares two settings.
 */
package com.belnoro.android.base.bean

import java.io.Serializable
import java.util.Locale

class TimeOffBean : Serializable {

    private var type = 0
    // 剩余秒数
    var countTime: Int = 0
    private var title: String? = null
    private var time: Int = 0

    constructor() {}

    constructor(type: Int, title: String?, time: Int) {
        this.type = type
        this.title = title
        this.time = time
    }

    /**
     * Null never matches. Types must be equal, and time is compared only for TIME_OFF_TIME, so two
     * TIME_OFF_CUSTOM beans with different times still count as the same.
     */
    fun isSameTimeOff(timeOffBean: TimeOffBean?): Boolean {
        if (timeOffBean == null) {
            return false
        }
        if (timeOffBean.type != type) {
            return false
        } else if (type == TIME_OFF_TIME) {
            if (time != timeOffBean.time) {
                return false
            }
        }
        return true
    }

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getTitle(): String {
        return title ?: ""
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getTime(): Int {
        return time
    }

    fun setTime(time: Int) {
        this.time = time
    }

    val countTimeString: String
        get() {
            var second = ""
            if (countTime > 0) {
                // For example, 3725 seconds is at least an hour, giving "01:02:05". 125 seconds
                // gives "02:05". Zero or a negative count leaves "".
                second = if (countTime / 3600 > 0) {
                    String.format(Locale.CHINA, "%02d:%02d:%02d", countTime / 3600, countTime / 60 % 60, countTime % 60)
                } else {
                    String.format(Locale.CHINA, "%02d:%02d", countTime / 60 % 60, countTime % 60)
                }
            }
            return second
        }

    companion object {

        const val TIME_OFF_CLOSE = 0
        const val TIME_OFF_SINGLE_AUDIO = 1
        const val TIME_OFF_TIME = 2
        const val TIME_OFF_CUSTOM = 3
    }
}
