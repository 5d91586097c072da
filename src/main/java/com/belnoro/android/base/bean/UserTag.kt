/*
 * Extends a tag with sub-tags and reports whether the tag itself or any of its sub-tags is
 * selected.
 */
package com.belnoro.android.base.bean

import java.util.ArrayList

class UserTag : UserSubTag() {
    /**
     * sub_category_list : [{"id":"1","category_name":"B体","selected":"0"}]
     */
    var sub_category_list: ArrayList<UserSubTag>? = null
        get() {
            // A null list reads as a new empty list.
            return if (field == null) ArrayList() else field
        }

    fun isAnyTagSelect(): Boolean {
        // The getter never yields null, so this !! cannot throw.
        for (tag in sub_category_list!!) {
            if (tag.isSelected) {
                return true
            }
        }
        return isSelected
    }

}
