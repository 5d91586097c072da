package com.belnoro.android.feature.mine.index.model.bean

import java.io.Serializable

/**
 * The user's VIP rights on the "mine" home: whether they are bought, when they end, and the
 * link of the VIP card page.
 */
data class UserRights(
    var isPurchased: Boolean = false,
    var endDataString: String? = null,
    var vipCardLink: String? = null) : Serializable
