/*
 * Wraps an optional AudioDetail list with its count, name and topic type strings.
 */
package com.belnoro.android.feature.content.audio.model.entity

import java.io.Serializable

data class AudioRelated(
    var count:String?=null,
    var name:String?=null,
    var topicType:String?=null,
    var list:ArrayList<AudioDetail>?=null
):Serializable
