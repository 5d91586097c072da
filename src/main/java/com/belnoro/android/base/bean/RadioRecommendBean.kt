/*
 * Holds one recommended radio entry; each field is nullable and defaults to an empty string.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

data class RadioRecommendBean(
    val title: String? = "",
    val schema: String? = "",
    val resource_id: String? = "",
    val topicId: String? = "",
    val img_path: String? = ""
    ) : Serializable
