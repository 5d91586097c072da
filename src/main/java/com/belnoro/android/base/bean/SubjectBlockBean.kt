/*
 * Carries one subject block's id, names, cover, schema, items and share info; hasRequested sits in
 * the class body, so equals, hashCode, copy and toString ignore it.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.base.share.model.bean.ShareInfo

import java.io.Serializable
import java.util.ArrayList

data class SubjectBlockBean(
    var subjectBlockId: String? = null,
    var recommendPlaceName: String? = null,
    var subjectBlockName: String? = null,
    val subjectBlockCover: String? = null,
    val subjectBlockSchema: String? = null,
    val subjectBlockArray: ArrayList<SubjectBlockItemBean>? = null,
    var shareInfo: ShareInfo? = null,
    val displayList: String? = null,
): Serializable {

    var hasRequested = false
}
