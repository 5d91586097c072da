/*
 * Describes one extra operation in a menu by a type string, a display name and an ext flag, and is
 * Serializable so it can be passed between components. LocalShareBean's constructor reads the type
 * and matches it against the constants below to choose an icon.
 */
package com.belnoro.android.base.share.model.bean

import java.io.Serializable

/**
 * Every field has a default, so MoreOperation() has a null type; LocalShareBean then keeps its
 * icon at 0.
 */
data class MoreOperation constructor(val type: String? = null, val name: String? =null, val ext: Boolean = false):Serializable {

    companion object {
        const val TYPE_TO_NORMAL = "normal"//转为普通音频
        const val TYPE_TO_LIVE = "live"//转直播
        const val TYPE_DEL = "del"//删除
        const val TYPE_FAVORITE = "favorite"//收藏
        const val TYPE_CANCEL_TOP = "cancelTop"//取消置顶
        const val TYPE_CANCEL_FAVORITE = "cancelFavorite"//取消收藏
        const val TYPE_TOP = "top"//置顶
        const val TYPE_REPORT = "report"//举报
        const val TYPE_CLIP = "clip"//剪辑
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoreOperation) return false

        if (type != other.type) return false
        if (name != other.name) return false
        if (ext != other.ext) return false

        return true
    }

    /**
     * For example, a null type and null name with ext true gives (0*31+0)*31+1 = 1.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (ext) 1 else 0)
        return result
    }
}
