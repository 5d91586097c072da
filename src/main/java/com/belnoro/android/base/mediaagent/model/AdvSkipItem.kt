/*
 * Serializable pair of float start and end bounds, both mutable.
 */
package com.belnoro.android.base.mediaagent.model

import java.io.Serializable

data class AdvSkipItem(
    var start: Float,
    var end: Float
) : Serializable
