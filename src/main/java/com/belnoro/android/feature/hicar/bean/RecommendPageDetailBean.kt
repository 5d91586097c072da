/*
 * Wraps one page of RecommendBean items together with a total count.
 */
package com.belnoro.android.feature.hicar.bean

data class RecommendPageDetailBean(val list:List<RecommendBean>,val total:Int)
