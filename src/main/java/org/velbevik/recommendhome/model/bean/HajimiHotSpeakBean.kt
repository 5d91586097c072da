/*
 * Serializable hot-discussion item with the poster's details, a danmu list, visitor and favourite
 * counts, and a list of action avatars. Most getters replace null with an empty string or a new
 * empty list. fav and living stay nullable and are read only through isFav and isLiving.
 */
package org.velbevik.recommendhome.model.bean

import com.belnoro.android.support.frame.utils.StringUtils

import java.io.Serializable
import java.util.ArrayList

class HajimiHotSpeakBean :Serializable{
    var avatar : String? = null
        get() {
            return field ?: ""
        }
    var nickname : String? = null
        get() {
            return field ?: ""
        }
    var title : String? = null
        get() {
            return field ?: ""
        }
    /**
     * While this is unset, each read returns a new list, so assign a list before adding to it.
     */
    var danmuArray : ArrayList<LiveDanmuBean>? = null
        get() {
            return field ?: ArrayList<LiveDanmuBean>()
        }
    var visitor : String? = null
        get() {
            return field ?: ""
        }
    var fav_count : String? = null
        get() {
            return field ?: ""
        }
    var fav : String? = null
    var phId : String? = null
        get() {
            return field ?: ""
        }
    var schema : String? = null
        get() {
            return field ?: ""
        }
    var action_avatar : ArrayList<String>? = null
        get() {
            return field ?: ArrayList<String>()
        }
    var brand_id : String? = null
        get() {
            return field ?: ""
        }
    var living : String? = null

    /**
     * True only when living, passed through StringUtils.getStringData, equals "1". For example,
     * "0" or "true" give false.
     */
    val isLiving : Boolean
        get() = StringUtils.getStringData(living).equals("1")
    val isFav : Boolean
        get() = StringUtils.getStringData(fav).equals("1")
}
