/*
 * Serializable live-room entry whose avatar, nickname, brand id and schema read as empty strings
 * when unset. living and fav are raw strings that count as true only when equal to "1".
 */
package org.velbevik.recommendhome.model.bean

import com.belnoro.android.support.frame.utils.StringUtils

import java.io.Serializable

class HajimiLiveBean : Serializable {
    var avatar : String? = null
        get() {
            return field ?: ""
        }
    var nickname : String? = null
        get() {
            return field ?: ""
        }
    var living : String? = null
    var fav : String? = null
    var brand_id : String? = null
        get() {
            return field ?: ""
        }
    var schema : String? = null
        get() {
            return field ?: ""
        }
    val isLiving : Boolean
        get() = StringUtils.getStringData(living).equals("1")
    val isFav : Boolean
        get() = StringUtils.getStringData(fav).equals("1")
}
