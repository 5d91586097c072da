/*
 * Defines the string keys for a live-room viewer analytics event: the event name, the property
 * names that event carries (session, window timing, end reason and 30-second interaction counts),
 * and the allowed values of the end-reason property. It also defines a numeric window interval
 * constant.
 */
package org.velbevik.newliveroom.stat

/**
 * @Description:直播间统计数据
 */
object PhoneViewerLiveRoomStatDefine {
    /**
     *事件相关
     */
    const val E_LIVE_USER_WINDOW_30 = "live_user_window_30"

    /**
     * 事件属性相关
     */
    const val P_LIVE_SEQ_NO = "seq_no"
    /**
     * These session properties describe the viewing session that each window event belongs to.
     */
    const val P_LIVE_SESSION_ID = "session_id"
    const val P_LIVE_SESSION_START_TIME = "session_start_time"
    const val P_LIVE_IS_SESSION_START = "is_session_start"
    const val P_LIVE_IS_SESSION_END = "is_session_end"
    const val P_LIVE_WINDOW_START_TIME = "window_start_time"
    const val P_LIVE_WINDOW_END_TIME = "window_end_time"
    const val P_LIVE_WINDOW_STAY_SEC = "window_stay_sec"
    const val P_LIVE_END_REASON = "end_reason"
    const val P_LIVE_FOLLOW_CNT_30S = "follow_cnt_30s"
    const val P_LIVE_GIFT_AMOUNT_30S = "gift_amount_30s"
    const val P_LIVE_GIFT_CNT_30S = "gift_cnt_30s"
    const val P_LIVE_LIKE_CNT_30S = "like_cnt_30s"
    const val P_LIVE_SHARE_CNT_30S = "share_cnt_30s"
    const val P_LIVE_COMMENT_CNT_30S = "comment_cnt_30s"


    /**
     * 事件属性取值
     */
    const val V_LIVE_END_REASON_LIVE_END = "live_end"
    const val V_LIVE_END_REASON_APP_BACKGROUND = "app_background"
    const val V_LIVE_END_REASON_USER_EXIT = "user_exit"


    /**
     * The value 30 matches the 30 in the event name and in the _30S count properties.
     */
    const val LIVE_USER_WINDOW_INTERVAL = 30
}
