/*
 * Declares callbacks for events from the live room's polling and socket channel, mostly delivering
 * CmdInfo or LcMsgInfo values. Several methods share names with LiveRoomEventListener. Here mute,
 * ban and warning events arrive as nullable CmdInfo rather than User or SendWarnBean, so an
 * implementer that forwards them there must convert them first.
 */
package org.velbevik.newliveroom.listener

import com.belnoro.android.base.bean.MShopLiveSettingBean
import com.belnoro.android.support.polling.bean.CmdInfo

import java.util.ArrayList

import org.velbevik.newliveroom.bean.LcMsgInfo

interface LiveRoomPollingEventListener {
    // 开始直播
    fun onStartLive()

    // 停播
    fun onNeedEndLive()

    // 结束直播
    fun onStopLive()

    // Socket 连接成功
    fun onChatConnectSuccess()

    // 获取直播消息
    fun onGetLiveMessage(list: ArrayList<LcMsgInfo>?)

    fun onLMCommand(cmd: CmdInfo?)

    // 删除消息
    fun onDelMsg(messageId: Long)

    // Socket 连接失败
    fun onChatConnectError()

    // 解除禁言
    fun onStartSpeak(cmd: CmdInfo?)

    // 观众加入房间
    fun onCommonUserEnter(info: LcMsgInfo?)

    // 禁言
    fun onStopSpeak(cmd: CmdInfo?)

    // 嘉宾禁言/解禁
    fun onBanAction(cmd: CmdInfo?)

    // 用户进入房间
    fun onUserEnter(info: LcMsgInfo?)

    // 普通用户送礼物回调
    fun onSendGift(info: LcMsgInfo?)

    // 获取关闭跑马灯socket后置状态
    fun onGetExpressNewsStatus(status: Boolean)

    fun getMShopSetting(mShopLiveSettingBean: MShopLiveSettingBean?)

    /**
     * Warnings are split by sender, admin here and anchor below, each as a nullable CmdInfo.
     */
    fun onAdminSendWarn(cmd: CmdInfo?)

    fun onToggleMuteLive(state: Boolean)

    fun onAnchorSendWarn(cmd: CmdInfo?)
}
