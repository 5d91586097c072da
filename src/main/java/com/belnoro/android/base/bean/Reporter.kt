/*
 * Holds a reporter's profile fields, each string getter giving "" in place of null, and decides
 * from the last post time and a locally stored timestamp whether the reporter has a new post to
 * flag.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.base.utils.SPUtil

import java.io.Serializable

class Reporter : Serializable {
    
    var nick: String? = null
        get() {
            return if (field == null) "" else field
        }
    var user_id: String? = null
        get() {
            return if (field == null) "" else field
        }
    var uimgPath: String? = null
        get() {
            return if (field == null) "" else field
        }
    var schema: String? = null
        get() {
            return if (field == null) "" else field
        }
    var last_post_time = 0

    // 两天内有发布，且晚于本地记录的时间
    val isUpdate: Boolean
        get() {
            val currentTime = System.currentTimeMillis() / 1000
            // The key is "reporter" followed by user_id, which reads as "" when unset.
            val readNewTime = SPUtil.readLong("reporter$user_id")
            // 60 * 2 * 24 * 60 is 172800 seconds, or two days, measured against epoch seconds; the
            // stored time must be strictly earlier, so an equal value gives false.
            return currentTime - last_post_time <= 60 * 2 * 24 * 60 && readNewTime < last_post_time
        }

    
}
