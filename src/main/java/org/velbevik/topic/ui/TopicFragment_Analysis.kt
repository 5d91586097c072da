/*
 * Builds event property maps for a topic screen and sends like, collect, share and page-view
 * analytics, using extension functions on TopicFragment. AnalyseManager events take a map:
 * getPageInfo2 fills one from the default page info plus the current mTopic, while the like,
 * collect and share trackers take theirs from getPageInfo(). The QuickTracking calls instead pass
 * a QtTopicMapper view of mTopic, and each one quietly does nothing when mTopic is null. Share
 * channel keys are turned into display names by a private lookup before they are reported.
 */
package org.velbevik.topic.ui

import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import org.velbevik.brand.ui.ContentInfo

/**
 * Starts from the default page info, overlays topic fields when mTopic is set, and only then
 * applies the owner fallback.
 */
fun TopicFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    mTopic?.let { topic ->
        pageInfo.setString("page_title", topic.getSubject())
        pageInfo.setProgramId(topic.getProgramId())
        pageInfo.setOwnerId(NumberUtil.stringToLong(topic.brand_id))
        // This putAll runs after the explicit setters, so a same-named key from ContentInfo
        // replaces the page title, program id or owner id set just above.
        ContentInfo.get(topic).let { pageInfo.putAll(it) }
    }
    // brandId is used only when neither the defaults nor the topic block left an owner_id key.
    if (!pageInfo.containsKey("owner_id")) {
        pageInfo.setOwnerId(brandId)
    }
    return pageInfo
}

/**
 * Only a positive like is reported; an unlike, or a null page info, sends nothing.
 */
fun TopicFragment.trackLike(isLike: Boolean) {
    if (isLike) {
        getPageInfo()?.let { pageInfo ->
            pageInfo.setString("like_type", "like_topic")
            AnalyseManager.track("like", pageInfo)
        }
    }
}

fun TopicFragment.trackCollect(isCollect: Int) {
    // Only the value 1 counts as a collect; every other value is ignored.
    if (isCollect == 1) AnalyseManager.track("collect", getPageInfo())
}

fun TopicFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    getPageInfo()?.let { pageInfo ->
        pageInfo.setString("share_channel", shareChannel)
        pageInfo.setString("share_style", shareStyle)
        // The same map goes to two sinks: the share statistic first, then a generic "share" event.
        AnalyseManager.trackStatShare(pageInfo)
        AnalyseManager.track("share", pageInfo)
    }
}

fun TopicFragment.trackQtArticleDetailsPageStart() {
    // pageStart and pageEnd should get the same id string, which falls back to empty when there is
    // no topic or id.
    QtDetailTrackHelper.pageStart(mTopic?.topicId?.toString().orEmpty())
}

fun TopicFragment.trackQtArticleDetailsSetPageProperty() {
    // The elvis return leaves the function without tracking when no topic is loaded.
    QtDetailTrackHelper.setPageProperty(mTopic ?: return)
}

fun TopicFragment.trackQtArticleDetailsPageEnd() {
    QtDetailTrackHelper.pageEnd(mTopic?.topicId?.toString().orEmpty())
}

fun TopicFragment.trackQtLikeClick() {
    QuickTrackingManager.trackArticleDetailsClick(QtTopicMapper.from(mTopic ?: return), "点赞")
}

/**
 * The action label stays fixed, and the result label is chosen from liked.
 */
fun TopicFragment.trackQtLikeResult(liked: Boolean) {
    QuickTrackingManager.trackArticleDetailsResult(
        QtTopicMapper.from(mTopic ?: return),
        "点赞",
        if (liked) "点赞" else "取消点赞"
    )
}

fun TopicFragment.trackQtShareClick() {
    QuickTrackingManager.trackArticleDetailsClick(QtTopicMapper.from(mTopic ?: return), "转发")
}

/**
 * success defaults to true, so callers that pass only a channel record a successful share.
 */
fun TopicFragment.trackQtShareResult(shareChannel: String?, success: Boolean = true) {
    QuickTrackingManager.trackArticleDetailsResult(
        QtTopicMapper.from(mTopic ?: return),
        "转发",
        if (success) "转发" else "转发失败",
        mapQtShareChannelName(shareChannel)
    )
}

/**
 * Known channel keys map to display names; any other key passes through as returned by
 * getStringData, for example "facebook" stays "facebook".
 */
private fun mapQtShareChannelName(shareChannel: String?): String {
    return when (StringUtils.getStringData(shareChannel)) {
        "qq" -> "QQ"
        "qq_space" -> "QQ空间"
        "weixin" -> "微信"
        "wechat_moments" -> "微信朋友圈"
        "link" -> "复制链接"
        "weibo" -> "微博"
        else -> StringUtils.getStringData(shareChannel)
    }
}
