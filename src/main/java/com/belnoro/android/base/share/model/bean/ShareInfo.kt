package com.belnoro.android.base.share.model.bean

import android.text.TextUtils
import com.belnoro.android.base.share.model.IShareMedia
import com.belnoro.android.support.http.util.StringUtils
import com.belnoro.android.support.social.share.ShareMedia
import java.io.Serializable

/**
 * 分享
 * @property link String? 跳转的链接
 * @property title String? 分享标题
 * @property content String? 分享描述
 * @property wxMiPath String? 微信小程序地址
 * @property wxMiUserName String? 微信小程序userName
 * @property imgPath String? 分享的图片路径
 * @property img String? 分享的图片路径,会优先使用imgPath
 * @property friendtitle String? 分享朋友圈标题
 * @property friendTitle String? 分享朋友圈标题
 * @property aac String? 音频
 * @property aacUrl String? 音频,优先于aac使用
 * @property official String? 公众号id
 * @property live_time String? 分享直播的时候需要的
 * @property originalTitle String? 原始标题
 * @property originalContent String? 原始描述
 * @property shareCardType String?  分享卡片类型, 1为新闻分享卡片
 * @property cardImgBean CardImageBean?  分享卡片图片
 */
data class ShareInfo(
    var link: String? = null,
    var title: String? = null,
    var content: String? = null,
    var wxMiPath: String? = null,
    var wxMiUserName: String? = null,
    var imgPath: String? = null,
    var img: String? = null,
    var friendtitle: String? = null,
    var friendTitle: String? = null,
    var aac: String? = null,
    var aacUrl: String? = null,
    var official: String? = null,
    var live_time: String? = null,
    var originalTitle: String? = null,
    var originalContent: String? = null,
    var shareCardType: String? = null,
    val cardImgBean: CardImageBean? = null,
) : Serializable, IShareMedia {


    /**
     * True only when shareCardType is exactly "1".
     */
    fun isNewsShareCard() = StringUtils.getString(shareCardType).equals("1")
    fun aacUrl(): String? {
        // The fallback applies only when aacUrl is null; an empty string is returned as is.
        return aacUrl ?: aac
    }

    fun imgPath(): String? {
        return imgPath ?: img
    }

    fun friendTitle(): String? {
        return friendTitle ?: friendtitle
    }

    fun isValid(): Boolean {
        // A null or empty link counts as invalid.
        return link?.isNotEmpty() ?: false
    }

    override fun getShareMedia(pos: Int): ShareMedia {
        val share = ShareMedia()
        share.title = title
        // Here the lowercase friendtitle wins over friendTitle whenever it is non-empty, which is
        // the reverse of the friendTitle() accessor.
        if (TextUtils.isEmpty(friendtitle)) {
            share.friendTitle = friendTitle
        } else {
            share.friendTitle = friendtitle
        }
        share.content = content
        share.link = link
        share.wxMiPath = wxMiPath
        share.wxMiUserName = wxMiUserName
        // Only the imgPath field is read, so a value set only in img is not used as the image.
        share.imageUrl = imgPath
        // Only aacUrl is copied, without falling back to aac, and an empty aacUrl leaves share.aac
        // untouched.
        if (!TextUtils.isEmpty(aacUrl)) {
            share.aac = aacUrl
        }
        // extraParams is always set; without a card image it is an empty map. The card is keyed by
        // the simple class name "CardImageBean".
        val map = HashMap<String, Any>()
        cardImgBean?.let {
            map[CardImageBean::class.java.simpleName] = cardImgBean
        }
        share.extraParams = map
        share.live_time = live_time
        share.originalTitle = originalTitle
        share.originalContent = originalContent
        return share
    }
}
