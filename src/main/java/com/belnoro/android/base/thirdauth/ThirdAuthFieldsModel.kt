/*
 * Serializable authorization request that holds nullable snake_case properties, each paired with a
 * getter returning an empty string or empty list instead of null. The dialog reads only these
 * getters, so missing data shows as blank text, and the protocol name falls back to a default.
 */
package com.belnoro.android.base.thirdauth

import java.io.Serializable

class ThirdAuthFieldsModel : Serializable {
    /** 第三方平台标识 */
    var channel_code: String? = null
    /** 第三方平台标识 */
    val channelCode: String
        get() = channel_code ?: ""
    /** 第三方平台（对外）名称 */
    var channel_name: String? = null
    /** 第三方平台（对外）名称 */
    val channelName: String
        get() = channel_name ?: ""
    /** 第三方平台图标地址 */
    var channel_icon: String? = null
    /** 第三方平台图标地址 */
    val channelIcon: String
        get() = channel_icon ?: ""
    /** 用户协议名称 */
    var protocol_name: String? = null
    val protocolName: String
        get() = protocol_name ?: ""
    /** 用户协议链接 */
    var protocol_url: String? = null
    val protocolUrl: String
        get() = protocol_url ?: ""
    /** 第三方平台请求授权的用户字段列表 */
    var auth_field: ArrayList<ThirdAuthFieldItem>? = null
    /** 第三方平台请求授权的用户字段列表 */
    val authField: ArrayList<ThirdAuthFieldItem>
        get() = auth_field ?: ArrayList()
}
