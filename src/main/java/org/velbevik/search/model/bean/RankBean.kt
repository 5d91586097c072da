/*
 * Holds ranking data as Kotlin data classes with no logic of their own, so equals, hashCode and
 * copy come from the data class contract. The generic wrapper pairs two time strings and a schema
 * string with a nullable list of entries of type T. The nested classes describe entry shapes for
 * program, presenter, user, music and radio rankings. The radio ranking carries its own dayRank
 * list and updateTime instead of using T. Only fav on the presenter entry is a var; every other
 * property is read-only.
 */
package org.velbevik.search.model.bean

/**
 * Because list is nullable, readers must handle null apart from an empty list, since no default is
 * supplied here.
 */
data class RankBean<T>(
    val timeStamp: String,
    val updateTime: String,
    val list: List<T>?,
    val schema: String
) {
    //节目榜
    data class ProgramRankBean(
        val id: Long,
        val rank: Int,
        val score: String,
        val rank_diff: Int,
        val brand_id: Long,
        val program_id: Long,
        val name: String,
        val info: String,
        val img_path: String,
        val schema: String
    )

    //主播榜
    data class PresenterRankBean(
        val id: Long,
        val rank: Int,
        val user_id: Long,
        val name: String,
        val info: String,
        val img_path: String,
        var fav: Int,
        val schema: String
    )

    //用户榜
    data class UserRankBean(
        val rank: Int,
        val rank_diff: Int,
        val user_id: Long,
        val score: Long,
        val name: String,
        val img_path: String,
        val schema: String,
        val brandIsVip: String
    )

    //音乐榜
    data class MusicRankBean(
        val musicInfo: MusicInfoBean,
        val rank: Int,
        val count: Int,
        val rank_diff: Int,
        val playingProgram: String,
        val schema: String
    ) {
        /**
         * Reached only through musicInfo on a music entry; duration is a Double and shareNum an
         * Int, with no unit or range enforced.
         */
        data class MusicInfoBean(
            val id: Long,
            val musicId: String,
            val phid: Long,
            val title: String,
            val artists: String,
            val album: String,
            val mp3Url: String,
            val duration: Double,
            val updateTIme: String,
            val shareNum: Int
        )
    }

    //独家重磅电台排行
    data class HotSoundRankBean(
        val dayRank: List<HotSoundBean>?,
        val updateTime: String,
        val schema: String
    ) {
        /**
         * Keeps most counters, flags and times as strings, so any numeric use needs parsing by
         * callers; only phId (Long) and viewCount (Double) are numeric.
         */
        data class HotSoundBean(
            val phId: Long,
            val programId: String,
            val audio_type: String,
            val programName: String,
            val intro: String,
            val programImgpath: String,
            val programPresenter: String,
            val producer: String,
            val subject: String,
            val imgPath: String,
            val tags: String,
            val speaker: String,
            val isOfficial: String,
            val isCut: String,
            val topicType: String,
            val type: String,
            val postTime: String,
            val viewCount: Double,
            val topicId: String,
            val replyCount: String,
            val likeCount: String,
            val audioCount: String,
            val isGreat: String,
            val audioTime: String,
            val liveUrl: String,
            val subType: String,
            val locked: String
        )
    }
}
