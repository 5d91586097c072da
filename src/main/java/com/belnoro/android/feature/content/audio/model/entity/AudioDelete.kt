/*
 * Holds a program id, program name, title and type, each nullable and Serializable.
 */
package com.belnoro.android.feature.content.audio.model.entity

import java.io.Serializable

data class AudioDelete(
    var programId:String?=null,
    var programName:String?=null,
    var title:String?=null,
    var type:String?=null
):Serializable
