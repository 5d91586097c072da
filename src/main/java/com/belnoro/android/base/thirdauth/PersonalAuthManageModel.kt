/*
 * Serializable model of one existing third-party authorization: nullable raw properties hold the
 * data, and non-null getters and display strings are derived from them, with timestamps treated as
 * seconds.
 */
package com.belnoro.android.base.thirdauth

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PersonalAuthManageModel : Serializable {
    /** 授权的日期（时间错） */
    var auth_time: Long = 0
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
    /** 第三方平台标识 */
    var channel: String? = null
        get() = field ?: ""
    /** 终止时间（时间错, 0代表长期有效） */
    var end_time: Long = 0
    /** 字段 */
    var auth_fields: ArrayList<ThirdAuthFieldItem>? = null
    /** 字段 */
    val authFields: ArrayList<ThirdAuthFieldItem>
        get() = auth_fields ?: ArrayList()

    /** 授权时间（展示用） */
    val authTimeText: String
        get() = formatTime(auth_time)
    /** 续期描述（展示用） */
    val endTimeText: String
        get() = if (end_time <= 0) "长期有效" else formatTime(end_time)

    /**
     * Builds one line per field, separated by newlines; for example, fields named A and B give "-
     * 获取用户的A\n- 获取用户的B", and a null showName leaves only the prefix.
     */
    val authContentText: String
        get() {
            if (authFields.isEmpty()) return ""
            val builder = StringBuilder()
            authFields.forEach {
                if (builder.isNotEmpty()) builder.append("\n")
                builder.append("- 获取用户的")
                builder.append(it.showName ?: "")
            }
            return builder.toString()
        }

    companion object {
        /**
         * The value is multiplied by 1000 to get milliseconds and formatted in the default locale
         * and time zone; zero, negative input or any formatting exception gives an empty string.
         */
        private fun formatTime(seconds: Long): String {
            if (seconds <= 0) return ""
            return try {
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(seconds * 1000))
            } catch (e: Exception) {
                ""
            }
        }
    }
}
