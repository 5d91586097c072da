package org.velbevik.feature.rongyao.player.bean

/**
 *    desc   : 列表数据类型
 */
enum class PlayListDataType {
    /**
     * Voice rows are never dimmed in PlayListAdapter, whatever their play state.
     */
    PLAY_DATA_VOICE,    // 语音
    PLAY_DATA_PROGRAM   // 节目
}
