package com.belnoro.android.base.share.model.bean

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserInfo
import java.io.Serializable

/**
 * 分享卡片图片的数据 (from the share info of a page, or the JSON an H5 page hands over)
 * @property imgPath String? 卡片封面
 * @property link String? 卡片二维码的链接
 * @property subject String? 标题
 * @property title String? 标题 (hajimi 预告)
 * @property subTitle String? 副标题 (直播间: 主播)
 * @property intro String? 简介
 * @property content String? 内容
 * @property htmlStr String? H5 卡片的内容 (编码后)
 * @property producer String? 出品方
 * @property count String? 数量
 * @property tagName String? 标签
 * @property tagArray List<String>? 标签组
 * @property postTimeStamp String? 发布时间, 秒
 * @property post_time String? 发帖时间
 * @property share_card_cover String? 卡片头部封面 (AI 直播间)
 * @property share_card_bg_img String? 卡片背景图 (AI 直播间)
 * @property startTime String? 开始时间
 * @property isLive String? "1" 直播中
 * @property informationList List<String>? 资讯
 * @property listenedList ArrayList<String>? 在听用户的头像
 * @property userInfo UserInfo? 用户
 * @property posterInfo User? 发帖人
 * @property reply_count String? 评论数
 * @property reply_list ArrayList<Reply>? 评论
 */
class CardImageBean : Serializable {
    var imgPath: String? = null
    var link: String? = null
    var subject: String? = null
    var title: String? = null
    var subTitle: String? = null
    var intro: String? = null
    var content: String? = null
    var htmlStr: String? = null
    var producer: String? = null
    var count: String? = null
    var tagName: String? = null
    var tagArray: List<String>? = null
    var postTimeStamp: String? = null
    var post_time: String? = null
    var share_card_cover: String? = null
    var share_card_bg_img: String? = null
    var startTime: String? = null
    var isLive: String? = null
    var informationList: List<String>? = null
    var listenedList: ArrayList<String>? = null
    var userInfo: UserInfo? = null
    var posterInfo: User? = null
    var reply_count: String? = null
    var reply_list: ArrayList<Reply>? = null
}
