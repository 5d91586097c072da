/*
 * Serializable ad placement key that pairs a pid, empty by default, with a place_type.
 */
package org.velbevik.advertisement.model

import java.io.Serializable

data class AdvPlace(
        val pid: String? = "",
        val place_type: Int
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
