/*
 * Serializable subject block item with a schema, an image path and a title, each nullable and set
 * only within the class.
 */
package com.belnoro.android.feature.content.topic.model.bean

import java.io.Serializable

class SubjectBlockItemBean : Serializable {
    var schema: String? = null
        private set

    /**
     * item图片
     */
    var imgPath: String? = null
        private set

    var title: String? = null
        private set
}
