/*
 * Mutable holder for a brand's user, image path, nick, info, schema, favourite flag and program
 * id.
 */
package com.belnoro.android.feature.content.common.model

data class BrandInfo(
    var user_id: String? = null,
    var uimgPath: String? = null,
    var nick: String? = null,
    var info: String? = null,
    var schema: String? = null,
    var isFavoriteProgram:Int? = 0 ,
    var program_id:String? = null ,
)
