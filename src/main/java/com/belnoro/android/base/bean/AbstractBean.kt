/*
 * Holds an abstract flag that arrives as a string and reads as true only for "1" in any case, plus
 * a list of abstract items that never reads as null.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.support.frame.utils.StringUtils
import java.io.Serializable

class AbstractBean : Serializable {

    private var hasAbstract: String? = null

    fun getHasAbstract(): Boolean {
       return StringUtils.getStringData(hasAbstract).equals("1", ignoreCase = true)
    }

    fun setHasAbstract(hasAbstract: String?) {
        this.hasAbstract = hasAbstract
    }
    public var list: ArrayList<AbstractItemBean>? = null
        get() {
        if (field == null) return ArrayList()
        return field
    }
}
