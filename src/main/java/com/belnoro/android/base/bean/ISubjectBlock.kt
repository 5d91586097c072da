package com.belnoro.android.base.bean

/**
 * 智能推荐版块
 */
interface ISubjectBlock {
    /**
     * 获取当前版块的智能推荐位id
     */
    fun getRecommendPlaceId(): String?
    /**
     * 获取当前版块的信息
     */
    fun getSubjectBlock(): SubjectBlockBean?
    /**
     * 当前是否为精选
     */
    fun isContentSelectionBlock(): Boolean
    /**
     * 是否是自定义版块
     */
    fun isCustomBlock(): Boolean
    /**
     * 是否为专辑版块
     */
    fun isSubjectBlock(): Boolean
    /**
     * 设置当前版块的信息
     */
    fun setSubjectBlock(sb: SubjectBlockBean?)
    /**
     * 设置标题下划线图片
     */
    fun setUnderlineImgResId(underlineImgResId: Int)
}
