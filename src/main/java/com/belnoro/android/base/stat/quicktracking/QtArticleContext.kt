/*
 * Supplies the article fields that QtArticlePropertiesBuilder turns into the common properties of
 * article events.
 */
package com.belnoro.android.base.stat.quicktracking

/**
 * QuickTracking 稿件上下文：稿件事件 (home_clk、稿件详情页、播放计时) 上报的稿件属性。
 */
interface QtArticleContext {

    /** 1 为新闻稿件 */
    fun isNews(): Int

    /** 稿件创建时间，毫秒；未知为 0 */
    fun articleCreateDateMs(): Long

    fun articleAuthor(): String

    fun articleId(): String

    fun articleName(): String

    fun articleType(): String
}
