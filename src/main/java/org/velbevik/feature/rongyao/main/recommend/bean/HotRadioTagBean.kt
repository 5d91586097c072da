/*
 * Gson model of one tag, holding its id and name and the hot radio entries grouped under it.
 */
package org.velbevik.feature.rongyao.main.recommend.bean

import com.google.gson.annotations.SerializedName

data class HotRadioTagBean (
        @SerializedName("tag_id")
        val tagId:Long,
        @SerializedName("tag_name")
        val tagName:String,
        @SerializedName("hot_radio_list")
        val hotRadioList: List<HotRadioBean>
)
