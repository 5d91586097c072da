package org.velbevik.feature.rongyao.player.bean

/**
 *    desc   : 播放列表
 */
data class PlayListData (
    val phId: Long,
    val programId : Long,
    val title : String,
    val time : String,
    val type: PlayListDataType,
    var offset: Int,
    var isPlay: Boolean
)
