/*
 * A Gson-mapped media item whose snake_case JSON keys fill private fields. getPlayList copies
 * those fields into a PlayListItem that other code consumes.
 */
package org.velbevik.feature.rongyao.player.bean

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.media.MediaInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *    desc   : 荣耀播放器
 */
class PlayItemBean : MediaInfo(), Serializable {

    @SerializedName("ph_id")
    private var phId: Long = 0

    @SerializedName("subject")
    private var subject: String? = null

    @SerializedName("live_url")
    private var liveUrl: String? = null

    @SerializedName("img_path")
    private var imgPath: String? = null

    @SerializedName("topic_id")
    private var topicId: Long = 0

    @SerializedName("music_time")
    private var musicTime: Int = 0

    private var offset: Int = 0

    /**
     * 获取播放列表
     */
    fun getPlayList(): ArrayList<PlayListItem> {
        // Each call builds a new list holding exactly one item taken from this bean, with
        // musicTime turned into its decimal string, so 95 becomes "95".
        val list = ArrayList<PlayListItem>()
        val item = PlayListItem()
        item.phId = phId
        item.subject = subject
        item.imgPath = imgPath
        item.liveUrl = liveUrl
        item.topicId = topicId
        item.musicTime = musicTime.toString()
        item.offset = offset
        list.add(item)
        return list
    }

}
