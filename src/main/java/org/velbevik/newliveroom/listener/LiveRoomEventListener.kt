/*
 * Declares the callbacks a live room reports: connection state, watch count, apply and guest
 * lists, user entry, gifts, mute changes, warnings, music discern results, activity status and end
 * of live. Most callbacks receive typed values such as User, SendWarnBean or LiveInfo. Only
 * onLMCommand receives a raw CmdInfo.
 */
package org.velbevik.newliveroom.listener

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.MShopLiveSettingBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.support.polling.bean.CmdInfo

import java.util.ArrayList

import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.bean.SendWarnBean

interface LiveRoomEventListener {
    // 连接成功
    fun onConnectSuccess()

    // 正在建立连接
    fun onConnecting()

    //连接失败
    fun onConnectFailure()

    //当前房间观看人数更新
    fun onGetWatchCount(liveRoomCount: String?)

    // 加载申请列表，嘉宾列表后处理回调
    fun onRefreshApplyAndGuest(liveInfo: LiveInfo)

    // 收到新增麦位信息后处理回调
    fun onRefreshGuestList(newList: ArrayList<Guest>?)

    // 观众加入房间
    fun onCommonUserEnter(info: LcMsgInfo?)

    // 解除禁言
    fun onStartSpeak(user: User)

    // 禁言
    fun onStopSpeak(user: User)

    // 主播发送警告语之后的回调
    fun onAnchorSendWarn(sendWarnBean: SendWarnBean)

    // 发送警告语之后的回调
    fun onAdminSendWarn(sendWarnBean: SendWarnBean)

    // 用户进入房间
    fun onUserEnter(info: LcMsgInfo?)

    // 普通用户送礼物回调
    fun onSendGift(info: LcMsgInfo?)

    // 停播
    fun onNeedEndLive()

    /**
     * The command arrives as a nullable CmdInfo, so implementers must handle null.
     */
    fun onLMCommand(cmd: CmdInfo?)

    // 展示音乐识别内容
    fun onMusicDiscernGet(musicName: String?)

    // 隐藏音乐识别
    fun onMusicDiscernHide()

    /**
     * Carries no data, so the implementer decides which list to reload.
     */
    fun onNeedNotifyList()

    // 结束直播
    fun hasEndLive()
    /**
     * Despite the get prefix, this is a callback that receives the setting, which may be null.
     */
    fun getMShopSetting(mShopLiveSettingBean: MShopLiveSettingBean?)
    fun onEndLive()

    //获取活动状态
    fun onGetActivityStatus(status: java.util.ArrayList<ActiveStatus>?)

    /**
     * Both status callbacks below carry only a boolean flag.
     */
    fun onGetExpressNewsStatus(status: Boolean)
    fun onToggleMuteLive(state: Boolean)
}
