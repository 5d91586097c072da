/*
 * Describes one live-room background option with nullable string fields and two transient flags;
 * sanitize and createDefault together build a default entry with no null fields.
 */
package org.velbevik.newliveroom.bean

import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

data class LiveRoomBgBean(
    var id: String? = null,
    var img_path: String? = null,
    var thumb_img_path: String? = null,
    var is_vip: String? = null,
    var brand_id_only: String? = null,
    var sort: String? = null,

    /**
     * 是否为默认（蓝色）选项。
     * transient: 不参与 Java 序列化。
     */
    @Transient var isDefault: Boolean = false,
    /** 默认背景的本地图片资源名 */
    @Transient var localImageName: String = ""
) : Serializable {

    /**
     * Mutates this instance in place and returns it, so calls can chain; fields that are already
     * non-null are left unchanged.
     */
    fun sanitize(): LiveRoomBgBean {
        if (id == null) id = ""
        if (img_path == null) img_path = ""
        if (thumb_img_path == null) thumb_img_path = ""
        if (is_vip == null) is_vip = ""
        if (brand_id_only == null) brand_id_only = ""
        if (sort == null) sort = ""
        return this
    }

    companion object {
        /**
         * 创建默认背景（蓝色）。
         */
        @JvmStatic
        fun createDefault(): LiveRoomBgBean {
            // sanitize runs first, so the empty id it sets is then overwritten with "0" inside
            // apply.
            return LiveRoomBgBean(isDefault = true).sanitize().apply {
                id = "0"
                localImageName = "bg_blue_live_room"
            }
        }
    }
}
