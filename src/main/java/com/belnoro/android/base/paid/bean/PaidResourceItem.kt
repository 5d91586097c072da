/*
 * Holds one paid resource entry with every field stored as a string. Each property getter turns a
 * stored null into an empty string. realUrl and realTime choose between the full values and the
 * trial values depending on whether resourceState equals "1".
 */
package com.belnoro.android.base.paid.bean

import java.io.Serializable

class PaidResourceItem : Serializable {
    var item_id: String? = null
        get() = if (field == null) "" else field
    var good_id: String? = null
        get() = if (field == null) "" else field
    var img: String? = null
        get() = if (field == null) "" else field
    var url: String? = null
        get() = if (field == null) "" else field
    var time: String? = null
        get() = if (field == null) "" else field
    var tryUrl: String? = null
        get() = if (field == null) "" else field
    var demoTime: String? = null
        get() = if (field == null) "" else field
    var postTime: String? = null
        get() = if (field == null) "" else field
    var resourceState: String? = null
        get() = if (field == null) "" else field
    var resourceType: String? = null
        get() = if (field == null) "" else field
    var hasTry: String? = null
        get() = if (field == null) "" else field
    var duration: String? = null
        get() = if (field == null) "" else field
    var name: String? = null
        get() = if (field == null) "" else field
    var sign: String? = null
        get() = if (field == null) "" else field
    var width: String? = null
        get() = if (field == null) "" else field
    var height: String? = null
        get() = if (field == null) "" else field
    /**
     * When resourceState is "1" this returns url; any other value, including an empty string,
     * returns tryUrl. For example, a state of "0" gives tryUrl.
     */
    val realUrl: String?
        get() = if (resourceState == "1") url else tryUrl
    /**
     * Follows the same rule: time when resourceState is "1", otherwise demoTime.
     */
    val realTime: String?
        get() = if (resourceState == "1") time else demoTime
}
