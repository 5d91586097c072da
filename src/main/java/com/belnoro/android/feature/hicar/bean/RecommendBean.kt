/*
 * Describes one recommended item read by Gson, with each constructor field mapped from a
 * snake_case JSON name, except intro, which uses its own name. isPlaying sits outside the
 * constructor, so equals, hashCode, copy and toString ignore it, and it starts as false.
 */
package com.belnoro.android.feature.hicar.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecommendBean( @SerializedName("assemble_id")val assembleId:Long,
                          @SerializedName("scene_type")val sceneType:Int,
                          @SerializedName("scene_id") val sceneId :Long,
                          @SerializedName("img_path")  val imgPath :String,
                          @SerializedName("name") val name :String,
                          @SerializedName("playback_mode") val playBackMode :Int,
                          @SerializedName("live_url") val liveUrl :String,
                          val intro :String
    ){
    /**
     * Both flags false exclude this field only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation.
     */
    @Expose(serialize = false, deserialize = false)
    var isPlaying = false
}
