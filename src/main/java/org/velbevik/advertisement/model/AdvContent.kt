/*
 * Serializable ad creative with its size, tracking URL lists, landing, download and deeplink
 * targets, plus pid, b_id and place_type for internal use.
 */
package org.velbevik.advertisement.model

import java.io.Serializable

class AdvContent(
        val adurl: String? = null,

        val w: Int = 0,
        val h: Int = 0,
        val pm: List<String>? = null,
        val cm: List<String>? = null,
        val dpcm: List<String>? = null,
        val landingpage_url: String? = null,
        val app_download_url: String? = null,
        val deeplink: String? = null,
        val title: String? = null,
        val adveristiser: String? = null, // 广告主的昵称
        val error: String? = null,
        val creative_id: String? = null,

        // 内部使用
        var pid: String? = null,
        var b_id: String? = null, // bid request id
        var place_type: Int = 0,
) : Serializable {

    /**
     * Width over height: 300x150 gives 2.0, and a zero or negative height returns 0 instead of
     * dividing.
     */
    fun aspect() = if (h > 0) w/h.toFloat() else 0.0f

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
