/*
 * Holds three third-party binding flags whose getters turn null into "". The thirdCount property
 * counts how many flags equal "1".
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.model

import com.belnoro.android.support.frame.utils.StringUtils
import java.io.Serializable

class ThirdPart : Serializable {
    var weibo: String? = null //微博
        get() = field ?: ""
    var wx: String? = null //微信
        get() = field ?: ""
    var qq: String? = null //QQ
        get() = field ?: ""

    //已绑定（值为"1"）的第三方账号数量
    val thirdCount: Int
        get() {
            var count = 0
            // Only the exact string "1" counts, because ignoreCase is false. Any other value adds
            // nothing, so the count ranges from 0 to 3.
            if (StringUtils.getStringData(wx).equals("1", false)) {
                count++
            }
            if (StringUtils.getStringData(weibo).equals("1", false)) {
                count++
            }
            if (StringUtils.getStringData(qq).equals("1", false)) {
                count++
            }
            return count
        }
}
