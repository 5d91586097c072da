/*
 * Holds a badge type's id and name, each getter giving "" in place of null.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class UserBadgeType : Serializable {
    var id: String? = null
        get() {
            return if (field == null) "" else field
        }

    var name: String? = null
        get() {
            return if (field == null) "" else field
        }
        
}
