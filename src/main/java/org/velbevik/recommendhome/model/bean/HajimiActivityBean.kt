/*
 * Serializable activity record; each of its three getters returns an empty string in place of
 * null, so callers need no null checks.
 */
package org.velbevik.recommendhome.model.bean

import java.io.Serializable

class HajimiActivityBean : Serializable {
    var subject: String? = null
        get() {
            return field ?: ""
        }
    var isRunning: String? = null
        get() {
            return field ?: ""
        }
    var schema: String? = null
        get() {
            return field ?: ""
        }
}
