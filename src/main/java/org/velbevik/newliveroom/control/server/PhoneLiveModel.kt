/*
 * Wraps the live room's server requests. Each method builds a Retrofit call from
 * PhoneLiveRoomService or LiveRoomService through NetUtil.create and passes it to submit or
 * submit2 with the caller's AjCallback. Most methods keep the returned Call in a field of their
 * own and cancel the earlier one first, so only the latest request of each kind stays pending, and
 * cancelAll cancels every stored call. The user-info methods instead copy server profile fields
 * into the given Guest objects in place and report a plain "success" or "failure" string.
 * livePing, startLive, sendWarn, saveLive, endLive and the user-info requests are never stored, so
 * cancelAll cannot stop them.
 */
package org.velbevik.newliveroom.control.server

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveRoomUserInfo
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.extension.submit2
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import okhttp3.MultipartBody
import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.newliveroom.bean.LiveToken
import org.velbevik.newliveroom.bean.LiveUserState
import org.velbevik.newliveroom.service.LiveRoomService
import org.velbevik.newliveroom.service.PhoneLiveRoomService
import retrofit2.Call

/**
 * 电台直播间模块 Model
 */
class PhoneLiveModel {
    /**
     * Fixed string values kept as public constants; nothing in this class reads them.
     */
    companion object {
        const val AUTH_CHANNEL = "channel"
        const val ENTER_ROOM = "enterRoom"
        const val LEAVE_ROOM = "leaveRoom"
        const val NOTIFY_INVITATION_EXPIRE = "invitationExpire"
        const val NOTIFY_REJECT_INVITATION = "rejectInvitation"
        const val NOTIFY_JOIN = "join"
        const val NOTIFY_LEAVE = "leave"
    }
    /**
     * Each field holds the last Call submitted for one action. Before a new request of that action
     * it is cancelled, and it is then overwritten, so an earlier callback of the same kind may
     * never fire once a newer request starts.
     */
    private var mCallInviteGuest : Call<*>? = null
    private var mCallRemoveGuest : Call<*>? = null
    private var mCallAcceptInvitation : Call<*>? = null
    private var mCallApplyGuest : Call<*>? = null
    private var mCallAcceptApplication : Call<*>? = null
    private var mCallRejectApplication : Call<*>? = null
    private var mCallMuteGuest : Call<*>? = null
    /**
     * Slot used only by muteLive, separate from mCallMuteGuest, so muting the live stream and
     * muting a guest do not cancel each other.
     */
    private var callMute : Call<*>? = null
    private var mCallConfirmApplication : Call<*>? = null
    private var mCallConfirmExpire : Call<*>? = null
    private var mCallChannelNotify : Call<*>? = null
    private var mCallLogReport : Call<*>? = null
    private var mCallLiveAuth : Call<*>? = null
    private var mCallCheckLiveStatus : Call<*>? = null
    private var mCallCheckLiveUser : Call<*>? = null

    /**
     * 直播间房长线
     */
    fun livePing(phId:Long,callback: AjCallback<*>?){
        // Not stored in a field, so repeated pings can overlap and cancelAll leaves them running.
        NetUtil.create(PhoneLiveRoomService::class.java).livePing(phId).submit(callback)
    }

    /**
     * 直播间 获取用户信息
     */
    fun getLiveUserInfo(applyGuestList : ArrayList<Guest>?,guestList : ArrayList<Guest>?,callback: AjCallback<String>?){
        //剔除重复用户
        val list = ArrayList<String>()
        // Builds one de-duplicated id list from both guest lists so each user is asked for once.
        // For example, apply ids 5 and 7 plus guest ids 7 and 9 give "5", "7", "9". contains is a
        // linear scan, so the cost grows with the square of the list length.
        for (i in 0 until ListUtil.size(applyGuestList)){
            val guest = applyGuestList!![i]
            if (!list.contains(guest.userId.toString())){
                list.add(guest.userId.toString())
            }
        }
        for (i in 0 until ListUtil.size(guestList)){
            val guest = guestList!![i]
            if (!list.contains(guest.userId.toString())){
                list.add(guest.userId.toString())
            }
        }
        // The ids go to the server under the "user_ids" key as a list of strings.
        val map = HashMap<String,Any>()
        map["user_ids"] = list
        NetUtil.create(LiveRoomService::class.java).getUserInfo(map).submit(object :AjCallback<ArrayList<LiveRoomUserInfo>?>(){
            override fun onResponse(t: ArrayList<LiveRoomUserInfo>?) {
                super.onResponse(t)
                // Each returned record is matched against every guest in both lists by comparing
                // userId as a string with getUser_id. A user who appears in both lists is updated
                // in both.
                if (ListUtil.exist(t)){
                    for (i in 0 until ListUtil.size(t)){
                        val userInfo = t?.get(i)
                        for (j in 0 until ListUtil.size(applyGuestList)){
                            val guest = applyGuestList!![j]
                            if (guest.userId.toString()==userInfo?.getUser_id()){
                                // Image, rank and medal fields are always overwritten by the
                                // server values, even when those are null.
                                guest.viprightsImg = userInfo?.getViprights()
                                guest.rankPath = userInfo?.getRank()
                                guest.typeImg = userInfo?.getIdentityImg()
                                guest.medalList = userInfo?.getMedalList()
                                // The nick replaces the current name only when it is non-empty
                                // after getStringData, so an empty nick keeps the name already
                                // shown.
                                if (StringUtils.getStringData(userInfo?.getNick()).isNotEmpty()){
                                    // Applicants get the nick in username, while guests already on
                                    // the mic get it in nickname.
                                    guest.username = userInfo?.getNick()
                                }
                            }
                        }
                        for (j in 0 until ListUtil.size(guestList)){
                            val guest = guestList!![j]
                            if (guest.userId.toString()==userInfo?.getUser_id()){
                                guest.viprightsImg = userInfo?.getViprights()
                                guest.rankPath = userInfo?.getRank()
                                guest.typeImg = userInfo?.getIdentityImg()
                                guest.medalList = userInfo?.getMedalList()
                                if (StringUtils.getStringData(userInfo?.getNick()).isNotEmpty()){
                                    guest.nickname = userInfo?.getNick()
                                }
                            }
                        }
                    }
                }
                // "success" is reported after any response, including an empty or missing list, so
                // it does not mean any guest was updated.
                callback?.onResponse("success")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // On error the guests stay unchanged, and the callback still goes through
                // onResponse, only with "failure".
                callback?.onResponse("failure")
            }
        })
    }

    /**
     * 直播间 获取单用户信息
     */
    fun getLiveUserInfoSingle(guest : Guest,callback: AjCallback<String>?){
        val list = ArrayList<String>()
        list.add(guest.userId.toString())
        val map = HashMap<String,Any>()
        map["user_ids"] = list
        // Same lookup as getLiveUserInfo but for one guest, whose fields are updated in place
        // before the callback runs.
        NetUtil.create(LiveRoomService::class.java).getUserInfo(map).submit(object :AjCallback<ArrayList<LiveRoomUserInfo>?>(){
            override fun onResponse(t: ArrayList<LiveRoomUserInfo>?) {
                super.onResponse(t)
                if (ListUtil.exist(t)){
                    for (i in 0 until t!!.size){
                        val userInfo = t[i]
                        if (guest.userId.toString()==userInfo?.getUser_id()){
                            guest.viprightsImg = userInfo?.getViprights()
                            guest.rankPath = userInfo?.getRank()
                            guest.typeImg = userInfo?.getIdentityImg()
                            guest.medalList = userInfo?.getMedalList()
                            // Only nickname is changed here, never username, so this differs from
                            // the applicant branch of getLiveUserInfo.
                            if (StringUtils.getStringData(userInfo?.getNick()).isNotEmpty()){
                                guest.nickname = userInfo?.getNick()
                            }
                        }
                    }
                }
                callback?.onResponse("success")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                callback?.onResponse("failure")
            }
        })
    }

    /**
     * 主播邀请观众上麦
     */
    fun inviteGuest(userId:Long,phId:Long,callback: AjCallback<*>?){
        if (mCallInviteGuest != null){
            mCallInviteGuest?.cancel()
        }
        // A second invite while one is pending cancels the first, even if it was for another user.
        mCallInviteGuest = NetUtil.create(PhoneLiveRoomService::class.java).inviteGuest(userId,phId).submit(callback)
    }

    /**
     * 主播踢观众下麦
     */
    fun removeGuest(userId:Long,phId:Long,callback: AjCallback<*>?){
        if (mCallRemoveGuest != null){
            mCallRemoveGuest?.cancel()
        }
        // Unlike the invite call, this passes true as the second argument to submit, and so do the
        // accept, reject and mute actions below.
        mCallRemoveGuest = NetUtil.create(PhoneLiveRoomService::class.java).removeGuest(userId,phId).submit(callback,true)
    }

    /**
     * 观众接受连麦邀请
     */
    fun acceptInvitation(phId:Long,callback: AjCallback<*>?){
        if (mCallAcceptInvitation != null){
            mCallAcceptInvitation?.cancel()
        }
        mCallAcceptInvitation = NetUtil.create(PhoneLiveRoomService::class.java).acceptInvitation(phId).submit(callback)
    }

    /**
     * 观众申请连麦
     */
    fun applyGuest(phId:Long,reason:String?,callback: AjCallback<*>?){
        if (mCallApplyGuest != null){
            mCallApplyGuest?.cancel()
        }
        mCallApplyGuest = NetUtil.create(PhoneLiveRoomService::class.java).applyGuest(phId,reason).submit(callback)
    }
    /**
     * 检查连麦权限
     */
    fun checkLmPermission(phId:Long,callback: AjCallback<String>?){
        // Reuses mCallApplyGuest, so a permission check cancels a pending application and an
        // application cancels a pending check.
        if (mCallApplyGuest != null){
            mCallApplyGuest?.cancel()
        }
        mCallApplyGuest = NetUtil.create(PhoneLiveRoomService::class.java).checkLmPermission(phId).submit(callback)
    }
    /**
     * 主播接受观众的申请
     */
    fun acceptApplication(userId:Long,phId:Long,callback: AjCallback<*>?){
        if (mCallAcceptApplication != null){
            mCallAcceptApplication?.cancel()
        }
        mCallAcceptApplication = NetUtil.create(PhoneLiveRoomService::class.java).acceptApplication(userId,phId).submit(callback,true)
    }

    /**
     * 主播拒绝观众的申请
     */
    fun rejectApplication(userId:Long,phId:Long,callback: AjCallback<*>?){
        if (mCallRejectApplication != null){
            mCallRejectApplication?.cancel()
        }
        mCallRejectApplication = NetUtil.create(PhoneLiveRoomService::class.java).rejectApplication(userId,phId).submit(callback,true)
    }

    /**
     * 主播禁止观众麦克风
     */
    fun muteGuest(userId:Long,phId:Long, isMute:Boolean,callback: AjCallback<*>?){
        if (mCallMuteGuest != null){
            mCallMuteGuest?.cancel()
        }
        // The server receives the action as the string "mute" or "unMute", not as a boolean.
        val action = if (isMute) "mute" else "unMute"
        mCallMuteGuest = NetUtil.create(PhoneLiveRoomService::class.java).muteGuest(userId,phId,action).submit(callback,true)
    }

    /**
     * 确认观众连麦申请
     */
    fun confirmApplication(phId:Long,callback: AjCallback<*>?){
        if (mCallConfirmApplication != null){
            mCallConfirmApplication?.cancel()
        }
        mCallConfirmApplication = NetUtil.create(PhoneLiveRoomService::class.java).confirmApplication(phId).submit(callback)
    }

    /**
     * 确认主播邀请过期
     */
    fun confirmExpire(phId:Long,userId:Long,callback: AjCallback<*>?){
        if (mCallConfirmExpire != null){
            mCallConfirmExpire?.cancel()
        }
        // The room id comes before the user id here, the reverse of the other two-id methods, so
        // callers must watch the order.
        mCallConfirmExpire = NetUtil.create(PhoneLiveRoomService::class.java).confirmExpire(phId,userId).submit(callback)
    }

    /**
     * 检查直播状态
     */
    fun checkLiveStatus(callback: AjCallback<LiveParams?>?){
        if (mCallCheckLiveStatus != null){
            mCallCheckLiveStatus?.cancel()
        }
        // Neither of the two checks takes a room id; checkLiveUser sends the caller's map
        // unchanged.
        mCallCheckLiveStatus = NetUtil.create(LiveRoomService::class.java).checkLiveStatus().submit(callback)
    }

    /**
     * 检查直播间用户权限
     */
    fun checkLiveUser(param:Map<String,Any>,callback: AjCallback<LiveUserState?>?){
        if (mCallCheckLiveUser != null){
            mCallCheckLiveUser?.cancel()
        }
        mCallCheckLiveUser = NetUtil.create(LiveRoomService::class.java).checkLiveUser(param).submit(callback)
    }

    /**
     * 触发频道通知
     */
    fun channelNotify(type:String?,userId:Long,phId:Long,callback: AjCallback<*>?){
        // A zero or negative id returns at once without a request or any callback. For example,
        // userId 0 means the caller hears nothing back.
        if (userId <= 0 || phId <= 0) {
            return
        }
        if (mCallChannelNotify != null){
            mCallChannelNotify?.cancel()
        }
        mCallChannelNotify = NetUtil.create(PhoneLiveRoomService::class.java).channelNotify(type,userId,phId).submit(callback)
    }

    /**
     * 直播间鉴权
     */
    fun liveAuth(phId:String,callback: AjCallback<LiveToken>){
        if (mCallLiveAuth != null){
            mCallLiveAuth?.cancel()
        }
        // The room id is sent as a string under the key "ph_id", while sendWarn uses "phId".
        val params = HashMap<String,String>()
        params["ph_id"] = phId
        mCallLiveAuth = NetUtil.create(PhoneLiveRoomService::class.java).liveAuth(params).submit(callback)
    }

    /**
     * 上传日志
     */
    fun uploadNetLiveLog(upfile : MultipartBody.Part,callback: AjCallback<String?>){
        if (mCallLogReport != null){
            mCallLogReport?.cancel()
        }
        // The multipart part is sent as given; a new upload cancels the previous one still in
        // progress.
        mCallLogReport = NetUtil.create(PhoneLiveRoomService::class.java).uploadNetLiveLog(upfile).submit(callback)
    }

    /**
     * 静音
     */
    fun muteLive(phId:Long,action:Int){
        if (callMute != null){
            callMute?.cancel()
        }
        // Goes through submit2 with no callback, so the caller learns nothing of the result; only
        // the Call is kept so a later mute can cancel it.
        callMute = NetUtil.create(PhoneLiveRoomService::class.java).muteLive(phId,action).submit2()
    }

    /**
     * 开始直播
     */
    fun startLive(phId:Long){
        // startLive, saveLive and endLive are submitted with submit2 and are not stored, so
        // nothing here can cancel them or report their outcome.
        NetUtil.create(PhoneLiveRoomService::class.java).startLive(phId).submit2()
    }

    /**
     * 发送警告
     */
    fun sendWarn(userId:Long,phId:Long,reason:String,callback: AjCallback<Any>){
        // All values are sent as strings, with the ids turned to text by toString.
        val param = HashMap<String,String>()
        param["phId"] = phId.toString()
        param["userId"] = userId.toString()
        param["reason"] = reason
        NetUtil.create(PhoneLiveRoomService::class.java).sendWarn(param).submit(callback)
    }

    /**
     * 保存直播
     */
    fun saveLive(phId:Long){
        NetUtil.create(PhoneLiveRoomService::class.java).saveLive(phId).submit2()
    }

    /**
     * 结束直播
     */
    fun endLive(phId:Long){
        NetUtil.create(PhoneLiveRoomService::class.java).endLive(phId).submit2()
    }

    /**
     * 取消所有请求
     */
    fun cancelAll(){
        // Cancels the stored calls only; the fields keep their references afterwards, and a later
        // request of any kind still cancels that old Call before replacing it.
        callMute?.cancel()
        mCallLogReport?.cancel()

        mCallInviteGuest?.cancel()
        mCallRemoveGuest?.cancel()
        mCallAcceptInvitation?.cancel()
        mCallApplyGuest?.cancel()
        mCallAcceptApplication?.cancel()
        mCallRejectApplication?.cancel()
        mCallMuteGuest?.cancel()
        mCallConfirmApplication?.cancel()
        mCallConfirmExpire?.cancel()
        mCallChannelNotify?.cancel()
        mCallLiveAuth?.cancel()
        mCallCheckLiveStatus?.cancel()
        mCallCheckLiveUser?.cancel()
    }
}
