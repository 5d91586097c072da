/*
 * Holds a hot radio page header as a Serializable value, where every field has a default and all
 * but the id are nullable.
 */
package org.velbevik.hotradio.model

import com.belnoro.android.base.share.model.bean.ShareInfo
import java.io.Serializable

data class HotRadioHead(
    val hot_radio_id: Int = 0,
    val name: String? = "",
    val img_path: String? = "",
    val intro: String? = "",
    val playback_mode: String? = "",
    val live_url: String? = "",
    val shareInfo: ShareInfo? = null
) : Serializable {
    companion object {
        /**
         * Fixed version id for Java serialization.
         */
        private const val serialVersionUID = 1L
    }
}
