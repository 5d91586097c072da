/*
 * Holds one play-history entry that Gson fills from JSON, mapping each snake_case key onto a
 * constructor property, plus two mutable flags for playback state.
 */
package org.velbevik.feature.rongyao.main.mine.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayHistoryBean(
        @SerializedName("frequency_id")
        val frequencyId: Long,
        @SerializedName("program_id")
        val programId: Long,
        @SerializedName("hot_radio_id")
        val hotRadioId: Long,
        @SerializedName("album_id")
        val albumId: Long,
        @SerializedName("subject")
        val subject: String,
        @SerializedName("img_path")
        val imgPath: String,
        @SerializedName("playback_mode")
        val playBackMode: Int,
        @SerializedName("live_url")
        val liveUrl: String,
        val intro: String
) {

    /**
     * Declared in the class body rather than the constructor, so these flags are left out of the
     * data class's equals, hashCode, copy and toString.
     */
    @Expose(serialize = false, deserialize = false)
    var isPlaying = false
    @Expose(serialize = false, deserialize = false)
    var isPlayChange = false
}
