package com.belnoro.android.base.bean

import java.io.Serializable

/**
 * 音频/视频的分段 (口播切片、视频看点) 列表，一页。
 * @property total Int 服务端的分段总数
 * @property list ArrayList<ReviewSplitItemBean>? 本页的分段
 */
class ReviewSplitBean : Serializable {
    var total: Int = 0
    var list: ArrayList<ReviewSplitItemBean>? = null

    /**
     * 一个分段
     * @property id String? 分段id
     * @property title String? 标题
     * @property description String? 描述
     * @property startPoint String? 开始时间，秒，可带小数
     */
    class ReviewSplitItemBean : Serializable {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var startPoint: String? = null
    }
}
