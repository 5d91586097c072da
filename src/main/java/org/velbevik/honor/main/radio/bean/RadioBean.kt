/*
 * Holds one radio entry read by Gson, mapping keys like img_path and media_data onto properties,
 * while MediaData nests a type and a channel id.
 */
package org.velbevik.honor.main.radio.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RadioBean(
    @SerializedName("brandId")
    val brandId: Long,
    @SerializedName("img_path")
    val imgPath: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("intro")
    val intro: String,
    @SerializedName("schema")
    val schema: String,
    @SerializedName("channelId")
    val channelId: Long,
    @SerializedName("media_data")
    val mediaData: MediaData
){
    @Expose(deserialize = false, serialize = false)
    var isPlaying = false

    data class MediaData(
        val type : Int,
        @SerializedName("channel_id")
        val channelId: Long
    )
}
