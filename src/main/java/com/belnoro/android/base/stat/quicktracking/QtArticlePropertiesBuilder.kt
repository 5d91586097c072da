/*
 * Builds the shared property map for an article event from an article context and the current
 * page, trimming the article id and the channel name.
 */
package com.belnoro.android.base.stat.quicktracking

/**
 * 稿件事件的公共属性：稿件字段加上所在页面。
 */
internal object QtArticlePropertiesBuilder {

    fun build(article: QtArticleContext, pageInfo: QtPageInfo): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["article_id"] = article.articleId().trim()
        params["article_name"] = article.articleName()
        params["article_type"] = article.articleType()
        params["article_author"] = article.articleAuthor()
        // An unknown create date (0 or less) is left out rather than sent as 0.
        val createMs = article.articleCreateDateMs()
        if (createMs > 0L) {
            params["current_create_date"] = createMs
        }
        params["current_page_id"] = pageInfo.currentPageId
        params["current_page_name"] = pageInfo.currentPageName
        // A blank channel name is left out entirely, so pages outside a channel send no
        // current_channel_name key.
        if (pageInfo.currentChannelName.isNotBlank()) {
            params["current_channel_name"] = pageInfo.currentChannelName.trim()
        }
        return params
    }
}
