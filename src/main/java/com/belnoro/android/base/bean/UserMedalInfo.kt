/*
 * Holds one medal of a user. Its string fields read as "" rather than null. The validity and VIP
 * flags arrive as strings and become booleans by comparison with "1".
 */
package com.belnoro.android.base.bean

import com.belnoro.android.support.frame.utils.StringUtils

import java.io.Serializable

class UserMedalInfo : Serializable {
    private var isValidity: String? = null //是否有效(0-无效；1-有效)

    var medalId: String? = null //勋章id
        get() {
            return if (field == null) "" else field
        }

    var name: String? = null //勋章名
        get() {
            return if (field == null) "" else field
        }

    var imgPath: String? = null //勋章图标
        get() {
            return if (field == null) "" else field
        }

    var medalType: String? = null //勋章类型
        get() {
            return if (field == null) "" else field
        }

    var validityTime: String? = null //勋章有效期
        get() {
            return if (field == null) "" else field
        }

    var needVip: String? = null //勋章需要佩戴设定为1
        get() {
            return if (field == null) "" else field
        }

    fun setIsValidity(isValidity: String?) {
        this.isValidity = isValidity
    }

    fun isValidity(): Boolean {
        // Only "1" yields true, compared without regard to case, so "0", "" or any other value
        // gives false; isNeedVip below reads needVip the same way.
        return StringUtils.getStringData(isValidity).equals("1", true)
    }

    val isNeedVip: Boolean
        get() = StringUtils.getStringData(needVip).equals("1", true)
}
