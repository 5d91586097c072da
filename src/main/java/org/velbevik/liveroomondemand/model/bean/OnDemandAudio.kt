/*
 * Holds one on-demand audio item and its mutable playback state, and derives status flags, a
 * display time and a validity check from them.
 */
package org.velbevik.liveroomondemand.model.bean

import android.text.TextUtils
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import java.io.Serializable

data class OnDemandAudio(
    val audio_url: String? = "",
    val phid: String? = "",
    val name: String? = "",
    val duration: String? = "",
    val producer: String? = "",
    val image_path: String? = "",
    var is_on_demand: String? = "",
    var lcPlayStatus: PlayStatus? = PlayStatus.NONE,
    var lcCurrentTime: Long = 0L,
    var lcTotalTime: Long = 0L,
    var lcErrorCode: Int = 0
) : Serializable {

    fun setOnDemand(isOnDemand: Boolean){
        // Stores the flag as "1" or "0"; isOnDemand reads any other value, null included, as
        // false.
        is_on_demand = if(isOnDemand) "1" else "0"
    }

    fun isOnDemand(): Boolean {
        return TextUtils.equals(is_on_demand, "1")
    }

    fun isPreparing(): Boolean {
        return lcPlayStatus == PlayStatus.STARTED || lcPlayStatus == PlayStatus.PREPARING
    }

    fun isPlay(): Boolean {
        return lcPlayStatus == PlayStatus.PLAYING || lcPlayStatus == PlayStatus.RESUMED
    }

    fun getShowTime(): String {
        // Once the position exceeds zero, shows "current/total" from the tracked times; otherwise
        // it falls back to the duration string converted to a Long.
        return if (lcCurrentTime > 0) {
            "${TimeUtils.parseTime(lcCurrentTime)}/${
                TimeUtils.parseTime(
                    lcTotalTime
                )
            }"
        } else {
            TimeUtils.parseTime(NumberUtil.stol(duration))
        }
    }

    fun isValid(): Boolean {
        // Requires a non-empty phid and audio_url, and rejects any URL containing ".m3u8".
        return !TextUtils.isEmpty(phid) && !TextUtils.isEmpty(audio_url) &&
                audio_url?.contains(".m3u8") != true
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
