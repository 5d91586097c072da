/*
 * Gson model of one hot radio entry: snake_case JSON keys map onto camelCase properties, and
 * intro, having no annotation, maps by its own name.
 */
package org.velbevik.feature.rongyao.main.recommend.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HotRadioBean (
        @SerializedName("assemble_id")
        val assembleId: Long,
        @SerializedName("scene_type")
        val sceneType: Int,
        @SerializedName("scene_id")
        val sceneId: Long,
        @SerializedName("img_path")
        val imgPath: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("playback_mode")
        val playBackMode: Int,
        @SerializedName("live_url")
        val liveUrl: String,
        val intro: String

) {
    @Expose(deserialize = false, serialize = false)
    var isPlaying:Boolean = false
}
