/*
 * Serializable podcast feed card whose display getters turn null text into empty strings. Its
 * duration formatting is shared through companion overloads that Java can call statically.
 */
package org.velbevik.recommendhome.model.bean

import java.io.Serializable

class PodcastFeedItem : Serializable {

    var img_path: String? = null
    var title: String? = null
    var author: String? = null
    var duration: Int = 0
    var viewCount: String? = null
    var schema: String? = null
    var imageColor: Int = 0

    val imgPath: String
        get() = img_path ?: ""

    val displayTitle: String
        get() = title ?: ""

    val displayAuthor: String
        get() = author ?: ""

    val displaySchema: String
        get() = schema ?: ""

    fun displayDurationText(): String {
        return displayDurationText(duration)
    }

    companion object {
        @JvmStatic
        fun displayDurationText(seconds: Int): String {
            // Zero or negative values yield an empty string. For example, 45 gives "45秒" and 125
            // gives "2分钟", because minutes are truncated.
            if (seconds <= 0) return ""
            return if (seconds < 60) "${seconds}秒" else "${seconds / 60}分钟"
        }

        @JvmStatic
        fun displayDurationText(seconds: Long): String {
            return displayDurationText(seconds.toInt())
        }

        @JvmStatic
        fun displayDurationText(seconds: String?): String {
            // Null or unparsable text such as "1.5" becomes 0 and so yields an empty string; "90"
            // gives "1分钟".
            return displayDurationText(seconds?.toIntOrNull() ?: 0)
        }
    }
}
