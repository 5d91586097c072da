package com.belnoro.android.base.user

/**
 * mobile is derived from cp through UserCenter.parseMobile on every read; cp itself stays private.
 */
data class ForgetPasswordResponse(

    private var cp: String?,

    /**
     * has_mobile	int	0表示未绑定	是否绑定手机号
     */
    var has_mobile: Int = 0,

    var has_account: Int = 0,

    /**
     * is_ban	int		是否被禁言
     */
    var is_ban: Int = 0,

    var lock24h: Int = 0
) {

    /**
     * 手机号码
     */
    val mobile: String?
        get() = UserCenter.parseMobile(cp)

}
