/*
 * Serializable holder for the attention response: the favorited brands with title, type and count,
 * plus a mutable refresh marker that defaults to NONE.
 */
package com.belnoro.android.feature.mine.newMine.model.bean

import com.belnoro.android.base.bean.BrandBean

import java.io.Serializable
import java.util.ArrayList

data class MineAttentionBean(
    val favoriteList: ArrayList<BrandBean>? = null,
    val title: String? = null,
    val type: Int = 0,
    val favoriteCount: Int = 0,
    var refreshType: RefreshFavoriteType = RefreshFavoriteType.NONE
): Serializable
