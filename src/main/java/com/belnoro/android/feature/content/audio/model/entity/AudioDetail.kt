/*
 * Holds one audio item's details in a Serializable data class. The constructor properties carry
 * the item's fields, mostly nullable strings and integer flags. The body properties hold attached
 * related lists, summary and share info, plus client-side state such as download progress, list
 * position and display type. Two helpers derive values from the string fields: whether VIP is
 * required and an analysis content-type label.
 */
package com.belnoro.android.feature.content.audio.model.entity

import com.belnoro.android.base.bean.AbstractBean
import com.belnoro.android.base.bean.BrandInfo
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import java.io.Serializable

data class AudioDetail(
        var brand_id: String? = null,
        var ownerId: String? = null,
        var phId: String? = null,
        var topicType: String? = null,
        var topicId: String? = null,
        var programId: String? = null,
        var programName: String? = null,
        var programImgpath: String? = null,
        var programPresenter: String? = null,
        var producer: String? = null,//主持人
        var subType: String? = null,//音频类型?=1精彩看点
        var subTitle: String? = null,//精彩看点标题前面的字段
        var intro: String? = null,//简介
        var subject: String? = null,//标题
        var imgPath: String? = null,//封面
        var content: String? = null,//内容
        var recommend_word: String? = null,//推荐语
        var contentBaseUrl: String? = null,//内容外链
        var audioTime: String? = null,//音频时长
        var liveUrl: String? = null,//音频地址
        var postTime: String? = null,//创建时间
        var timestamp: String? = null,//创建时间

        var viewCount: String? = null,
        var audioCount: String? = null,
        var isFavorited: Int? = 0,//是否订阅:1==订阅，0==非订阅
        var isOfficial: Int? = 0,//是否官方:0=非官方,1=官方
        var isCut: Int? = 0,//是否裁剪:0=非剪辑,1=剪辑
        var locked: Int? = 0,//是否锁定:0=非锁定,1=未解锁,2=未登录使用分享解锁
        var isGreat: Int? = 0,//是否优质:0=非优质,1=优质(加精)
        var top: Int? = null,//是否置顶:0=非置顶,1=置顶
        var isLike: Int? = 0,//是否点赞

        var isNews: Int = 0,//是否最新资讯
        var likeCount: Int? = 0,//点赞数
        var collectCount: Int? = 0,//收藏数
        var replyCount: Int? = 0,//回复数量
        var hot: String? = null,//热度
        var tags: String? = null,//标签
        var author_info: BrandInfo? = null,//作者信息
        var brand_info: BrandInfo? = null,//品牌信息
        var author_id: String? = null,
        var author_name: String? = null,
        var startTime: Double?  = null,
        var listenedList:ArrayList<String>? = null,    //     Δ   听过的列表
        var mustVip: String? = null,                    // 是否VIP才能收听
        var isVipUser:Boolean = false

): Serializable {

    // Properties declared in the body are outside the generated equals, hashCode, copy, toString
    // and componentN, so copy() leaves them at their defaults and two instances differing only
    // here compare equal.
    var abstractBean : AbstractBean?= null//文字摘要
    var relatedAlbum: AudioRelated? =null//相关专辑
    var recommendAudio: AudioRelated?=null//相关推荐
    var clipAudios:AudioRelated? = null//相关剪辑
    var segmentList : ArrayList<ReviewSplitBean.ReviewSplitItemBean>? = null                           //   接听口播
    var splitList : ArrayList<ReviewSplitBean.ReviewSplitItemBean>? = null                           //   接听口播


    var downloadProgress: String? = null
    var isDownLoaded=false //是否已下载

    var isOpenAbstract: Boolean? = null                  //  是否展开文章摘要
    var indexPosition: Int? = null                      // 保存在列表中的位置
    var showType: SHOW_TYPE = SHOW_TYPE.AUDIO
    var isShowRelateMore = false                                    // Δ 是否展示更多相关音频
    var isSplit = false                                    // 是否拆条
    // Java serialization writes the whole object graph, so serializing an item also serializes the
    // AudioDetail referenced here.
    var sourceAudio : AudioDetail? = null                           //    源音频

    var shareInfo: ShareInfo? = null

    fun isVipAudio():Boolean{
        // Only a StringUtils.getStringData result exactly equal to "1" marks the audio as VIP;
        // every other result returns false.
        return StringUtils.getStringData(this.mustVip)=="1"
    }

    // The label is chosen from the numeric values NumberUtil.stoi gives for topicType and subType.
    fun getAnalysisContentType(): String {

        val topicType = NumberUtil.stoi(this.topicType)
        val subType = NumberUtil.stoi(this.subType)
        // This check must come before the topicType 8 branch below, which would otherwise catch
        // it: topicType "8" with subType "1" gives "cut", while topicType "8" with subType "2"
        // gives "audio".
        if (topicType == 8 && subType == 1) {
            return "cut"
        } else if (topicType == 10) {
            return "album"
        } else if (topicType == 8 || topicType == 7) {
            return "audio"
        } else {
            // Any topicType other than 7, 8 or 10 yields an empty label rather than null.
            return ""
        }
    }



}
