/*
 * Issues the live-room network requests (live info, danmu messages, program music, award and rank
 * lists, agent lists, behaviour sync and room creation) by building a LiveRoomService through
 * NetUtil and submitting each request with the caller's AjCallback. Every public method follows
 * the same steps: cancel the Call it last stored, then submit a new one and keep the returned Call
 * in its own field. So at most one request per method is held in flight, and a repeated call
 * supersedes the earlier one. cancelAll goes through every stored field so that an owner can stop
 * all pending work at once.
 */
package org.velbevik.newliveroom.control.server

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.LiveRoomCapacity
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.extension.submit2
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.polling.bean.MsgInfo
import com.belnoro.android.support.polling.bean.MusicInfo

import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.bean.AwardBean
import org.velbevik.newliveroom.bean.AwardDetail
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.bean.AwardList
import org.velbevik.newliveroom.bean.DanMuBean
import org.velbevik.newliveroom.bean.LiveEndAwardDetail
import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.newliveroom.bean.OpenLiveCreateRoomBean
import org.velbevik.newliveroom.bean.RecommendLiveAudios
import org.velbevik.newliveroom.service.LiveRoomService

import retrofit2.Call

/**
 * Not thread-confined by any code shown: fields are plain vars, so cancel-then-replace sequences
 * from different threads could interleave.
 */
class LiveRoomModel {

    /**
     * Each field holds only the latest Call from one method; the star projection is enough because
     * the class only ever calls cancel on it.
     */
    private var callGetLiveInfo: Call<*>? = null
    /**
     * Separate from callGetLiveInfo, so getLiveInfo and getLiveInfoExtra do not cancel each other
     * and can run side by side.
     */
    private var callGetLiveInfoExt: Call<*>? = null
    private var callGetDanmuList: Call<*>? = null
    private var callPostDanmu: Call<*>? = null
    private var callGetProgramMusic: Call<*>? = null
    private var callDeleteMsg: Call<*>? = null
    private var callChannelNotify: Call<*>? = null
    private var callGetLiveStatus: Call<*>? = null
    private var mCallbackUpdateAgent: Call<*>? = null
    private var mCallbackOnDemandCount: Call<*>? = null
    private var mCallGetActivityStatus: Call<*>? = null

    // 推荐直播列表
    private var mCallGetRecommendLive: Call<*>? = null

    // 总榜单
    private var mCallGetTotalAwards: Call<*>? = null

    // 直播结束榜单
    private var mCallGetLiveEndAwardDetail: Call<*>? = null
    // 珍珠榜列表
    private var mCallGetAwardList: Call<*>? = null
    // 贡献详情列表
    private var mCallGetAwardDetail: Call<*>? = null
    // 贡献详情列表
    private var mCallGetAwardDetailNew: Call<*>? = null
    // 用户排行
    private var mCallGetUserRank: Call<*>? = null
    // 通过用户名获取用户Id
    private var mCallGetUserIdByName: Call<*>? = null
    // 获取直播间观众数量
    private var mCallGetLiveRoomCount: Call<*>? = null

    /**
     * Set by checkLiveStatus.
     */
    private var mCallCheckLiveStatus: Call<*>? = null

    /**
     * Set by checkLightroomCapacity.
     */
    private var mCallCheckLightroomCapacity: Call<*>? = null

    /**
     * mCallSync belongs to the fire-and-forget syncBehavior; mCallSaveLive belongs to saveLive.
     */
    private var mCallSync: Call<*>? = null
    private var mCallSaveLive: Call<*>? = null

    //获取节目单
    private var mCallbackProgramList: Call<*>? = null

    //开通直播
    private var mCallbackCreateOpenLive: Call<*>? = null

    //获取代次列表
    private var mCallbackGetAgentList: Call<*>? = null

    fun getRecommendLiveList(callback: AjCallback<RecommendLiveAudios>) {
        // Cancelling first means a second tap before the first response arrives leaves only the
        // newer request pending.
        mCallGetRecommendLive?.cancel()
        mCallGetRecommendLive = NetUtil.create(LiveRoomService::class.java).getRecommendLiveList().submit(callback)
    }

    /**
     * Both arguments are nullable and passed straight to the service; no check is made on param
     * before submitting.
     */
    fun getTotalAwards(param: Map<String, Any>?, callback: AjCallback<AwardList>?) {
        mCallGetTotalAwards?.cancel()
        mCallGetTotalAwards =  NetUtil.create(LiveRoomService::class.java).getTotalAwards(param).submit(callback)
    }

    /**
     * 获取直播结束的排行榜
     */
    fun getLiveEndAwardDetail(param: Map<String, Any>?, callback: AjCallback<LiveEndAwardDetail>?) {
        mCallGetLiveEndAwardDetail?.cancel()
        mCallGetLiveEndAwardDetail =  NetUtil.create(LiveRoomService::class.java).getLiveEndAwardDetail(param).submit(callback)
    }

    /**
     * 获取珍珠榜列表
     */
    fun getAwardList(param: Map<String, Any>?, callback: AjCallback<ArrayList<AwardBean>>?) {
        mCallGetAwardList?.cancel()
        mCallGetAwardList =  NetUtil.create(LiveRoomService::class.java).getAwardList(param).submit(callback)
    }

    /**
     * 获取用户排行列表
     */
    fun getUserRank(param: Map<String, Any>?, callback: AjCallback<ArrayList<AwardDetailBean>>?) {
        mCallGetUserRank?.cancel()
        mCallGetUserRank =  NetUtil.create(LiveRoomService::class.java).getUserRank(param).submit(callback)
    }

    /**
     * 获取贡献详情列表
     */
    fun getAwardDetail(param: Map<String, Any?>?, callback: AjCallback<AwardDetail>?) {
        // Unlike getAwardDetailNew, the parameter map here allows null values, and the result is a
        // single AwardDetail, not a list.
        mCallGetAwardDetail?.cancel()
        mCallGetAwardDetail =  NetUtil.create(LiveRoomService::class.java).getAwardDetailList(param).submit(callback)
    }

    /**
     * 获取贡献详情列表
     */
    fun getAwardDetailNew(param: Map<String, Any>?, callback: AjCallback<ArrayList<AwardDetailBean>>?) {
        mCallGetAwardDetailNew?.cancel()
        mCallGetAwardDetailNew =  NetUtil.create(LiveRoomService::class.java).getAwardDetailListNew(param).submit(callback)
    }

    fun saveLive(param: Map<String, Any?>, callback: AjCallback<Any>) {
        mCallSaveLive?.cancel()
        // Passes true as the second argument to submit, as updateAgent does, while the other
        // requests use the single-argument form.
        mCallSaveLive =  NetUtil.create(LiveRoomService::class.java).saveLive(param).submit(callback, true)
    }

    fun checkLiveStatus(callback: AjCallback<LiveParams>?) {
        mCallCheckLiveStatus?.cancel()
        mCallCheckLiveStatus =  NetUtil.create(LiveRoomService::class.java).checkLiveStatus().submit(callback)
    }

    fun checkLightroomCapacity(phid : String?, callback: AjCallback<LiveRoomCapacity>?) {
        mCallCheckLightroomCapacity?.cancel()
        mCallCheckLightroomCapacity =  NetUtil.create(LiveRoomService::class.java).checkLightroomCapacity(phid).submit(callback)
    }

    /**
     * phId is passed through unchecked, so zero or negative ids still reach the service.
     */
    fun getLiveInfo(phId : Long, callback: AjCallback<LiveInfo>) {
        callGetLiveInfo?.cancel()
        callGetLiveInfo = NetUtil.create(LiveRoomService::class.java).getLiveInfo(phId).submit(callback)
    }

    fun getLiveInfoExtra(phId : Long, callback: AjCallback<LiveInfo>) {
        callGetLiveInfoExt?.cancel()
        callGetLiveInfoExt = NetUtil.create(LiveRoomService::class.java).getLiveInfoExtra(phId).submit(callback)
    }

    fun getDanmuList(param: Map<String, Any>?, callback: AjCallback<ArrayList<MsgInfo>>) {
        callGetDanmuList?.cancel()
        // The service method is named getDamuByMsgid, so the paging key is expected inside param;
        // this class does not add it.
        callGetDanmuList = NetUtil.create(LiveRoomService::class.java).getDamuByMsgid(param).submit(callback)
    }

    fun postDanmu(param: Map<String, Any>?, callback: AjCallback<DanMuBean>?) {
        callPostDanmu?.cancel()
        callPostDanmu = NetUtil.create(LiveRoomService::class.java).postDanmu(param).submit(callback)
    }

    fun getProgramMusic(phId: Long, callback: AjCallback<ArrayList<MusicInfo>>) {
        callGetProgramMusic?.cancel()
        callGetProgramMusic = NetUtil.create(LiveRoomService::class.java).getProgramMusic(phId).submit(callback)
    }

    // 删除弹幕条目
    fun deleteMsg(phId: Long, msgid: Long, callback: AjCallback<*>) {
        // A second delete issued before the first finishes cancels the first, so deleting two
        // messages in quick succession can leave only the second request running.
        callDeleteMsg?.cancel()
        callDeleteMsg = NetUtil.create(LiveRoomService::class.java).deleteMsg(phId, msgid).submit(callback)
    }

    // 此接口将用户与直播链接起来，type：为跳转的入口页面
    fun channelNotify(type: String?, userId: Long, phId: Long, callback: AjCallback<*>?) {
        // The guard runs before the cancel, so a rejected call leaves any earlier notify untouched
        // and never invokes callback. For example, userId 0 with phId 12 returns at once with no
        // request.
        if (userId <= 0 || phId <= 0) return
        callChannelNotify?.cancel()
        callChannelNotify = NetUtil.create(LiveRoomService::class.java).channelNotify(type, userId, phId).submit(callback)
    }

    /**
     * The result type is Long, so the callback receives only the id and not a user object.
     */
    fun getUserIdByName(username: String?, callback: AjCallback<Long>?) {
        mCallGetUserIdByName?.cancel()
        mCallGetUserIdByName = NetUtil.create(LiveRoomService::class.java).getUserIdByName(username).submit(callback)
    }

    // 上报直播间行为数据，不关心返回结果
    fun syncBehavior(param: HashMap<String, Any?>) {
        // A new sync cancels one that is still pending, so bursts of behaviour reports can drop
        // earlier ones. submit2 takes no callback, so failures are not seen here.
        mCallSync?.cancel()
        mCallSync = NetUtil.create(LiveRoomService::class.java).syncBehavior(param).submit2()
    }

    // 获取节目单
    fun getProgramList(callback: AjCallback<ArrayList<OpenLiveChoicePageBean>>) {
        mCallbackProgramList?.cancel()
        mCallbackProgramList = NetUtil.create(LiveRoomService::class.java).getProgramList().submit(callback)
    }

    // 开通直播
    fun createOpenLiveRoom(param: HashMap<String, Any>, callback: AjCallback<OpenLiveCreateRoomBean>) {
        mCallbackCreateOpenLive?.cancel()
        mCallbackCreateOpenLive = NetUtil.create(LiveRoomService::class.java).createOpenLiveRoom(param).submit(callback)
    }

    fun getAgentList(phId: Long? = null, callback: AjCallback<AgentListBean>) {
        // The map stays empty when phId is null or not positive, and the request is then sent with
        // no id. For phId 42 it holds "phId" to the string "42".
        val map = HashMap<String, Any>()
        if (phId != null && phId > 0){
            map["phId"] = phId.toString()
        }
        mCallbackGetAgentList?.cancel()
        // The caller's callback is wrapped instead of handed to submit, so every response passes
        // through the wrapper before the caller sees it.
        mCallbackGetAgentList = NetUtil.create(LiveRoomService::class.java).getAgentList(map).submit(object : AjCallback<AgentListBean>() {
            override fun onResponse(t: AgentListBean?) {
                // 这里脱敏处理一下
                callback.onResponse(t?.sanitize())
            }

            override fun onError(code: String?, msg: String?) {
                // Errors are forwarded unchanged, so the caller gets the same code and message the
                // wrapper received.
                callback.onError(code, msg)
            }
        })
    }

    fun updateAgent(param: HashMap<String, Any>, callback: AjCallback<Any>) {
        mCallbackUpdateAgent?.cancel()
        // The same fire-and-cancel pattern as saveLive, including the extra true argument to
        // submit.
        mCallbackUpdateAgent = NetUtil.create(LiveRoomService::class.java).updateAgent(param).submit(callback, true)
    }

    fun getOnDemandCount(callback: AjCallback<Any>) {
        mCallbackOnDemandCount?.cancel()
        // Takes no parameters, so each call just replaces the previous pending count request.
        mCallbackOnDemandCount = NetUtil.create(LiveRoomService::class.java).getOnDemandCount().submit(callback)
    }

    fun getActivityStatus(param: HashMap<String, Any>, callback: AjCallback<ArrayList<ActiveStatus>>?) {
        mCallGetActivityStatus?.cancel()
        // The service method is getActiveStatus; the callback is nullable and passed through as
        // is.
        mCallGetActivityStatus = NetUtil.create(LiveRoomService::class.java).getActiveStatus(param).submit(callback)
    }

    fun getLiveStatus(topicId: Long, phId: Long, callback: AjCallback<*>) {
        // topicId and phId are passed unchecked, unlike channelNotify, which rejects ids that are
        // not positive.
        callGetLiveStatus?.cancel()
        callGetLiveStatus = NetUtil.create(LiveRoomService::class.java).getLiveStatus(topicId, phId).submit(callback)
    }

    // 获取直播间的观看人数
    fun getLiveRoomWatchCount(param: HashMap<String, Any?>, callback: AjCallback<String?>?) {
        // The result is delivered as a nullable String, not a number, so callers must parse it
        // themselves.
        mCallGetLiveRoomCount?.cancel()
        mCallGetLiveRoomCount = NetUtil.create(LiveRoomService::class.java).getLiveRoomWatchCount(param).submit(callback)
    }

    /**
     * Cancels every stored call listed below. Stored Call references are kept, and later calls cancel them again, which is
     * harmless on a finished call.
     */
    fun cancelAll() {
        // Fields that were never submitted are still null and are skipped by the safe call. Every
        // field declared above appears once in this list, so adding a new request field also means
        // adding its cancel here.
        callGetLiveInfo?.cancel()
        callGetLiveInfoExt?.cancel()
        callGetDanmuList?.cancel()
        callPostDanmu?.cancel()
        callGetProgramMusic?.cancel()
        callDeleteMsg?.cancel()
        callChannelNotify?.cancel()
        mCallSync?.cancel()
        mCallGetUserIdByName?.cancel()
        callGetLiveStatus?.cancel()
        mCallCheckLiveStatus?.cancel()
        mCallbackProgramList?.cancel()
        mCallbackCreateOpenLive?.cancel()
        mCallbackGetAgentList?.cancel()
        mCallbackUpdateAgent?.cancel()
        mCallbackOnDemandCount?.cancel()
        mCallSaveLive?.cancel()
        mCallGetAwardDetail?.cancel()
        mCallGetAwardDetailNew?.cancel()
        mCallGetLiveEndAwardDetail?.cancel()
        mCallGetAwardList?.cancel()
        mCallGetUserRank?.cancel()
        mCallGetActivityStatus?.cancel()
        mCallGetLiveRoomCount?.cancel()
        mCallGetRecommendLive?.cancel()
        mCallGetTotalAwards?.cancel()
        mCallCheckLightroomCapacity?.cancel()
    }
}
