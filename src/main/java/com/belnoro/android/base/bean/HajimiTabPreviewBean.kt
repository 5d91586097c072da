/*
 * Preview data for a tab entry, built as a BaseBean subclass: each public string field reads as an
 * empty string when null. The appointment flag stays private behind a Java-style setter and a
 * Boolean check, and moreTitle is a nullable map with no such default.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.base.BaseBean
import java.io.Serializable

class HajimiTabPreviewBean : BaseBean<HajimiTabPreviewBean>(), Serializable {
    public var brand_id: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    public var schedule_id: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    public var title: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    public var start_time: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    public var nick: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    public var uimgPath: String? = null
        get() {
            if (field == null) return ""
            return field
        }

    private var has_appointment: String? = null


    public var moreTitle: HashMap<String, String>? = null

    /**
     * True only when the stored string equals "1", ignoring case.
     */
    fun hasAppointment(): Boolean {
        return StringUtils.getStringData(has_appointment).equals("1", ignoreCase = true)
    }

    fun setHas_appointment(has_appointment: String?) {
        this.has_appointment = has_appointment
    }

    /**
     * Delegates to the superclass clone and declares CloneNotSupportedException for callers.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
