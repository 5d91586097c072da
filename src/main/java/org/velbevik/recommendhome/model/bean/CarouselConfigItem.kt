/*
 * Serializable carousel entry holding an image path and schema; imgPath never returns null.
 */
package org.velbevik.recommendhome.model.bean

import java.io.Serializable

class CarouselConfigItem : Serializable {

    var img_path: String? = null
    var schema: String? = null

    val imgPath: String
        get() {
            return img_path ?: ""
        }
}
