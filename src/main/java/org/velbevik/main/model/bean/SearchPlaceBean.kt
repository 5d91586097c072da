/*
 * Holds a string list whose getter returns a new, unstored empty list while unset.
 */
package org.velbevik.main.model.bean

import java.io.Serializable

class SearchPlaceBean : Serializable {
    var list: ArrayList<String>? = null
        get() {
            if (field == null) {
                return ArrayList<String>()
            }
            return field;
        }
}
