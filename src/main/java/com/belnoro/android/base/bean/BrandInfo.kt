/*
 * Serializable brand record with user, nick, info, schema and program fields, all defaulting to
 * null or 0.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

 data class BrandInfo (
    var user_id: String? = null,
    var uimgPath: String? = null,
    var nick: String? = null,
    var info: String? = null,
    var schema: String? = null,
    var isFavoriteProgram: Int = 0,
    var program_id: String? = null
) : Serializable
