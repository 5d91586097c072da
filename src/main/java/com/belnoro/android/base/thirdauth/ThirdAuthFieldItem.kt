/*
 * Serializable entry for one requested user field: its key, display name and optional value.
 */
package com.belnoro.android.base.thirdauth

import java.io.Serializable

class ThirdAuthFieldItem : Serializable{
    /**
     * 字段名字
     */
    var field: String? = null
    /**
     * 展示的名字
     */
    var showName: String? = null
    /**
     * 字段的值
     */
    var value: String? = null
}
