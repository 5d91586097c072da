/*
 * Holds the teenager-mode flag and the password-set flag as strings, where "1" means yes and "-1"
 * means no; outside code can read them but not set them.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class UserTeenagerState : Serializable {
    /**
     * is_teenager : -1
     * is_set_teenager_password : 1
     */
    var isTeenager: String? = null
        private set // 是否是青少年模式: 1是，-1否

    var isSetTeenagerPassWord: String? = null // 是否设置过密码：1是，-1否
        private set

}
