/*
 * Top-level recommend page response, whose recommend_hotRadios object is read into one
 * RecommendPageDetailBean.
 */
package org.velbevik.feature.rongyao.main.recommend.bean

import com.google.gson.annotations.SerializedName

data class RecommendPageBean (
        @SerializedName("recommend_hotRadios")
        val recommendHotRadioBean:RecommendPageDetailBean
)
