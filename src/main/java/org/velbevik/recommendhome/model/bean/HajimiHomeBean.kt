/*
 * Holds the sections of the Hajimi home response: live rooms, hot discussions, activities, five
 * BrandTopic lists, previews and separate user and presenter rank beans. Every list getter returns
 * an empty ArrayList when its field is null. That list is created fresh on each read and never
 * stored, so items added to it are lost unless a list is assigned first. The rank beans stay
 * nullable. type, isExpand and hajimiCommunityType sit alongside the response data.
 */
package org.velbevik.recommendhome.model.bean

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.http.base.BaseBean

import java.io.Serializable
import java.util.ArrayList

import org.velbevik.search.model.bean.RankBean

class HajimiHomeBean:BaseBean<HajimiHomeBean>(),Serializable {


    var liveBeanArrayList: ArrayList<HajimiLiveBean>? = null
        get() {
            return field ?: ArrayList<HajimiLiveBean>()
        }
    var hotSpeakList: ArrayList<HajimiHotSpeakBean>? = null
        get() {
            return field ?: ArrayList<HajimiHotSpeakBean>()
        }
    var activityList: ArrayList<HajimiActivityBean>? = null
        get() {
            return field ?: ArrayList<HajimiActivityBean>()
        }
    var favoriteTopicList: ArrayList<BrandTopic>? = null
        get() {
            return field ?: ArrayList<BrandTopic>()
        }
    var allTopicList: ArrayList<BrandTopic>? = null
        get() {
            return field ?: ArrayList<BrandTopic>()
        }
    var reviewTopicList: ArrayList<BrandTopic>? = null
        get() {
            return field ?: ArrayList<BrandTopic>()
        }
    var presenterTopicList: ArrayList<BrandTopic>? = null
        get() {
            return field ?: ArrayList<BrandTopic>()
        }
    var viewerTopicList: ArrayList<BrandTopic>? = null
        get() {
            return field ?: ArrayList<BrandTopic>()
        }
    var hajimiPreviewList : ArrayList<HajimiTabPreviewBean>? = null
        get() {
            return field ?: ArrayList<HajimiTabPreviewBean>()
        }
    var userRank: RankBean<RankBean.UserRankBean>? = null
    var presenterRank: RankBean<RankBean.PresenterRankBean>? = null
    /**
     * A plain Int that defaults to 0; no named values for it exist in this class.
     */
    var rank_type: Int = 0
    var type: HajimiBeanType? = null
    var isExpand = false
    var hajimiCommunityType: HajimiCommunityType = HajimiCommunityType.ALL

    /**
     * Delegates to BaseBean and returns Any, so callers must cast the result back to
     * HajimiHomeBean.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
