/*
 * Carries the user-privacy response fields, and each getter substitutes "" or an empty ThirdPart
 * for null.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.model

import java.io.Serializable

class UserPrivacyBean : Serializable {
    var mobile:String? = null//手机号
        get() = field ?: ""
    var gender:String? = null//性别
        get() = field ?: ""
    var city: String? = null//所在城市
        get() = field ?: ""
    var name: String? = null//姓名
        get() = field ?: ""
    /**
     * A null field yields a new ThirdPart on every read, so its thirdCount is 0 and any changes
     * made to it are not kept.
     */
    var thirdPart: ThirdPart? = null//第三方账号
        get() = field ?: ThirdPart()
    var cardNo: String? = null//身份证号
        get() = field ?: ""

}
