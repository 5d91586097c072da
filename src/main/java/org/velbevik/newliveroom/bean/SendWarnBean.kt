/*
 * Holder for a warning's sender whose getters never return null, substituting empty strings for
 * missing text.
 */
package org.velbevik.newliveroom.bean

import org.velbevik.liveroom.model.bean.User

class SendWarnBean {

    /**
     * 类型
     */
    var subject: String? = null
        get() = if (field == null) "" else field

    /**
     * 发送者ID
     */
    var sendUserId: String? = null
        get() = if (field == null) "" else field

    /**
     * 是否是主播
     */
    var isAnchor = false

    /**
     * When null, each read builds a new User without storing it.
     */
    var user: User? = null
        get() = if (field == null) User() else field
}
