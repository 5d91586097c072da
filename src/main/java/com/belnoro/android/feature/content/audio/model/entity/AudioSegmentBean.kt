package com.belnoro.android.feature.content.audio.model.entity

import java.io.Serializable

/**
 * AI智能分割数据
 */
data class AudioSegmentBean(
    var time_point:ArrayList<Any>?=null,
    var url:String?=null
):Serializable
