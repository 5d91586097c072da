/*
 * Serializable data holder for one choice entry, carrying an extra selection flag.
 */
package org.velbevik.newliveroom.bean

import java.io.Serializable

data class OpenLiveChoicePageBean(
    var name: String? = "",
    val programId: String? = "",
    val brandId: String? = "",
    val imgPath: String? = "",
    val isLive: Int = 0,
    val isNetLive: Int = 0,
    val isCanLM: Int = 0
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var isSelected = false
}
