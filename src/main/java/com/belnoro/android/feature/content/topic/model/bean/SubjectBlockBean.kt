/*
 * Serializable holder for a subject block: its id, name, cover, item list and share info. These
 * can be read from outside but are set only within the class, while callers may set hasRequest.
 */
package com.belnoro.android.feature.content.topic.model.bean

import com.belnoro.android.base.share.model.bean.ShareInfo
import java.io.Serializable

class SubjectBlockBean : Serializable {
    /**
     * 专区板块Id
     */
    var subjectBlockId: String? = null
        private set

    /**
     * 专区再版块名称
     */
    var subjectBlockName: String? = null
        private set

    /**
     * 专区板块图片
     */
    var subjectBlockCover: String? = null
        private set

    /**
     * 专区板块Item对象
     */
    var subjectBlockArray: ArrayList<SubjectBlockItemBean>? = null
        private set

    /**
     * 分享对象
     */
    var shareInfo: ShareInfo? = null
        private set

    /**
     * 是否请求过
     */
    var hasRequest: Boolean? = null
}
