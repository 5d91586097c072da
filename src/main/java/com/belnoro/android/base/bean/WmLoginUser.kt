/*
 * Holds a logged-in user's app ticket, id, wid and mobile. Each getter gives "" in place of null,
 * so callers can read these values without null checks.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class WmLoginUser : Serializable {
    /**
     * apptick : <app-ticket>
     * id : 10000
     * wid : ASDDFGSHJD
     */
    var appTicket: String? = null
        get() {
            return if (field == null) "" else field
        }
    var id: String? = null
        get() {
            return if (field == null) "" else field
        }
    var wid: String? = null
        get() {
            return if (field == null) "" else field
        }
    var mobile: String? = null
        get() {
            return if (field == null) "" else field
        }

}
