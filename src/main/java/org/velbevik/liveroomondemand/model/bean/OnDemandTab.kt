/*
 * Data for one tab: a numeric type, a display name and two identifier strings, all with defaults.
 */
package org.velbevik.liveroomondemand.model.bean

import java.io.Serializable

data class OnDemandTab(
        val tab_type: Int = 0,
        val tab_name: String? = "",
        val pid: String? = "",
        val brand_id: String? = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
