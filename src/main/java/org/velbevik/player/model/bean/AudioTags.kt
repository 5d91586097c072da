/*
 * Serializable group holding a default tag, all tags and all categories.
 */
package org.velbevik.player.model.bean

import java.io.Serializable

data class AudioTags(var defaultTag: AudioTag? = null, var allTag: ArrayList<AudioTag>? = null, var allCates: ArrayList<AudioCate>? = null) : Serializable
