package com.belnoro.android.base.stat.quicktracking

object QtConstants {

    /** 打开时只上报 isNews() == 1 的稿件事件 */
    /** A var, as the debug menu switches it at run time. */
    @JvmField
    var QT_ISNEWS_GATE_ENABLED: Boolean = true
}
