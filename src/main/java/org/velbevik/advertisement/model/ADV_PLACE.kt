package org.velbevik.advertisement.model

/**
 * 广告类型
 */
enum class ADV_PLACE(val value: Int) {
    /**
     * value is the numeric place type. place_type fields store it.
     */
    LAUNCH(1), // 开屏预约
    SEARCH(2), // 搜索列表
    FEED(3), // feed
    RADIO(4), // 电台详情
    TOPIC(5), // 专题
    PLAYER_BAR(6), // 播放器外插条
    FULL_PLAY(7); // 全屏播放
}
