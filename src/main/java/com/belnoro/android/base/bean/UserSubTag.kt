/*
 * Holds a tag with an id and a category name, whose getters give "" for null. The selection is
 * stored as a string, and isSelected is true only when that string equals "1". UserTag extends
 * this class.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.support.frame.utils.StringUtils

import java.io.Serializable

open class UserSubTag : Serializable {
    
    var id: String? = null
        get() {
            return if (field == null) "" else field
        }
    var category_name: String? = null
        get() {
            return if (field == null) "" else field
        }
    /**
     * selected : 0
     */
    private var selected: String? = null

    fun setSelected(selected: String?) {
        this.selected = selected
    }

    val isSelected: Boolean
        get() = StringUtils.getStringData(selected).equals("1", true)
}
