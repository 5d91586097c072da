/*
 * Holds one video album's detail data (ids, name, attached videos, brand and author info, counts
 * and flags) in mutable, defaulted fields, and is Serializable so Java serialization can carry it.
 */
package com.belnoro.android.feature.content.video.model

import com.belnoro.android.base.bean.BrandInfo
import com.belnoro.android.base.bean.VideoAttach
import java.io.Serializable

/**
 * 视频专辑的详情
 */
data class VideoAlbumDetail(
    var topicId: String? = null,
    var album_id: String? = null,
    var topicType: Int = 0,
    var name: String? = null,
    var videoAttachList: ArrayList<VideoAttach>? = null,
    var brand_info: BrandInfo? = null,
    var author_info: BrandInfo? = null,
    var postTime: String? = null,
    var isCollect: Int = 0, //收藏
    var top: Int = 0, //是否置顶
    var viewCount: Int = 0,
    var likeCount: Int = 0,
    var replyCount: Int = 0,
    var collectCount: Int = 0,
    var imgPath: String? = null,
    var isLike: String? = null,
    var bigImgPath: String? = null,
    var isNews: Int = 0
) : Serializable {
    companion object {
        /**
         * Java serialization checks this fixed ID against stored data; changing it makes earlier
         * serialized instances fail to load.
         */
        private const val serialVersionUID = 3974522969344990997L
    }
}
