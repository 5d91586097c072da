/*
 * A Serializable model for one row of the personal-info list. The getters turn null into an empty
 * string or false, so readers see null only from pageType.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.model

import com.belnoro.android.feature.mine.setting.ui.personalinfo.PersonalPageType

import java.io.Serializable

class PersonalDetailBean(): Serializable{
    /**
     * 标题主张 title
     */
    var title: String? = null
        get() {
            // Returning an empty string means TextUtils.isEmpty in the delegate hides the row's
            // views for an unset title.
            return field ?: ""
        }
    /**
     * 使用目的
     */
    var purpose: String? = null
        get() {
            return field ?: ""
        }
    /**
     * 使用场景
     */
    var scene: String? = null
        get() {
            return field ?: ""
        }
    /**
     * 收集情景
     */
    var situation: String? = null
        get() {
            return field ?: ""
        }
    /**
     * 详情
     */
    var detail: String? = null
        get() {
            return field ?: ""
        }
    /**
     * 是否为头部
     */
    var isHeader: Boolean? = null
        get() {
            // An unset flag reads as false, so the bean is drawn by the detail delegate and not
            // the header delegate.
            return field ?: false
        }
    /**
     * 类型   区分第三方
     */
    var pageType: PersonalPageType? = null

}
