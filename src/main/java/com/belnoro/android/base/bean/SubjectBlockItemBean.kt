/*
 * Holds one subject block item; the setters are private, so outside code can only read these
 * fields.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class SubjectBlockItemBean: Serializable {
    var schema: String? = null
        private set
    var resource_id: String? = null
        private set
    var title: String? = null
        private set
    var imgPath: String? = null
        private set

}
