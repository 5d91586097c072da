/*
 * Holds one abstract item: a subject, content and start time whose getters return an empty string
 * in place of null, plus a close flag.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class AbstractItemBean : Serializable  {

    var isClose : Boolean = false
    var subject: String? = null
        get() {
        if (field == null) return ""
        return field
    }

    var content: String? = null
        get() {
        if (field == null) return ""
        return field
    }

    var startTime: String? = null
        get() {
        if (field == null) return ""
        return field
    }
}
