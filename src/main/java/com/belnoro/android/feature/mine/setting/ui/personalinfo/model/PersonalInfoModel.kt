/*
 * Builds the rows of a personal-information disclosure list for one category and hands them to a
 * registered callback. initData picks the path from personalInfoType. USER_INFO fetches a
 * UserPrivacyBean over the network and reports asynchronously, while USER_ACTION_INFO and every
 * other type build their lists synchronously from local state. Each row is a PersonalDetailBean
 * that either shows "已收集" or "未收集" with a detail value, or carries link text plus a pageType to
 * open. callback must be set before initData or the results are dropped, and destroy cancels any
 * pending request.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.model

import android.os.Build
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.utils.UUIDs
import com.belnoro.android.feature.mine.setting.ui.personalinfo.PersonalInfoType
import com.belnoro.android.feature.mine.setting.ui.personalinfo.PersonalPageType
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.utils.TextUtils
import retrofit2.Call

/**
 * title is used only as the text of the header row, and the user-info list has no header row.
 */
class PersonalInfoModel(private val personalInfoType:PersonalInfoType, val title: String){

    /**
     * Every delivery goes through a safe call, so while this is null, finished lists and errors
     * are silently discarded.
     */
    var callback: UserInfoDataCallBack? = null//数据返回回调
    /**
     * Keeps the in-flight user-privacy request so that a repeated getUserInfo or destroy can
     * cancel it.
     */
    private var mCallLogReport: Call<*>? = null//用户信息请求
    /**
     * Stays null until the first successful response, and is overwritten even when that response's
     * result is null.
     */
    var userPrivacyBean: UserPrivacyBean? = null//用户信息

    /**
     * The device and action paths call back before this returns, so callback has to be assigned
     * first.
     */
    fun initData(){
        when (personalInfoType) {
            PersonalInfoType.USER_INFO->getUserInfo()
            PersonalInfoType.USER_ACTION_INFO->getUserActionInfo()
            else->getDeviceInfo()
        }
    }

    //头部信息
    private fun getHeader():PersonalDetailBean{
        // Only title and isHeader are set; purpose, scene and detail keep PersonalDetailBean's
        // defaults.
        val bean = PersonalDetailBean()
        bean.title = title
        bean.isHeader = true
        return bean
    }

    //设备信息
    private fun getDeviceInfo(){
        // The order is fixed: a header followed by seven device rows, giving eight entries whether
        // or not anything was collected.
        val dataList = arrayListOf<PersonalDetailBean>()
        dataList.add(getHeader())
        dataList.add(getDeviceBean())
        dataList.add(getLocationBean())
        dataList.add(getMacBean())
        dataList.add(getOaidBean())
        dataList.add(getNetStateBean())
        dataList.add(getManufacturerBean())
        dataList.add(getModelBean())
        callback?.onGetInfoData(dataList)
    }

    //设备id
    private fun getDeviceBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "设备id"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        // A null or empty uuid gives "未收集" and detail "无"; otherwise the uuid itself is shown. The
        // singleton is read separately for situation and detail.
        bean.situation = if(TextUtils.isEmpty(AppManager.getInstance().uuid)) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(AppManager.getInstance().uuid)) "无" else "${AppManager.getInstance().uuid}"
        return bean
    }

    //位置
    private fun getLocationBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "位置"
        bean.purpose = "收听本地电台"
        bean.scene = "启动时"
        // A null realLocation turns into a null city through the safe call, and TextUtils.isEmpty
        // treats that as empty, so the row falls back to "未收集"/"无".
        bean.situation = if(TextUtils.isEmpty(LocationInfoManager.getInstance().realLocation?.city)) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(LocationInfoManager.getInstance().realLocation?.city)) "无" else LocationInfoManager.getInstance().realLocation?.city
        return bean
    }

    //mac地址
    private fun getMacBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "mac地址"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        // UUIDs.getMac runs once for situation and again for detail.
        bean.situation = if(TextUtils.isEmpty(UUIDs.getMac(AppManager.getInstance().application))) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(UUIDs.getMac(AppManager.getInstance().application))) "无" else "${UUIDs.getMac(AppManager.getInstance().application)}"
        return bean
    }

    //oaid
    private fun getOaidBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "oaid"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        // This row is fixed as not collected and no lookup happens.
        bean.situation = "未收集"
        bean.detail = "无"
        return bean
    }

    //网络状态
    private fun getNetStateBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "网络状态"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        // Code 1 maps to "WIFI", 2–4 to "2G"/"3G"/"4G", and 5 to "UNKNOWN". Any other code gives
        // "", so, for example, a 0 becomes "未收集" with detail "无".
        val netType = when (NetCheck.getNetWorkType(AppManager.getInstance().application)) {
            1 -> "WIFI"
            2 -> "2G"
            3 -> "3G"
            4 -> "4G"
            5 -> "UNKNOWN"
            else -> ""
        }
        bean.situation = if(TextUtils.isEmpty(netType)) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(netType)) "无" else netType
        return bean
    }

    //制造商
    private fun getManufacturerBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "厂商"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        // Build.BRAND and Build.MODEL in the next row come from the platform and use the same
        // empty-means-uncollected rule.
        bean.situation = if(TextUtils.isEmpty(Build.BRAND)) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(Build.BRAND)) "无" else Build.BRAND
        return bean
    }

    //手机型号
    private fun getModelBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "手机型号"
        bean.purpose = "系统安全/维护/错误排查"
        bean.scene = "启动时"
        bean.situation = if(TextUtils.isEmpty(Build.MODEL)) "未收集" else "已收集"
        bean.detail = if(TextUtils.isEmpty(Build.MODEL)) "无" else Build.MODEL
        return bean
    }

    //用户动作信息
    private fun getUserActionInfo(){
        // The header is always first. Logged-in users get seven more rows (eight total), and
        // logged-out users get only the search and publish rows (three total).
        val dataList = arrayListOf<PersonalDetailBean>()
        dataList.add(getHeader())
        if(UserCenter.getInstance().isLogin){
            dataList.add(getFavoriteBean())
            dataList.add(getPlayBean())
            dataList.add(getSearchBean())
            dataList.add(getPublishBean())
            dataList.add(getMessageBean())
            dataList.add(getCollectBean())
            dataList.add(getPropertyBean())
        }else{
            dataList.add(getSearchBean())
            dataList.add(getPublishBean())
        }
        callback?.onGetInfoData(dataList)
    }

    //用户关注列表
    private fun getFavoriteBean(): PersonalDetailBean {
        // Navigation rows set no detail: situation holds the link text "查看详情>" and pageType names
        // the page to open.
        val bean = PersonalDetailBean()
        bean.title = "关注列表"
        bean.purpose = "展示用户关注社区"
        bean.scene = "浏览首页时/浏览我的页面时"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.MY_FAVORITE
        return bean
    }

    //用户收听记录
    private fun getPlayBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "用户收听记录"
        bean.purpose ="查找历史收听"
        bean.scene = "浏览首页时/浏览音视频详情页时"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.PLAY_HISTORY
        return bean
    }

    //搜索记录
    private fun getSearchBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "搜索记录"
        bean.purpose = "页面搜索/功能使用"
        bean.scene = "用户主动搜索时"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.SEARCH_HISTORY
        return bean
    }

    //用户发布内容
    private fun getPublishBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "用户发布内容"
        bean.purpose = "上传或发布信息"
        bean.scene = "社区发帖、音频剪辑"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.PUBLISH_HISTORY
        return bean
    }

    //用户消息
    private fun getMessageBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "站内信"
        bean.purpose = "用户互动"
        bean.scene = "用户反馈"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.MESSAGE_HISTORY
        return bean
    }

    //用户收藏
    private fun getCollectBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "用户收藏列表"
        bean.purpose = "展示用户收藏帖子、专辑、音视频"
        bean.scene = "用户收藏记录"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.COLLECT_HISTORY
        return bean
    }

    //虚拟资产信息
    private fun getPropertyBean(): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "虚拟资产信息"
        bean.purpose ="购买虚拟道具"
        bean.scene = "直播间购买虚拟道具，米票充值"
        bean.situation = "查看详情>"
        bean.pageType = PersonalPageType.MY_PROPERTY
        return bean
    }

    //用户信息
    private fun getUserInfo(){
        // Cancelling the previous call before starting a new one means only the latest request is
        // left running.
        mCallLogReport?.cancel()
        mCallLogReport = NetUtil.create(PersonalService::class.java).getUserPrivacy().submit(object : AjCallback<UserPrivacyBean>() {
            override fun onResponse(result: UserPrivacyBean?) {
                // Rows are built even when result is null. Every argument is then null, each row
                // falls back to "未收集"/"无", and the third-account row falls back to "用户未绑定". Unlike
                // the local lists there is no header row, so six rows are sent.
                super.onResponse(result)
                userPrivacyBean = result
                val dataList = arrayListOf<PersonalDetailBean>()
                dataList.add(getMobileBean(result?.mobile))
                dataList.add(getGenderBean(result?.gender))
                dataList.add(getCityBean(result?.city))
                dataList.add(getNameBean(result?.name))
                dataList.add(getCardNumberBean(result?.cardNo))
                dataList.add(getThirdAccountBean(result?.thirdPart))
                callback?.onGetInfoData(dataList)
            }

            // Only the failure is reported, and userPrivacyBean keeps whatever value it had
            // before.
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                callback?.onGetInfoDataError()
            }
        })
    }

    //手机号
    private fun getMobileBean(mobile: String?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "手机号"
        bean.purpose = "一键登录/实名认证"
        bean.scene = "用户注册、登录时"
        // When the bean is present, its getters turn null fields into "", so both the null and the
        // empty case land on "未收集"/"无".
        bean.situation = if(TextUtils.isEmpty(mobile)) "未收集" else "已收集"
        bean.detail =  if(TextUtils.isEmpty(mobile)) "无" else mobile
        return bean
    }

    //性别
    private fun getGenderBean(gender: String?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "性别"
        bean.purpose = "用户自行完善设置"
        bean.scene = "用户补充账号信息时"
        bean.situation = if(TextUtils.isEmpty(gender)) "未收集" else "已收集"
        bean.detail =  if(TextUtils.isEmpty(gender)) "无" else gender
        return bean
    }

    //所在城市
    private fun getCityBean(city: String?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "所在城市"
        bean.purpose = "收听本地电台"
        bean.scene = "选择城市定位时，收听本地电台时"
        bean.situation = if(TextUtils.isEmpty(city)) "未收集" else "已收集"
        bean.detail =  if(TextUtils.isEmpty(city)) "无" else city
        return bean
    }

    //姓名
    private fun getNameBean(name: String?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "姓名"
        bean.purpose = "实名认证，完成社交等功能"
        bean.scene = "上传或发布信息，认证主播时"
        bean.situation = if(TextUtils.isEmpty(name)) "未收集" else "已收集"
        bean.detail =  if(TextUtils.isEmpty(name)) "无" else name
        return bean
    }

    //身份证号
    private fun getCardNumberBean(cardNumber: String?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "身份证号"
        bean.purpose = "实名认证，身份核验"
        bean.scene = "上传或发布信息，认证主播时"
        bean.situation = if(TextUtils.isEmpty(cardNumber)) "未收集" else "已收集"
        bean.detail =  if(TextUtils.isEmpty(cardNumber)) "无" else cardNumber
        return bean
    }

    //第三方账号
    private fun getThirdAccountBean(thirdPart: ThirdPart?): PersonalDetailBean {
        val bean = PersonalDetailBean()
        bean.title = "第三方账号信息（头像、昵称）"
        bean.purpose = "联合登录"
        bean.scene = "用户使用第三方账号登录时"
        // A null thirdPart or count is treated as 0, so the row shows "用户未绑定".
        // Example: wx="1", qq="1" gives "已收集2条".
        bean.situation = if((thirdPart?.thirdCount ?: 0) == 0) "用户未绑定" else String.format("已收集%d条",thirdPart?.thirdCount)
        // Like the action rows, this row is a link: detail is link text and THIRD_ACCOUNT names
        // the target page.
        bean.detail =  "账号关联>"
        bean.pageType = PersonalPageType.THIRD_ACCOUNT
        return bean
    }

    /**
     * Cancels the pending user-info request, if there is one; the synchronous paths leave nothing
     * to cancel.
     */
    fun destroy(){
        mCallLogReport?.cancel()
    }

    /**
     * onGetInfoData gets a newly built list on each call, and onGetInfoDataError comes only from
     * the network path.
     */
    interface UserInfoDataCallBack{
        fun onGetInfoData(dataList:ArrayList<PersonalDetailBean>)
        fun onGetInfoDataError()
    }

}
