/*
 * Serializable category with an optional id and name.
 */
package org.velbevik.player.model.bean

import java.io.Serializable

data class AudioCate(var id: String? = null, var name: String? = null) : Serializable
