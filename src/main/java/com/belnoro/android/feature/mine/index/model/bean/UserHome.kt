/*
 * Holds one user's home-page data (favorites, recommendations, stats, live info, links, rights and
 * VIP status) as a serializable object, with two derived checks on top of the raw fields.
 */
package com.belnoro.android.feature.mine.index.model.bean

import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.StringUtils
import com.example.ajhttp.retrofit.module.mypage.bean.MyLiveSimple
import com.example.ajhttp.retrofit.module.mypage.bean.RecommendItemEnity
import java.io.Serializable

data class UserHome(
    var myfavor: ArrayList<BrandBean>? = null,
    var recommendProgram: ArrayList<BrandBean>? = null,
    var userinfo: UserStatInfo? = null,
    var favorcount: Int = 0,
    var programTen: String? = null,
    var recommendList: ArrayList<RecommendItemEnity>? = null,
    var recommendKeyword: ArrayList<RecommendItemEnity>? = null,
    var myLive: MyLiveSimple? = null,
    var orderUrl: String? = null,
    val couponUrl: String? = null,
    var welfareImg: String? = null,
    var welfareSchema: String? = null,
    val eWallet: String? = null,
    var rights: UserRights? = null,
    var fanCount: String? = null,
    var miLink: String? = null,
    var certification: Int = 0,//认证字段
    var certificationLink: String? = null,//认证跳转链接
    var showModify: Boolean? = false,
    var vipStatus: String? = null) : Serializable { //2-已开通权益

    /**
     * True only when userinfo and its earnUrl are both non-null and earnUrl has a non-whitespace
     * character; any null along the chain yields false.
     */
    fun isLegalEarnUrl(): Boolean = userinfo?.earnUrl?.isNotBlank() ?: false
    /**
     * vipStatus goes through StringUtils.getStringData first, and only the exact value "2" counts
     * as VIP.
     */
    fun isVipRight(): Boolean = StringUtils.getStringData(vipStatus) == "2"


    companion object {
        /**
         * A fixed serialization id; changing it stops earlier serialized instances from
         * deserializing.
         */
        private const val serialVersionUID = 1L
    }

}
