/*
 * Records button-click analytics for the recommendation list. Each of the three track functions
 * copies the caller's base map, adds a title, an id and a 1-based position chosen by the item's
 * kind, then passes the result to trackClick, which merges in the default page info and sends a
 * btn_click event.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean

fun RecommendChoicenessFragment.trackTagClickBtn(
    bean: RecommendCategoryBean,
    index: Int,
    hashMap: HashMap<String, Any?>,
) {
    // Copying leaves the caller's hashMap unchanged, so it can be reused across items.
    val varMap = HashMap<String, Any?>()
    varMap.putAll(hashMap)
    varMap["btn_title"] = bean.name
    varMap["content_selection_id"] = "" + bean.assemble_id
    // Position is 1-based text: index 0 becomes "1".
    varMap["location_num_1"] = "" + (index + 1)
    trackClick(varMap)
}

fun RecommendChoicenessFragment.trackContentClickBtn(
    topic: BrandTopic?,
    index: Int,
    hashMap: HashMap<String, Any?>,
) {
    val varMap = HashMap<String, Any?>()
    varMap.putAll(hashMap)
    // A null topic gives -1, which matches no branch, so only the position is added.
    val showType = topic?.showType ?: -1
    // Content-brand topics are checked first and take precedence over every showType branch below.
    if (topic?.isContentBrand == true) {
        varMap["btn_title"] = topic.subject
        varMap["owner_id"] = NumberUtil.stol(topic.ownerId)
    } else if (showType == 2 && topic?.isPlugin == true) {
        varMap["btn_title"] = topic.subject
        // The id is nested: the schema's url parameter is itself a link whose zid parameter
        // becomes ppid.
        val url = SchemaPath.getQueryParameter(topic.schema, "url")
        varMap["ppid"] = SchemaPath.getQueryParameter(url, "zid")
    } else if (showType == 4 && topic?.run { topicType == 8 || topicType == 7 } == true) {
        // Only the first audio attachment is used; an empty list leaves title and phid unset.
        if (ListUtil.exist(topic.audioAttach)) {
            topic.audioAttach[0].let {
                varMap["btn_title"] = it.subject
                varMap["phid"] = it.phId
            }
        }
    } else if (showType == 7 && topic?.topicType == 10) {
        if (ListUtil.exist(topic.albumAttach)) {
            topic.albumAttach[0].let {
                varMap["btn_title"] = it.subject
                varMap["phid"] = it.phId
            }
        }
    } else if (showType == 5) {
        varMap["phid"] = topic?.videoPhid
        varMap["btn_title"] = topic?.subject
    } else if (showType == 8) {
        varMap["phid"] = topic?.contentAttach?.albumPhid
        varMap["btn_title"] = topic?.subject
    }
    varMap["location_num_1"] = "" + (index + 1)
    trackClick(varMap)
}

fun RecommendChoicenessFragment.trackContentPlayClickBtn(
    topic: BrandTopic?,
    index: Int,
    hashMap: HashMap<String, Any?>,
) {
    val varMap = HashMap<String, Any?>()
    varMap.putAll(hashMap)
    val showType = topic?.showType ?: -1
    // Only the audio and album cases from trackContentClickBtn apply here; other kinds send just
    // the base map and position.
    if (showType == 4 && topic?.run { topicType == 8 || topicType == 7 } == true) {
        if (ListUtil.exist(topic.audioAttach)) {
            topic.audioAttach[0].let {
                varMap["btn_title"] = it.subject
                varMap["phid"] = it.phId
            }
        }
    } else if (showType == 7 && topic?.topicType == 10) {
        if (ListUtil.exist(topic.albumAttach)) {
            varMap["btn_title"] = topic.albumAttach[0].subject
            varMap["phid"] =
                topic.albumAttach[0].phId
        }
    }
    varMap["location_num_1"] = "" + (index + 1)
    trackClick(varMap)
}

fun RecommendChoicenessFragment.trackClick(btnInfo: HashMap<String, Any?>?) {
    if (!btnInfo.isNullOrEmpty()) {
        val defaultPageInfo = getDefaultPageInfo()
        // Default keys are put last, so on a key clash they overwrite the button's values.
        if (defaultPageInfo.isNotEmpty()) {
            btnInfo.putAll(defaultPageInfo)
        }
        AnalyseManager.track("btn_click", btnInfo as Map<String, Any>)
    }
}
