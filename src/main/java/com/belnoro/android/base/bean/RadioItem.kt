/*
 * Holds one broadcast radio station entry. Only brandId can change after construction, and the
 * companion object fixes its serialVersionUID.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

/**
 * 广播电台
 */
class RadioItem(// 名称
    val name: String? = null,
    val intro: String? = null,
    val img_path: String? = null,
    val schema: String? = null,
    val frequencyId: String? = null,
    var brandId: String? = null
) : Serializable {

    companion object {
        /**
         *  序列化版本
         */
        private const val serialVersionUID = 1L
    }
}
