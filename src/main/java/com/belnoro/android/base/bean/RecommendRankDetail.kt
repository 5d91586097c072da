package com.belnoro.android.base.bean

import java.io.Serializable

/**
 * 推荐榜数据
 * */
data class RecommendRankDetail(
    val title: String?,
    val subTitle: String?
) : Serializable {
}
