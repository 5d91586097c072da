package com.belnoro.android.feature.mine.message.model.bean

import java.io.Serializable

/**
 * One page of the message center list: the actions of the page and the server's total count
 * (a string; callers read it with toIntOrNull).
 */
data class MsgListData(
    var list: ArrayList<MessageActionBean>? = null,
    var total: String? = null,
) : Serializable
