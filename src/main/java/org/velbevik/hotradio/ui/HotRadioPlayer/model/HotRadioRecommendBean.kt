/*
 * Serializable record of one recommended hot radio entry; every field is nullable and defaults to
 * an empty string, or to 0 for is_fav.
 */
package org.velbevik.hotradio.ui.HotRadioPlayer.model

import java.io.Serializable

data class HotRadioRecommendBean(
    val hot_radio_id: String? = "",
    val img_path: String? = "",
    val name: String? = "",
    val intro: String? = "",
    val top: String? = "",
    val created_at: String? = "",
    val schema: String? = "",
    val assemble_id: String? = "",
    val playback_mode: String? = "",
    val live_url: String? = "",
    val is_fav: Int? = 0
) : Serializable
