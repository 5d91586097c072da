/*
 * One Hajimi list row, tagged with a HajimiBeanType through type and carrying the payload fields
 * for that section: a hot speak item, live or hot speak lists, activities, a brand topic, previews
 * or ranks. Null list getters return a new empty list on each read, so items added to those lists
 * are not kept. isFirstCommunity and isExpand sit alongside the data.
 */
package org.velbevik.recommendhome.model.bean

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.http.base.BaseBean

import java.io.Serializable
import java.util.ArrayList

import org.velbevik.search.model.bean.RankBean

class HajimiItemBean:BaseBean<HajimiItemBean>(),Serializable {

    var hotSpeakItem: HajimiHotSpeakBean? = null
    var liveBeanArrayList: List<HajimiLiveBean>? = null
        get() {
            return field ?: ArrayList<HajimiLiveBean>()
        }
    var hotSpeakList: List<HajimiHotSpeakBean>? = null
        get() {
            return field ?: ArrayList<HajimiHotSpeakBean>()
        }
    var activityList: ArrayList<HajimiActivityBean>? = null
        get() {
            return field ?: ArrayList<HajimiActivityBean>()
        }
    /**
     * Returns a new default BrandTopic on every read while null, so changes made to it are not
     * kept.
     */
    var brandTopic : BrandTopic? = null
        get() {
            return field ?: BrandTopic()
        }
    var hajimiPreviewList : ArrayList<HajimiTabPreviewBean>? = null
        get() {
            return field ?: ArrayList<HajimiTabPreviewBean>()
        }
    var userRank: RankBean<RankBean.UserRankBean>? = null
    var presenterRank: RankBean<RankBean.PresenterRankBean>? = null
    var rank_type: Int = 0
    var type: HajimiBeanType? = null
    var isExpand = false
    var isFirstCommunity = false
    /**
     * Defaults to ALL. It plays the role of HajimiHomeBean's hajimiCommunityType under a different
     * name.
     */
    var community_type: HajimiCommunityType = HajimiCommunityType.ALL

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
