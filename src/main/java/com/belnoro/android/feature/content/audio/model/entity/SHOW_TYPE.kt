/*
 * Page kinds, each carrying a fixed Int value from 0 to 3.
 */
package com.belnoro.android.feature.content.audio.model.entity

/**
 * 展示页面类型
 */
enum class SHOW_TYPE(val value:Int) {
    AUDIO(0),
    RELATE_ALBUM(1),
    RELATE_CLIP(2),
    RELATE_SOURCE(3),
}
