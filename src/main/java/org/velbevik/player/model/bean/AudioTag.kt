/*
 * Serializable tag with type, id, category and name, all nullable.
 */
package org.velbevik.player.model.bean

import java.io.Serializable

data class AudioTag(var tagType: String? = null, var tagId: String? = null, var tagCate: String? = null, var tagName: String? = null) : Serializable
