/*
 * Forwards article detail page events to QuickTrackingManager: page start and end by article id,
 * page properties, and like and share clicks and results labelled with fixed button names. Each
 * action has overloads for an article context, a Topic and a PlayListItem, and the latter two
 * convert through QtTopicMapper. On null, the Topic and PlayListItem overloads of the property,
 * click and result calls return without reporting, while pageStart and pageEnd still report with
 * an empty id. pageEnd takes only an id or a Topic.
 */
package com.belnoro.android.base.stat.quicktracking

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic

/**
 * 稿件详情页 (article_details_pg) 的统计入口：页面开始/属性/结束，点赞与转发的点击和结果。
 * Topic 与 PlayListItem 经 [QtTopicMapper] 转为稿件上下文；为空时不上报。
 */
object QtDetailTrackHelper {

    /**
     * These are sent as the button of click and result events, and a like result reuses 点赞 as its
     * outcome.
     */
    private const val BUTTON_LIKE = "点赞"
    private const val BUTTON_SHARE = "转发"

    @JvmStatic
    @JvmOverloads
    fun pageStart(articleId: String = "") {
        QuickTrackingManager.startArticleDetailsPageView(articleId)
    }

    @JvmStatic
    fun pageStart(topic: Topic?) {
        // A null topic gives an empty article id, so the page view starts anyway.
        pageStart(topic?.let { QtTopicMapper.from(it).articleId() }.orEmpty())
    }

    @JvmStatic
    fun pageStart(item: PlayListItem?) {
        pageStart(item?.let { QtTopicMapper.fromPlayListItem(it).articleId() }.orEmpty())
    }

    @JvmStatic
    fun setPageProperty(article: QtArticleContext) {
        QuickTrackingManager.updateArticleDetailsPageProperty(article)
    }

    @JvmStatic
    fun setPageProperty(topic: Topic?) {
        // The elvis return skips the event for a null topic before any mapping is done.
        setPageProperty(QtTopicMapper.from(topic ?: return))
    }

    @JvmStatic
    fun setPageProperty(item: PlayListItem?) {
        setPageProperty(QtTopicMapper.fromPlayListItem(item ?: return))
    }

    @JvmStatic
    @JvmOverloads
    fun pageEnd(articleId: String = "") {
        QuickTrackingManager.endArticleDetailsPageView(articleId)
    }

    @JvmStatic
    fun pageEnd(topic: Topic?) {
        pageEnd(topic?.let { QtTopicMapper.from(it).articleId() }.orEmpty())
    }

    @JvmStatic
    fun likeClick(article: QtArticleContext) {
        QuickTrackingManager.trackArticleDetailsClick(article, BUTTON_LIKE)
    }

    @JvmStatic
    fun likeClick(topic: Topic?) {
        likeClick(QtTopicMapper.from(topic ?: return))
    }

    @JvmStatic
    fun likeClick(item: PlayListItem?) {
        likeClick(QtTopicMapper.fromPlayListItem(item ?: return))
    }

    /** @param isLike 操作后的状态：true 点赞，false 取消点赞 */
    @JvmStatic
    fun likeResult(article: QtArticleContext, isLike: Boolean) {
        QuickTrackingManager.trackArticleDetailsResult(article, BUTTON_LIKE, if (isLike) "点赞" else "取消点赞")
    }

    @JvmStatic
    fun likeResult(topic: Topic?, isLike: Boolean) {
        likeResult(QtTopicMapper.from(topic ?: return), isLike)
    }

    @JvmStatic
    fun likeResult(item: PlayListItem?, isLike: Boolean) {
        likeResult(QtTopicMapper.fromPlayListItem(item ?: return), isLike)
    }

    @JvmStatic
    fun shareClick(article: QtArticleContext) {
        QuickTrackingManager.trackArticleDetailsClick(article, BUTTON_SHARE)
    }

    @JvmStatic
    fun shareClick(topic: Topic?) {
        shareClick(QtTopicMapper.from(topic ?: return))
    }

    @JvmStatic
    fun shareClick(item: PlayListItem?) {
        shareClick(QtTopicMapper.fromPlayListItem(item ?: return))
    }

    /** @param shareChannel 转发渠道名，为空时不带渠道 */
    @JvmStatic
    fun shareResult(article: QtArticleContext, shareChannel: String?, success: Boolean) {
        // A null channel becomes an empty string, and success maps to 成功 while failure maps to 失败.
        QuickTrackingManager.trackArticleDetailsResult(
            article,
            BUTTON_SHARE,
            if (success) "成功" else "失败",
            shareChannel.orEmpty()
        )
    }

    @JvmStatic
    fun shareResult(topic: Topic?, shareChannel: String?, success: Boolean) {
        shareResult(QtTopicMapper.from(topic ?: return), shareChannel, success)
    }

    @JvmStatic
    fun shareResult(item: PlayListItem?, shareChannel: String?, success: Boolean) {
        shareResult(QtTopicMapper.fromPlayListItem(item ?: return), shareChannel, success)
    }
}
